package com.belravel.nba.mobile.schedule.data;

import com.belravel.common.android.xml.Node;

/**
 * The team a schedule feed belongs to: {@code <Team teamId="1612709901" triCode="AUS" name="Austin Spurs"/>}.
 */
public class Team {

    public String id;
    public String triCode;
    public String name;

    public Team(Node node) {
        id = node.getAttributeWithName("teamId");
        triCode = node.getAttributeWithName("triCode");
        name = node.getAttributeWithName("name");
    }
}
