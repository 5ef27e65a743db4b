package com.belravel.nba.mobile.gamestats.shottracker.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * The shots of a game, optionally of one player:
 * <pre>
 * &lt;ShotTracker gameId="0022400101"&gt;
 *   &lt;Shot playerId="1630107" teamTriCode="AUS" period="1" x="12" y="40" points="3" made="true"/&gt; ...
 * &lt;/ShotTracker&gt;
 * </pre>
 */
public class ShotTrackerData {

    public ArrayList<Shot> shots = new ArrayList<>();

    /** playerId "" keeps every shot; otherwise only that player's shots are kept. */
    public ShotTrackerData(Node node, String playerId) {
        for (Node shotNode : node.getChildrenWithName("Shot")) {
            Shot shot = new Shot(shotNode);
            if (playerId.isEmpty() || playerId.equals(shot.playerId)) {
                shots.add(shot);
            }
        }
    }

    public int getMadeCount() {
        int made = 0;
        for (Shot shot : shots) {
            if (shot.made) {
                made++;
            }
        }
        return made;
    }

    /** E.g. "14 of 31 shots made". */
    @Override
    public String toString() {
        return getMadeCount() + " of " + shots.size() + " shots made";
    }

    /** One shot attempt. */
    public static class Shot {

        public String playerId;
        public boolean made;

        public Shot(Node node) {
            playerId = node.getAttributeWithName("playerId");
            made = Boolean.parseBoolean(node.getAttributeWithName("made"));
        }
    }
}
