package com.belravel.nba.mobile.personalization

import android.content.Context
import android.preference.PreferenceManager

/**
 * The favorite players' ids on the device (comma-separated, at most [MAX_FAVORITE_PLAYERS]), kept
 * in the default shared preferences. The player list itself is the "fav_players" file that the
 * favorite-player links write; removing the favorites deletes it too.
 */
object FavoritePlayersSingleton {

    private const val MAX_FAVORITE_PLAYERS = 5

    private const val KEY_IDS = "Home activity shared prefs favorite player ids"
    private const val FAV_PLAYERS_FILE = "fav_players"

    fun setFavoritePlayerIDs(context: Context, ids: String?) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KEY_IDS, ids).apply()
    }

    fun removeFavoritePlayers(context: Context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(KEY_IDS).apply()
        context.deleteFile(FAV_PLAYERS_FILE)
    }

    fun isFavoritePlayer(context: Context, playerId: String?): Boolean =
        playerId != null && getFavoritePlayerIDs(context).contains(playerId)

    /** False once [MAX_FAVORITE_PLAYERS] players are stored. */
    fun canAddFavoritePlayer(context: Context): Boolean =
        getFavoritePlayerIDs(context).size < MAX_FAVORITE_PLAYERS

    private fun getFavoritePlayerIDs(context: Context): List<String> =
        PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_IDS, null)
            ?.split(",")?.filter { it.isNotEmpty() } ?: emptyList()
}
