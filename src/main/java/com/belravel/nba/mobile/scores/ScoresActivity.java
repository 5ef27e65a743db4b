/*
 * Shows the scores feed's games as one list under date headers, using the league scores adapter
 * and rows. The loading base class supplies the feed node to loadWithNode, which parses it into
 * scoresData. populate then builds the list from that data, so it needs loadWithNode to have run
 * first. The layout is the league score fragment's, so the list is found by that layout's id.
 */
package com.belravel.nba.mobile.scores;

import android.os.Bundle;
import android.widget.ListView;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.home.view.CurrentGamesView;
import com.belravel.nba.mobile.leaguescores.LeagueScoreAdapter;
import com.belravel.nba.mobile.leaguescores.LeagueScoreFragment;
import com.belravel.nba.mobile.scores.data.Day;
import com.belravel.nba.mobile.scores.data.Game;
import com.belravel.nba.mobile.scores.data.ScoresData;
import com.belravel.nba.mobile.scores.list.ScoreRow;
import com.nbaimd.nbadl.android.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The scores screen: the games of the scores feed ({@code /Game/Scores}) under date headers, shown
 * the same way as a league scores tab (a tapped game opens its box score).
 */
public class ScoresActivity extends LoadingActivity {

    private ScoresData scoresData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.scores_title);
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_SCORES;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.league_score_fragment;
    }

    @Override
    protected void loadWithNode(Node node) {
        scoresData = new ScoresData(node);
    }

    @Override
    protected void populate() {
        // Flattens the feed's days into one list, so the feed's day names are not used; the date
        // headers come from the keys that sortGames returns.
        List<Game> games = new ArrayList<>();
        for (Day day : scoresData) {
            for (Game game : day) {
                games.add(game);
            }
        }
        ArrayList<ScoreRow> rows = new ArrayList<>();
        Map<Date, List<Game>> gamesByDay = CurrentGamesView.sortGames(games);
        // Each date adds one header row, then one row per game, in the map's key order. For
        // example, two dates with 2 and 1 games give 5 rows.
        for (Date date : gamesByDay.keySet()) {
            rows.add(new ScoreRow(new LeagueScoreFragment.Row(date)));
            for (Game game : gamesByDay.get(date)) {
                rows.add(new ScoreRow(new LeagueScoreFragment.Row(game)));
            }
        }
        LeagueScoreAdapter adapter = new LeagueScoreAdapter(this);
        adapter.setItems(rows);
        ListView list = findViewById(R.id.lfp_club_squad_list);
        list.setAdapter(adapter);
        // Called only after the list has its adapter.
        super.populate();
    }
}
