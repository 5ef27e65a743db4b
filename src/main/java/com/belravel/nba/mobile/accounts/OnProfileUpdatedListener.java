package com.belravel.nba.mobile.accounts;

/**
 * Told by the favorite links whether the device profile update went through.
 */
public interface OnProfileUpdatedListener {

    void onProfileUpdated(boolean success);
}
