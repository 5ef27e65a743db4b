package com.belravel.nba.mobile.media;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.home.recycler.MediaRecyclerViewAdapter;
import com.belravel.nba.mobile.media.audio.AudioActivity;
import com.belravel.nba.mobile.media.data.MediaData;
import com.belravel.nba.mobile.media.data.MediaGroup;
import com.belravel.nba.mobile.media.news.NewsActivity;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.video.VideoPlayerActivity;
import com.belravel.nba.mobile.web.WebActivity;
import com.nbaimd.nbadl.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The media list at the feed path of its extras (the whole media feed without one), titled from
 * its extras. The link's own query parameters other than the ones the media link itself uses
 * (e.g. {@code Team=RGV}) are sent with the feed request, so they filter the list. A live list
 * shows the live label; with the live segment button on, the screen switches between its list and
 * the live list. A tapped item is played or opened by {@link #playMediaItem}.
 */
public class MediaActivity extends LoadingActivity {

    public static final String EXTRA_PATH = "Media Activity extra path";
    public static final String EXTRA_TITLE = "Media Activity screen title";
    public static final String EXTRA_IS_LIVE = "Media Activity extra is live";
    public static final String EXTRA_PARAM_STRING = "Media Activity param string";
    public static final String EXTRA_INCLUDE_LIVE_SEGMENT = "Media Activity extra include live media seg button";
    public static final String EXTRA_LINK_LABEL = "Extra default button link label";
    public static final String EXTRA_ANALYTICS_MAJOR = "Extra analytics major res";

    /** Query parameters of a media link that are the link's own, not feed filters. */
    private static final List<String> LINK_PARAMETERS = Arrays.asList("path", "title", "isLiveEvents",
            "includeLiveMedia", "ssoFeatureID", "url", "majorResource", "minorResource");

    private String path;
    private boolean live;
    private final ArrayList<MediaItem> items = new ArrayList<>();

    private MediaRecyclerViewAdapter adapter;
    private TextView liveLabel;
    private TextView emptyText;
    private Button onDemandButton;
    private Button liveButton;

    /**
     * Plays a video in the video player (a YouTube video opens its page), an audio item in the
     * audio player, opens an article on the article screen, and anything else at its url.
     * majorResource is the analytics name the player reports ("VOD" for videos), or null.
     */
    public static void playMediaItem(Activity activity, MediaItem item, String majorResource) {
        Intent intent = null;
        if (item.type == MediaItem.Type.VIDEO && item.video_type == MediaItem.VideoType.YOUTUBE) {
            intent = webIntent(activity, item.url, item.title);
        } else if (item.type == MediaItem.Type.VIDEO) {
            intent = new Intent(activity, VideoPlayerActivity.class);
            intent.putExtra(VideoPlayerActivity.EXTRA_MEDIA_ITEM, item);
            intent.putExtra(VideoPlayerActivity.EXTRA_ANALYTICS_MAJOR, majorResource);
            intent.putExtra(VideoPlayerActivity.EXTRA_ANALYTICS_MINOR, item.id);
        } else if (item.type == MediaItem.Type.AUDIO) {
            intent = new Intent(activity, AudioActivity.class);
            intent.putExtra(AudioActivity.EXTRA_ITEM, item);
            if (!TextUtils.isEmpty(majorResource)) {
                intent.putExtra(AudioActivity.EXTRA_RESOURCE_MAJOR, majorResource);
            }
        } else if (item.type == MediaItem.Type.NEWS && !TextUtils.isEmpty(item.id)) {
            intent = NewsActivity.getIntent(activity, item.id);
        } else if (!TextUtils.isEmpty(item.url)) {
            intent = webIntent(activity, item.url, item.title);
        }
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    private static Intent webIntent(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra(WebActivity.EXTRA_URL, url);
        intent.putExtra(WebActivity.EXTRA_TITLE, title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        path = intent.getStringExtra(EXTRA_PATH);
        if (TextUtils.isEmpty(path)) {
            path = getString(R.string.LOADING_PATH_MEDIA_LONG);
        }
        live = intent.getBooleanExtra(EXTRA_IS_LIVE, false);
        super.onCreate(savedInstanceState);

        String title = intent.getStringExtra(EXTRA_TITLE);
        if (TextUtils.isEmpty(title)) {
            title = intent.getStringExtra(EXTRA_LINK_LABEL);
        }
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }

        RecyclerView list = findViewById(R.id.media_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MediaRecyclerViewAdapter();
        list.setAdapter(adapter);
        liveLabel = findViewById(R.id.media_live_label);
        emptyText = findViewById(R.id.media_empty_text);
        onDemandButton = findViewById(R.id.media_segment_on_demand);
        liveButton = findViewById(R.id.media_segment_live);

        if (intent.getBooleanExtra(EXTRA_INCLUDE_LIVE_SEGMENT, false)) {
            findViewById(R.id.media_segment_bar).setVisibility(View.VISIBLE);
            final String listPath = path;
            final boolean listIsLive = live;
            onDemandButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showList(listPath, listIsLive);
                }
            });
            liveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showList(getString(R.string.LOADING_PATH_MEDIA_LIVE), true);
                }
            });
        }
        updateLiveViews();
    }

    /** Switches the screen to the list at the path and loads it. */
    private void showList(String newPath, boolean newLive) {
        path = newPath;
        live = newLive;
        updateLiveViews();
        load();
    }

    private void updateLiveViews() {
        liveLabel.setVisibility(live ? View.VISIBLE : View.GONE);
        // The segment showing is the one that cannot be tapped.
        onDemandButton.setEnabled(live);
        liveButton.setEnabled(!live);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.media_activity;
    }

    /** The feed at the path (with or without a leading '/'), filtered by the link's parameters. */
    @Override
    protected String getLoadingUrl() {
        Uri.Builder builder = Uri.parse(Config.getBaseUrl() + "/" + path.replaceFirst("^/+", "")).buildUpon();
        String params = getIntent().getStringExtra(EXTRA_PARAM_STRING);
        if (!TextUtils.isEmpty(params)) {
            Uri query = Uri.parse("?" + params);
            for (String name : query.getQueryParameterNames()) {
                if (!LINK_PARAMETERS.contains(name)) {
                    for (String value : query.getQueryParameters(name)) {
                        builder.appendQueryParameter(name, value);
                    }
                }
            }
        }
        return builder.build().toString();
    }

    @Override
    protected void loadWithNode(Node node) {
        items.clear();
        for (MediaGroup group : new MediaData(node)) {
            items.addAll(group);
        }
    }

    @Override
    protected void populate() {
        adapter.setItems(items.toArray(new MediaItem[0]));
        adapter.notifyDataSetChanged();
        emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        super.populate();
    }

    @Override
    public String getAnalyticsMajorString() {
        String major = getIntent().getStringExtra(EXTRA_ANALYTICS_MAJOR);
        return !TextUtils.isEmpty(major) ? major : "MEDIA";
    }

    @Override
    public String getAnalyticsMinorString() {
        return path;
    }
}
