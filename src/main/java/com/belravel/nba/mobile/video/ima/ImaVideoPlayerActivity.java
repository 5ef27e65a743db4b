package com.belravel.nba.mobile.video.ima;

import com.belravel.nba.mobile.video.VideoPlayerActivity;

/**
 * The player for remote videos that carry an ad channel. Ads come from an outside service, so
 * this player plays the content of the "Video player activity extra media item" alone.
 */
public class ImaVideoPlayerActivity extends VideoPlayerActivity {
}
