package com.belravel.nba.mobile.home.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.scores.data.Game;

import java.util.ArrayList;

/**
 * A short list of games shown together in one card (e.g. a team's next games):
 * {@code <ScheduleList title="Next games"><Game .../>...</ScheduleList>}, each {@code Game} in the
 * scores feed's shape.
 */
public class ScheduleGameList {

    public ArrayList<Game> games = new ArrayList<>();

    public ScheduleGameList(Node node) {
        for (Node game : node.getChildrenWithName("Game")) {
            games.add(new Game(game));
        }
    }

    /** One line per game, e.g. "RGV at AUS · Fri, Jan 10 7:00 PM". */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (Game game : games) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(game.away_team.triCode).append(" at ").append(game.home_team.triCode)
                    .append(" · ").append(game.date_formatted).append(' ').append(game.time_formatted);
        }
        return text.toString();
    }
}
