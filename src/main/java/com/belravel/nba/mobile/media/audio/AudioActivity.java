/*
 * Plays one audio item passed in the intent and shows its title, date and image on a single
 * screen. Playback is prepared asynchronously; once ready, the play button is enabled and the
 * audio starts on its own. After that the button switches between play and pause. A missing url, a
 * data-source failure or a player error disables the button and shows the status text. The player
 * is released when the screen is destroyed.
 */
package com.belravel.nba.mobile.media.audio;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.nba.mobile.media.MediaIconFactory;
import com.nbaimd.nbadl.android.R;
import com.squareup.picasso.Picasso;

/**
 * The audio player: plays the url of the "Audio activity extra item" as soon as it is ready and
 * shows the item's title (the link label when the item has none) with a play/pause button.
 */
public class AudioActivity extends YinzMenuActivity {

    public static final String EXTRA_ITEM = "Audio activity extra item";
    public static final String EXTRA_RESOURCE_MAJOR = "Audio Activity Resource Major";
    public static final String EXTRA_LINK_LABEL = "Extra default button link label";

    private MediaPlayer player;
    /**
     * True only from onPrepared until showError. While it is false, togglePlayback ignores taps,
     * so start and pause are never called on a player that is not ready.
     */
    private boolean prepared;
    private Button playButton;
    private TextView statusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_activity);

        MediaItem item = (MediaItem) getIntent().getSerializableExtra(EXTRA_ITEM);
        // The link label is used when there is no item or the item's title is empty. A null title
        // leaves the screen title unchanged.
        String title = item != null && !TextUtils.isEmpty(item.title) ? item.title : getIntent().getStringExtra(EXTRA_LINK_LABEL);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        ((TextView) findViewById(R.id.audio_title)).setText(title);
        ((TextView) findViewById(R.id.audio_date)).setText(item != null ? item.date_string : "");
        ImageView image = findViewById(R.id.audio_image);
        int generic = MediaIconFactory.getGenericResource(MediaItem.Type.AUDIO);
        if (item != null && !TextUtils.isEmpty(item.getImageUrl())) {
            Picasso.get().load(item.getImageUrl()).placeholder(generic).into(image);
        } else {
            image.setImageResource(generic);
        }

        statusText = findViewById(R.id.audio_status);
        playButton = findViewById(R.id.audio_play_button);
        // Stays disabled until onPrepared enables it; showError disables it again.
        playButton.setEnabled(false);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayback();
            }
        });

        // Without a url no player is created, so player stays null and both togglePlayback and
        // onDestroy skip it.
        if (item == null || TextUtils.isEmpty(item.url)) {
            showError();
            return;
        }
        player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .build());
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                playButton.setEnabled(true);
                // The player is not playing yet, so this call starts it and sets the label to
                // pause, which makes playback begin as soon as the audio is ready.
                togglePlayback();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The player has stopped, so the next tap sees isPlaying false and starts it
                // again; the label goes back to play to match.
                playButton.setText(R.string.audio_play);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                showError();
                // Returning true marks the error as handled, so MediaPlayer does not call the
                // completion listener afterwards.
                return true;
            }
        });
        try {
            player.setDataSource(item.url);
            player.prepareAsync();
        } catch (Exception e) {
            DLog.e("Audio cannot play " + item.url, e);
            showError();
        }
    }

    /** Starts or pauses the prepared audio. */
    private void togglePlayback() {
        if (player == null || !prepared) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
            playButton.setText(R.string.audio_play);
        } else {
            player.start();
            playButton.setText(R.string.audio_pause);
        }
    }

    private void showError() {
        prepared = false;
        playButton.setEnabled(false);
        statusText.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            player.release();
            // Cleared after release so that a late call to togglePlayback returns early.
            player = null;
        }
        super.onDestroy();
    }

    @Override
    public String getAnalyticsMajorString() {
        // Null when the intent carries no major resource.
        return getIntent().getStringExtra(EXTRA_RESOURCE_MAJOR);
    }

    @Override
    public String getAnalyticsMinorString() {
        MediaItem item = (MediaItem) getIntent().getSerializableExtra(EXTRA_ITEM);
        return item != null ? item.id : null;
    }
}
