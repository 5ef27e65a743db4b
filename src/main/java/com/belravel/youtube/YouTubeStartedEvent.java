package com.belravel.youtube;

/**
 * Posted on the bus when a YouTube card starts its player, so cards at other list positions unload
 * theirs.
 */
class YouTubeStartedEvent {

    private final int position;

    YouTubeStartedEvent(int position) {
        this.position = position;
    }

    /** The adapter position of the card that started playing. */
    int getPosition() {
        return position;
    }
}
