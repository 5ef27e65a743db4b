package com.belravel.nba.mobile.gamestats.scores;

import com.belravel.common.android.xml.Node;

/**
 * One side of a game as the scores and box-score feeds give it:
 * {@code <HomeTeam teamId="..." triCode="AUS" name="Austin Spurs" record="10-5" score="102"/>}.
 * The team id is read from {@code teamId} so that a feed asked for {@code ?id=<game id>} keeps its teams.
 */
public class Team {

    public String id;
    public String triCode;
    public String name;
    public String record;
    public String score;

    public Team(Node node) {
        id = node.getAttributeWithName("teamId");
        triCode = node.getAttributeWithName("triCode");
        name = node.getAttributeWithName("name");
        record = node.getAttributeWithName("record");
        score = node.getAttributeWithName("score");
    }
}
