/*
 * Shows a media card for a YouTube video in a RecyclerView and swaps its thumbnail for an embedded
 * player when tapped. bind builds a fresh ImageView and FrameLayout in the container on each call,
 * loads the thumbnail with Picasso and wires the tap to loadYoutube. loadYoutube posts a
 * YouTubeStartedEvent carrying this holder's adapter position, hides the thumbnail and overlay,
 * registers a scroll listener and a bus subscription, and places a player fragment in the frame.
 * unloadYoutube undoes these steps and shows the thumbnail again. It runs when the list settles
 * with the frame not wholly on screen, or when another position posts a start event.
 */
package com.belravel.youtube;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.squareup.picasso.Picasso;
import com.belravel.common.android.activity.OnBackButtonHook;
import com.belravel.common.android.activity.OnBackPressedListener;
import com.belravel.common.android.bus.Bus;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.ui.UiUtils;
import com.belravel.common.android.ui.recycler.Bindable;
import com.belravel.common.android.ui.recycler.ShareButtonClick;
import com.belravel.common.android.util.RxBus;
import com.belravel.youtubeplayer.R;

import rx.Subscriber;
import rx.Subscription;

class YoutubeViewHolder extends Bindable<MediaItem> implements ShareButtonClick
{
    /**
     * Tag under which the player fragment is added; the fragment is placed by this card's own
     * frame id.
     */
    private static final String YOUTUBE_PLAYER_TAG = "YOUTUBE_PLAYER_TAG";

    public static final String TAG = YoutubeViewHolder.class.getSimpleName();

    @BindView(R.id.media_card_title)
    TextView mVideoTitle;

    @BindView(R.id.media_card_date)
    TextView mDateTextView;

    @BindView(R.id.media_card_type_overlay)
    ImageView mOverlayImageView;

    @BindView(R.id.video_container)
    RelativeLayout mVideoContainer;

    private Drawable mDefaultBitmap;

    private String mApiKey;

    private View root;
    private final Drawable mOverlay;
    private YouTubePlayerSupportFragment mYouTubeFragment;
    private final RecyclerView mRecyclerView;
    private YouTubePlayer mPlayer;
    private ImageView mMediaImageView;
    private View.OnClickListener mOnClickShareButton;
    private FrameLayout mYoutubeFrame;
    private Bus mBus;
    /**
     * Set by listenForOtherPlayers and unsubscribed in unloadYoutube.
     */
    private Subscription mOtherPlayersSubscription;

    /**
     * Acts only on SCROLL_STATE_IDLE, so the check runs once the list has stopped. It is
     * registered only while a player is loaded.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener()
    {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState)
        {
            if(newState == RecyclerView.SCROLL_STATE_IDLE)
            {
                if(!isViewFullyVisible(mYoutubeFrame))
                {
                    Log.d(TAG,"Scroll view does not contain youtube player");
                    unloadYoutube();
                }
                else
                {
                    Log.d(TAG, "Scroll contains youtube player");
                }
            }
        }
    };

    YoutubeViewHolder(View itemView, String apiKey, Drawable defaultBitmap, Drawable overlay, RecyclerView recyclerView)
    {
        super(itemView);
        root = itemView;
        mDefaultBitmap = defaultBitmap;
        mOverlay = overlay;
        mRecyclerView = recyclerView;
        ButterKnife.bind(this, root);
        mApiKey = apiKey;
        mBus = Bus.getBus(false);
    }

    /**
     * Compares window y coordinates with inclusive bounds, so touching an edge counts as visible.
     * For example, a list at top 100 with height 800 ends at 900. A frame at top 100 with height
     * 200 passes because 100 <= 100.
     */
    private boolean isViewFullyVisible(View child)
    {

        int[] recyclerViewLocation = new int[2];
        mRecyclerView.getLocationInWindow(recyclerViewLocation);
        int recyclerViewTop = recyclerViewLocation[1];
        int recyclerViewBot = recyclerViewTop + mRecyclerView.getMeasuredHeight();

        int[] currentViewLocation = new int[2];
        child.getLocationInWindow(currentViewLocation);

        int currentViewTop = currentViewLocation[1];
        int currentViewBot = currentViewTop + child.getMeasuredHeight();


        return recyclerViewTop <= currentViewTop && recyclerViewBot >= currentViewBot;
    }

