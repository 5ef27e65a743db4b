package com.belravel.nba.mobile.personalization

import android.content.Context
import android.preference.PreferenceManager

/**
 * The favorite team on the device, kept in the default shared preferences under the keys the
 * team page and My Feed read.
 */
object TeamFavoriteSingleton {

    private const val KEY_ID = "Home activity shared prefs favorite team id"
    private const val KEY_TRICODE = "Home activity shared prefs favorite team tricode"
    private const val KEY_NAME = "Home activity shared prefs favorite team name"

    fun setFavorite(context: Context, triCode: String?, name: String?, id: String?) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putString(KEY_ID, id)
            .putString(KEY_TRICODE, triCode)
            .putString(KEY_NAME, name)
            .apply()
    }

    fun removeFavorite(context: Context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .remove(KEY_ID)
            .remove(KEY_TRICODE)
            .remove(KEY_NAME)
            .apply()
    }

    /** True when the stored favorite team has this tricode (any case). */
    fun isFavoriteTeamTricode(context: Context, triCode: String?): Boolean {
        val stored = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_TRICODE, null)
        return !stored.isNullOrEmpty() && stored.equals(triCode, ignoreCase = true)
    }
}
