package com.belravel.nba.mobile.injury;

import com.belravel.common.android.xml.Node;

/**
 * One entry of an injury report:
 * {@code <Injury playerId="1630107" name="Jordan Hall" teamTriCode="AUS" status="Out" description="Left ankle sprain" date="Jan 9"/>}.
 */
public class InjuryPlayer {

    public String name;
    public String teamTriCode;
    public String status;
    public String description;

    public InjuryPlayer(Node node) {
        name = node.getAttributeWithName("name");
        teamTriCode = node.getAttributeWithName("teamTriCode");
        status = node.getAttributeWithName("status");
        description = node.getAttributeWithName("description");
    }

    /** E.g. "Jordan Hall (AUS) · Out · Left ankle sprain". */
    @Override
    public String toString() {
        return name + " (" + teamTriCode + ") · " + status + (description.isEmpty() ? "" : " · " + description);
    }
}
