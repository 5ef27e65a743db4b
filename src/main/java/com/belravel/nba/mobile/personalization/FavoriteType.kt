package com.belravel.nba.mobile.personalization

import java.util.Locale

/**
 * What a card list's favorites star stands for, from the link's "type" parameter.
 */
enum class FavoriteType {
    TEAM,
    PLAYER,
    UNKNOWN;

    companion object {
        /** "team" / "player" in any case; anything else, or null, is UNKNOWN. */
        @JvmStatic
        fun fromString(type: String?): FavoriteType {
            val name = type?.trim()?.uppercase(Locale.US) ?: return UNKNOWN
            return values().firstOrNull { it.name == name && it != UNKNOWN } ?: UNKNOWN
        }
    }
}
