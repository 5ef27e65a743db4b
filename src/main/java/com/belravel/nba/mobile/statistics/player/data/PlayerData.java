package com.belravel.nba.mobile.statistics.player.data;

import com.belravel.common.android.xml.Node;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One player's season statistics:
 * <pre>
 * &lt;Player id="1630107" name="Jordan Hall" teamTriCode="AUS" position="G" number="4"&gt;
 *   &lt;Stat name="PPG" value="18.2"/&gt; ...
 * &lt;/Player&gt;
 * </pre>
 * A feed whose root wraps the player ({@code <PlayerStats><Player .../></PlayerStats>}) is read too.
 */
public class PlayerData {

    public String name;
    public String teamTriCode;
    /** Stat name to value, in feed order. */
    public LinkedHashMap<String, String> stats = new LinkedHashMap<>();

    public PlayerData(Node node) {
        Node player = node.hasChildWithName("Player") ? node.getChildWithName("Player") : node;
        name = player.getAttributeWithName("name");
        teamTriCode = player.getAttributeWithName("teamTriCode");
        for (Node stat : player.getChildrenWithName("Stat")) {
            stats.put(stat.getAttributeWithName("name"), stat.getAttributeWithName("value"));
        }
    }

    /** E.g. "Jordan Hall (AUS) · PPG 18.2 · RPG 5.1". */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(name + " (" + teamTriCode + ")");
        for (Map.Entry<String, String> stat : stats.entrySet()) {
            text.append(" · ").append(stat.getKey()).append(' ').append(stat.getValue());
        }
        return text.toString();
    }
}
