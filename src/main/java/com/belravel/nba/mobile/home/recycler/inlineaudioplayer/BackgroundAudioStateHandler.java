package com.belravel.nba.mobile.home.recycler.inlineaudioplayer;

/**
 * Something that may play audio in the background of a screen and must stop when told.
 */
public interface BackgroundAudioStateHandler {

    /** Stops any audio playing; does nothing when none is. */
    void stopAudioPlayBack();
}
