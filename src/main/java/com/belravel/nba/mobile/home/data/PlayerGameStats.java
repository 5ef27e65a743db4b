package com.belravel.nba.mobile.home.data;

import com.belravel.common.android.xml.Node;

/**
 * One player's line in one game:
 * {@code <PlayerGameStats gameId="0022400101" playerId="1630107" name="Jordan Hall" teamTriCode="AUS"
 * minutes="34" points="27" rebounds="6" assists="8"/>}.
 */
public class PlayerGameStats {

    public String name;
    public String teamTriCode;
    public String points;
    public String rebounds;
    public String assists;

    public PlayerGameStats(Node node) {
        name = node.getAttributeWithName("name");
        teamTriCode = node.getAttributeWithName("teamTriCode");
        points = node.getAttributeWithName("points");
        rebounds = node.getAttributeWithName("rebounds");
        assists = node.getAttributeWithName("assists");
    }

    /** E.g. "Jordan Hall (AUS) · 27 PTS · 6 REB · 8 AST". */
    @Override
    public String toString() {
        return name + " (" + teamTriCode + ") · " + points + " PTS · " + rebounds + " REB · " + assists + " AST";
    }
}
