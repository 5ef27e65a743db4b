/*
 * Plays one video in a VideoView with a MediaController. onCreate picks the address and title from
 * the extras. With no address it shows the error text and stops. Otherwise it sets listeners for
 * prepared, completion and error before handing over the URI. When the application implements
 * ThirdPartyAnalyticsInterface, the prepared and completion callbacks report to it, with durations
 * in seconds.
 */
package com.belravel.nba.mobile.video;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.analytics.ThirdPartyAnalyticsInterface;
import com.belravel.common.android.model.MediaItem;
import com.nbaimd.nbadl.android.R;

/**
 * Plays one video: the "Video player activity extra url" address, else the url of the
 * "Video player activity extra media item", titled with the item's title. Playback start and end
 * go to the application's media tracking, with the analytics major resource as the source.
 */
public class VideoPlayerActivity extends YinzActivity {

    public static final String EXTRA_URL = "Video player activity extra url";
    public static final String EXTRA_MEDIA_ITEM = "Video player activity extra media item";
    public static final String EXTRA_ANALYTICS_MAJOR = "Video player activity extra analytics major res";
    public static final String EXTRA_ANALYTICS_MINOR = "Video player activity extra analytics minor res";

    private String videoUrl;
    private String videoTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_player_activity);

        // The url extra wins. The media item's url is used only when that extra is null or empty.
        videoUrl = getIntent().getStringExtra(EXTRA_URL);
        MediaItem item = (MediaItem) getIntent().getSerializableExtra(EXTRA_MEDIA_ITEM);
        if (TextUtils.isEmpty(videoUrl) && item != null) {
            videoUrl = item.url;
        }
        // The title comes only from the media item. A bare url extra leaves the default title.
        videoTitle = item != null ? item.title : null;
        if (!TextUtils.isEmpty(videoTitle)) {
            setTitle(videoTitle);
        }

        final VideoView videoView = findViewById(R.id.video_view);
        final TextView errorText = findViewById(R.id.video_error_text);
        // With no address the error text is shown and onCreate returns early, so no controller or
        // listeners are set and nothing plays.
        if (TextUtils.isEmpty(videoUrl)) {
            errorText.setVisibility(View.VISIBLE);
            return;
        }
        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                // The analytics calls are skipped when the application does not implement the
                // interface, and playback still starts. The duration is in milliseconds and
                // divided by 1000.0, so 90500 becomes 90.5 seconds.
                if (getApplication() instanceof ThirdPartyAnalyticsInterface) {
                    ((ThirdPartyAnalyticsInterface) getApplication()).startTrackingMediaItem(
                            videoUrl, player.getDuration() / 1000.0, videoTitle, getAnalyticsMajorString());
                }
                // Playback starts only once the player is prepared.
                videoView.start();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                // Reports a "complete" event with the same url and duration in seconds as the
                // start.
                if (getApplication() instanceof ThirdPartyAnalyticsInterface) {
                    ((ThirdPartyAnalyticsInterface) getApplication()).trackMediaEvent(
                            "complete", videoUrl, player.getDuration() / 1000.0);
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int what, int extra) {
                errorText.setVisibility(View.VISIBLE);
                // Returning true marks the error as handled. Per MediaPlayer, the completion
                // listener is then not called, so no "complete" event is sent after a failure.
                return true;
            }
        });
        // The URI is set last, after every listener is in place.
        videoView.setVideoURI(Uri.parse(videoUrl));
    }

    @Override
    public boolean getLockToPortrait() {
        return false;
    }

    @Override
    public String getAnalyticsMajorString() {
        // This value is passed as the source when media tracking starts. It is null when the extra
        // is absent.
        return getIntent().getStringExtra(EXTRA_ANALYTICS_MAJOR);
    }

    @Override
    public String getAnalyticsMinorString() {
        // Null when the minor analytics extra is absent.
        return getIntent().getStringExtra(EXTRA_ANALYTICS_MINOR);
    }
}
