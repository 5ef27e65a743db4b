package com.belravel.nba.mobile.home.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A team's roster:
 * {@code <Roster teamId="1612709901"><Player id="1630107" name="Jordan Hall" number="4" position="G"/>...</Roster>}.
 */
public class RosterData {

    public ArrayList<Player> players = new ArrayList<>();

    public RosterData(Node node) {
        for (Node player : node.getChildrenWithName("Player")) {
            players.add(new Player(player));
        }
    }

    /** One player of the roster. */
    public static class Player {

        public String name;
        public String number;
        public String position;

        public Player(Node node) {
            name = node.getAttributeWithName("name");
            number = node.getAttributeWithName("number");
            position = node.getAttributeWithName("position");
        }

        /** E.g. "#4 Jordan Hall · G". */
        @Override
        public String toString() {
            return "#" + number + " " + name + " · " + position;
        }
    }
}
