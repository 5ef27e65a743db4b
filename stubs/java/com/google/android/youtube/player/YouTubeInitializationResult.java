// Stand-in for the YouTube Android Player API's YouTubeInitializationResult (the player API is not
// served by Maven). Only what the app calls.
package com.google.android.youtube.player;

/**
 * Why a player could not be initialized.
 */
public enum YouTubeInitializationResult {
    DEVELOPER_KEY_INVALID;

    /** None of the stand-in's failures can be fixed by the user. */
    public boolean isUserRecoverableError() {
        return false;
    }
}
