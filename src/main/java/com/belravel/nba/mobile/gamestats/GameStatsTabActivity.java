package com.belravel.nba.mobile.gamestats;

import com.belravel.nba.mobile.gamestats.boxscore.BoxScoreActivity;

/**
 * The game stats screen for the game in the extra "Game stats tab activity extra game id". Its one
 * kind of stats is the box score, so it shows that whatever "Game stats tab activity extra selected
 * type" asks for.
 */
public class GameStatsTabActivity extends BoxScoreActivity {
}
