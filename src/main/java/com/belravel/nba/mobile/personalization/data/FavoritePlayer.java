package com.belravel.nba.mobile.personalization.data;

import java.io.Serializable;

/**
 * A favorite player as kept in the "fav_players" file (a serialized list of these).
 */
public class FavoritePlayer implements Serializable {

    private static final long serialVersionUID = 1L;

    public String playerID;
    public String playerName;
    public String teamTriCode;
    public String position;
    public String imageUrl;

    public FavoritePlayer(String playerID, String playerName, String teamTriCode, String position,
                          String imageUrl) {
        this.playerID = playerID;
        this.playerName = playerName;
        this.teamTriCode = teamTriCode;
        this.position = position;
        this.imageUrl = imageUrl;
    }
}
