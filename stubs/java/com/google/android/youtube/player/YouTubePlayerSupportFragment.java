// Stand-in for the YouTube Android Player API's YouTubePlayerSupportFragment (the player API is not
// served by Maven and plays through the YouTube app). This fragment "plays" without any service:
// it shows the loaded video's id and reports playback and fullscreen changes to the listeners.
package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * A fragment that holds one player. {@link #initialize} may be called before the fragment is
 * added; the listener is told once the fragment has started. An empty developer key fails with
 * {@link YouTubeInitializationResult#DEVELOPER_KEY_INVALID}.
 */
public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    private String developerKey;
    private YouTubePlayer.OnInitializedListener listener;
    private StandInPlayer player;
    private TextView screen;

    public static YouTubePlayerSupportFragment newInstance() {
        return new YouTubePlayerSupportFragment();
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        this.developerKey = developerKey;
        this.listener = listener;
        if (getView() != null) {
            deliver();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        screen = new TextView(inflater.getContext());
        screen.setBackgroundColor(Color.BLACK);
        screen.setTextColor(Color.WHITE);
        screen.setGravity(Gravity.CENTER);
        return screen;
    }

    @Override
    public void onStart() {
        super.onStart();
        deliver();
    }

    @Override
    public void onDestroyView() {
        if (player != null) {
            player.release();
        }
        screen = null;
        super.onDestroyView();
    }

    private void deliver() {
        if (listener == null || player != null) {
            return;
        }
        if (developerKey == null || developerKey.isEmpty()) {
            listener.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
            return;
        }
        player = new StandInPlayer();
        listener.onInitializationSuccess(this, player, false);
    }

    /** Plays by reporting: loading a video shows its id and reports it playing. */
    private class StandInPlayer implements YouTubePlayer {

        private OnFullscreenListener fullscreenListener;
        private PlaybackEventListener playbackListener;
        private boolean playing;
        private boolean fullscreen;
        private boolean released;

        @Override
        public void setPlayerStyle(PlayerStyle style) {
        }

        @Override
        public void setFullscreenControlFlags(int flags) {
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            playbackListener = listener;
        }

        @Override
        public void loadVideo(String videoId) {
            if (released) {
                throw new IllegalStateException("This YouTubePlayer has been released");
            }
            if (screen != null) {
                screen.setText("YouTube video " + videoId);
            }
            playing = true;
            if (playbackListener != null) {
                playbackListener.onPlaying();
            }
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            if (released || this.fullscreen == fullscreen) {
                return;
            }
            this.fullscreen = fullscreen;
            if (fullscreenListener != null) {
                fullscreenListener.onFullscreen(fullscreen);
            }
        }

        @Override
        public void release() {
            if (released) {
                return;
            }
            released = true;
            if (playing) {
                playing = false;
                if (playbackListener != null) {
                    playbackListener.onStopped();
                }
            }
        }
    }
}
