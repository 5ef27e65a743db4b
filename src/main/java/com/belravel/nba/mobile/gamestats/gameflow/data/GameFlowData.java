package com.belravel.nba.mobile.gamestats.gameflow.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * How a game's score developed:
 * <pre>
 * &lt;GameFlow gameId="0022400101" homeTriCode="AUS" awayTriCode="RGV"&gt;
 *   &lt;Point period="1" clock="12:00" home="0" away="0"/&gt; ...
 * &lt;/GameFlow&gt;
 * </pre>
 * The points are in game order.
 */
public class GameFlowData {

    public String homeTriCode;
    public String awayTriCode;
    public ArrayList<Point> points = new ArrayList<>();

    public GameFlowData(Node node) {
        homeTriCode = node.getAttributeWithName("homeTriCode");
        awayTriCode = node.getAttributeWithName("awayTriCode");
        for (Node point : node.getChildrenWithName("Point")) {
            points.add(new Point(point));
        }
    }

    /** How often the lead passed from one team to the other. */
    public int getLeadChanges() {
        int changes = 0;
        int leader = 0;
        for (Point point : points) {
            int current = Integer.signum(point.home - point.away);
            if (current != 0) {
                if (leader != 0 && current != leader) {
                    changes++;
                }
                leader = current;
            }
        }
        return changes;
    }

    /** E.g. "AUS 112 - RGV 104 · 6 lead changes". */
    @Override
    public String toString() {
        if (points.isEmpty()) {
            return homeTriCode + " - " + awayTriCode;
        }
        Point last = points.get(points.size() - 1);
        return homeTriCode + " " + last.home + " - " + awayTriCode + " " + last.away + " · " + getLeadChanges() + " lead changes";
    }

    /** The score at one moment of the game. */
    public static class Point {

        public int home;
        public int away;

        public Point(Node node) {
            home = node.getIntAttributeWithName("home", 0);
            away = node.getIntAttributeWithName("away", 0);
        }
    }
}
