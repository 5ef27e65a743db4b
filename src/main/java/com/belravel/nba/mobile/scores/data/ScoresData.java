package com.belravel.nba.mobile.scores.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A scores feed, {@code <Scores defaultGameId="..."><Day ...>...</Day>...</Scores>}: its days in feed
 * order, and the id of the game to feature.
 */
public class ScoresData implements Iterable<Day> {

    public String defaultGameId;
    public ArrayList<Day> days = new ArrayList<>();

    public ScoresData(Node node) {
        defaultGameId = node.getAttributeWithName("defaultGameId");
        for (Node day : node.getChildrenWithName("Day")) {
            days.add(new Day(day));
        }
    }

    @Override
    public Iterator<Day> iterator() {
        return days.iterator();
    }
}
