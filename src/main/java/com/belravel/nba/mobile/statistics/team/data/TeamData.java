package com.belravel.nba.mobile.statistics.team.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A team's statistics from the team feed: one category per stat section. Feed shape:
 * {@code <Teams><Team id="" tricode="" name=""><StatSection name=""><Stat Name="" ShortName=""
 * Value=""/>...</StatSection>...</Team></Teams>}.
 */
public class TeamData {

    public String tricode;
    public String name;
    public ArrayList<Category> categories = new ArrayList<>();

    public TeamData(Node root) {
        Node team = root.getChildWithName("Team");
        tricode = team.getAttributeWithName("tricode");
        name = team.getAttributeWithName("name");
        for (Node section : team.getChildrenWithName("StatSection")) {
            categories.add(new Category(section));
        }
    }

    /** E.g. "Austin Spurs (AUS)". */
    @Override
    public String toString() {
        return name + " (" + tricode + ")";
    }

    /** One group of stats, e.g. "Per Game". */
    public static class Category {
        public String name;
        public ArrayList<Stat> stats = new ArrayList<>();

        Category(Node section) {
            name = section.getAttributeWithName("name");
            for (Node stat : section.getChildrenWithName("Stat")) {
                stats.add(new Stat(stat));
            }
        }

        /** E.g. "Per Game: W-L 11-9 · PPG 104.1". */
        @Override
        public String toString() {
            StringBuilder text = new StringBuilder(name).append(':');
            for (Stat stat : stats) {
                text.append(stat == stats.get(0) ? " " : " · ").append(stat.shortName).append(' ').append(stat.value);
            }
            return text.toString();
        }
    }

    public static class Stat {
        public String name;
        public String shortName;
        public String value;

        Stat(Node stat) {
            name = stat.getAttributeWithName("Name");
            shortName = stat.getAttributeWithName("ShortName");
            value = stat.getAttributeWithName("Value");
        }
    }
}
