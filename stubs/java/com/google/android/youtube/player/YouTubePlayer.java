// Stand-in for the YouTube Android Player API's YouTubePlayer (the player API is not served by
// Maven). Only what the app calls.
package com.google.android.youtube.player;

/**
 * A player that plays one YouTube video at a time.
 */
public interface YouTubePlayer {

    /** Something that hands out initialized players. */
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    /** Told once the player is ready, or why it is not. */
    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    /** Told when the player enters or leaves fullscreen. */
    interface OnFullscreenListener {
        void onFullscreen(boolean isFullscreen);
    }

    /** Told about playback. */
    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    /** Which controls the player shows. */
    enum PlayerStyle { DEFAULT }

    void setPlayerStyle(PlayerStyle style);

    void setFullscreenControlFlags(int flags);

    void setOnFullscreenListener(OnFullscreenListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);

    /** Loads the video and starts playing it. */
    void loadVideo(String videoId);

    void setFullscreen(boolean fullscreen);

    /** Stops playback; the player cannot be used afterwards. */
    void release();
}
