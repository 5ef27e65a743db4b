package com.belravel.nba.mobile.scores.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * One day of a scores feed, {@code <Day name="Friday, January 10"><Game .../>...</Day>}: its games in
 * feed order.
 */
public class Day implements Iterable<Game> {

    public String name;
    public ArrayList<Game> games = new ArrayList<>();

    public Day(Node node) {
        name = node.getAttributeWithName("name");
        for (Node game : node.getChildrenWithName("Game")) {
            games.add(new Game(game));
        }
    }

    @Override
    public Iterator<Game> iterator() {
        return games.iterator();
    }
}
