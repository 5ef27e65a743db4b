package com.belravel.nba.mobile.scores.list;

import com.belravel.nba.mobile.leaguescores.LeagueScoreFragment;

/**
 * One entry of a scores list: a date header or a game, as given by its {@link LeagueScoreFragment.Row}.
 */
public class ScoreRow {

    /** The kinds of rows; the ordinal is the list's view type. */
    public enum Type {
        HEADER,
        SCORE_1_LINE,
        SCORE_2_LINE
    }

    public LeagueScoreFragment.Row gameRow;

    public ScoreRow(LeagueScoreFragment.Row gameRow) {
        this.gameRow = gameRow;
    }
}