    @Override
    public void bind(final MediaItem item)
    {
        mVideoTitle.setText(item.title);
        mDateTextView.setText(item.date_string);
        // bind creates a new image view and frame on every call. removeAllViews below detaches
        // whatever the container held from an earlier bind, including a previous player frame.
        mMediaImageView = new ImageView(root.getContext());
        mMediaImageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        mMediaImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mYoutubeFrame = new FrameLayout(root.getContext());
        mYoutubeFrame.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // generateViewId gives the frame a unique id. The fragment transaction in loadYoutube then
        // targets this card's frame and not another card's.
        mYoutubeFrame.setId(View.generateViewId());

        mVideoContainer.removeAllViews();
        mVideoContainer.addView(mMediaImageView);
        mVideoContainer.addView(mYoutubeFrame);

        // Posting defers the resizing until the container has been laid out.
        mVideoContainer.post(new Runnable() {
            @Override
            public void run() {
                UiUtils.resizeTo16x9(mVideoContainer);
                UiUtils.resizeTo16x9(mOverlayImageView);
            }
        });

        Picasso.get()
                .load(item.getImageUrl())
                .placeholder(mDefaultBitmap)
                .into(mMediaImageView);

        mOverlayImageView.setImageDrawable(mOverlay);

        mMediaImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // scroll the tapped card into view
                if(mRecyclerView != null)
                    mRecyclerView.smoothScrollToPosition(getAdapterPosition());
                // The tap starts the player only after the scroll request has been issued. The
                // scroll itself animates afterwards.
                loadYoutube(item);
            }
        });

        // These views are made visible again because a recycled holder may have hidden them in
        // loadYoutube.
        mMediaImageView.setVisibility(View.VISIBLE);
        mOverlayImageView.setVisibility(View.VISIBLE);

    }

    private void loadYoutube(final MediaItem item)
    {
        mYouTubeFragment = YouTubePlayerSupportFragment.newInstance();
        // This event lets other holders' subscriptions unload their players. This holder
        // subscribes only later in this method, and its own handler ignores events carrying its
        // position.
        mBus.post(new YouTubeStartedEvent(getAdapterPosition()));
        mMediaImageView.setVisibility(View.GONE);
        mOverlayImageView.setVisibility(View.GONE);
        // Initialize a new YoutubePlayerSupportFragment and add it to the FragmentManager.


        FragmentManager fm = ((AppCompatActivity) root.getContext()).getSupportFragmentManager();

        mYouTubeFragment = YouTubePlayerSupportFragment.newInstance();
        // Initialization is asynchronous. On success the player is kept in mPlayer so
        // unloadYoutube can release it, and setupPlayer loads the video. Failure is only logged,
        // and the thumbnail stays hidden.
        mYouTubeFragment.initialize(mApiKey, new YouTubePlayer.OnInitializedListener()
        {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored)
            {
                Log.d(TAG, "Cueing video: "+item.video_id);
                mPlayer = youTubePlayer;
                setupPlayer(youTubePlayer, wasRestored, item);
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult)
            {
                Log.e(TAG,"Failed to initialize youtube" +
                        "\n\t isRecoverable: " + youTubeInitializationResult.isUserRecoverableError() +
                        "\n\t reason: " + youTubeInitializationResult.name());
            }
        });

        if(mRecyclerView != null)
            mRecyclerView.addOnScrollListener(mOnScrollListener);

        listenForOtherPlayers();

        // The fragment replaces anything already in this card's frame. commit schedules the
        // transaction instead of running it at once.
        fm.beginTransaction().replace(mYoutubeFrame.getId(), mYouTubeFragment, YOUTUBE_PLAYER_TAG).commit();
    }

    private void setupPlayer(final YouTubePlayer youTubePlayer, boolean wasRestored, MediaItem item)
    {
        youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        youTubePlayer.setFullscreenControlFlags(5);
        youTubePlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener()
        {
            @Override
            public void onFullscreen(boolean isFullscreen)
            {
                // The back hook is installed only when the list's context implements
                // OnBackButtonHook. While fullscreen, back leaves fullscreen and returns true to
                // consume the press. Leaving fullscreen clears the hook.
                if(mRecyclerView.getContext() instanceof OnBackButtonHook)
                {
                    OnBackButtonHook activity = (OnBackButtonHook) mRecyclerView.getContext();
                    if (isFullscreen) {
                        activity.setOnBackButtonListener(new OnBackPressedListener() {
                            @Override
                            public boolean onBackPressed() {
                                youTubePlayer.setFullscreen(false);
                                return true;
                            }
                        });
                    } else {
                        activity.setOnBackButtonListener(null);
                    }
                }
            }
        });

        youTubePlayer.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener()
        {
            @Override
            public void onPlaying()
            {
                // Playing and stopped states are announced as plain strings on RxBus. Pause,
                // buffering and seek events are ignored.
                RxBus.getInstance().post("Youtube player playing");
            }

            @Override
            public void onPaused()
            {
            }

            @Override
            public void onStopped()
            {
                RxBus.getInstance().post("Youtube player stopped");
            }

            @Override
            public void onBuffering(boolean isBuffering)
            {
            }

            @Override
            public void onSeekTo(int newPositionMillis)
            {
            }
        });

        // A restored player keeps its restored video and state. Otherwise the video loads and the
        // player goes straight to fullscreen.
        if (!wasRestored)
        {
            youTubePlayer.loadVideo(item.video_id);
            youTubePlayer.setFullscreen(true);
        }
    }

    private void listenForOtherPlayers()
    {
        mOtherPlayersSubscription = mBus.observe(YouTubeStartedEvent.class).subscribe(new Subscriber<YouTubeStartedEvent>()
        {
            @Override
            public void onCompleted()
            {
            }

            @Override
            public void onError(Throwable e)
            {
                Log.e(TAG, "Error subscribing to youtubestarted event", e);
            }

            @Override
            public void onNext(YouTubeStartedEvent youTubeStartedEvent)
            {
                // Any start event from a different adapter position unloads this player and ends
                // the subscription. For example, if the holder at 2 is playing and the card at 5
                // is tapped, 5 is posted, 5 != 2, and holder 2 unloads.
                if(youTubeStartedEvent.getPosition() != getAdapterPosition())
                {
                    Log.d(TAG,"Unloading youtube. Event Position: " + youTubeStartedEvent.getPosition() + "ViewHolder position: " + YoutubeViewHolder.this.getAdapterPosition());
                    unloadYoutube();
                    unsubscribe();
                }
            }
        });
    }

    private void unloadYoutube()
    {
        // When no fragment is held, or it is detached, the player and views are left alone and
        // only the listeners below are removed.
        if (mYouTubeFragment != null && !mYouTubeFragment.isDetached()) {
            AppCompatActivity activity = (AppCompatActivity)root.getContext();
            // Release and fragment removal run only while the activity is alive. The thumbnail and
            // overlay are shown again either way.
            if(activity != null && !activity.isDestroyed()){
                if(mPlayer != null)
                    mPlayer.release();
                mPlayer = null;
                ((AppCompatActivity) root.getContext()).getSupportFragmentManager().beginTransaction().remove(mYouTubeFragment).commit();
                mYouTubeFragment = null;
            }
            mMediaImageView.setVisibility(View.VISIBLE);
            mOverlayImageView.setVisibility(View.VISIBLE);
        }
        // The scroll listener and the bus subscription are removed whether or not a player was
        // unloaded.
        if(mRecyclerView != null)
        {
            mRecyclerView.removeOnScrollListener(mOnScrollListener);
        }
        if(mOtherPlayersSubscription != null)
            mOtherPlayersSubscription.unsubscribe();
    }

    /**
     * Forwards share taps to the listener given to addOnShareClickListener. With none set, the tap
     * does nothing.
     */
    @OnClick(R.id.card_view_media_share_button)
    void onClickShareButton(View v)
    {
        if(mOnClickShareButton != null)
            mOnClickShareButton.onClick(v);
    }

    @Override
    public void addOnShareClickListener(View.OnClickListener onClickListener)
    {
        mOnClickShareButton = onClickListener;
    }
}
