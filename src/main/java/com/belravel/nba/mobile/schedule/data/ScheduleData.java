package com.belravel.nba.mobile.schedule.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * One team's schedule, in sections (e.g. months):
 * <pre>
 * &lt;Schedule defaultGameId="0022400105"&gt;
 *   &lt;Team teamId="1612709901" triCode="AUS" name="Austin Spurs"/&gt;
 *   &lt;Section heading="January 2025"&gt;
 *     &lt;Game id="0022400105" date="Fri, Jan 10" time="7:00 PM" opponentTriCode="RGV"
 *           opponentName="Rio Grande Valley Vipers" home="true" result="W 112-104" venue="H-E-B Center"/&gt;
 *   &lt;/Section&gt;
 * &lt;/Schedule&gt;
 * </pre>
 * {@code result} is "" for games not played yet. Whoever flattens the sections sets each game's
 * {@code team}, {@code gameSectionHeading} and {@code isDefault}.
 */
public class ScheduleData extends ArrayList<ScheduleData.Section> {

    public String defaultGameId;

    public ScheduleData(Node node) {
        defaultGameId = node.getAttributeWithName("defaultGameId");
        for (Node section : node.getChildrenWithName("Section")) {
            add(new Section(section));
        }
    }

    /** A run of games under one heading. */
    public static class Section extends ArrayList<Game> {

        public String heading;

        public Section(Node node) {
            heading = node.getAttributeWithName("heading");
            for (Node game : node.getChildrenWithName("Game")) {
                add(new Game(game));
            }
        }
    }

    /** One game of the schedule, seen from the schedule's team. */
    public static class Game {

        public String id;
        public String date;
        public String time;
        public String opponentName;
        public boolean home;
        public String result;
        public Team team;
        public String gameSectionHeading;
        public boolean isDefault;

        public Game(Node node) {
            id = node.getAttributeWithName("id");
            date = node.getAttributeWithName("date");
            time = node.getAttributeWithName("time");
            opponentName = node.getAttributeWithName("opponentName");
            home = Boolean.parseBoolean(node.getAttributeWithName("home"));
            result = node.getAttributeWithName("result");
        }

        /** E.g. "Fri, Jan 10 · vs Rio Grande Valley Vipers · W 112-104". */
        @Override
        public String toString() {
            String text = date + " · " + (home ? "vs " : "at ") + opponentName;
            return text + " · " + (result.isEmpty() ? time : result);
        }
    }
}
