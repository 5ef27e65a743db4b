/*
 * Shows a game's box score through the loading base class's hooks. getLoadingPath and getLoadingId
 * name the feed and the game id from the intent, and loadWithNode parses the reply into a
 * BoxScoreData. populate then fills the header, link buttons and both teams' player tables from it
 * before handing on to super.populate. showButtons and showPlayers clear their container first, so
 * a repeated populate does not add rows twice.
 */
package com.belravel.nba.mobile.gamestats.boxscore;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.xml.Node;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.scores.Team;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.web.WebActivity;
import com.nbaimd.nbadl.android.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The box score of one game, the id given in the extra {@value #EXTRA_GAME_ID}: both teams with their
 * scores, the game state, the game's link buttons and each team's player lines. Loads
 * {@code /Game/BoxScore?id=<game id>}.
 */
public class BoxScoreActivity extends LoadingActivity {

    /**
     * Package-private and read by this exact key, which the game stats screen reuses by
     * inheritance; an intent without it gives getLoadingId a null id.
     */
    static final String EXTRA_GAME_ID = "Game stats tab activity extra game id";

    /**
     * Null until loadWithNode runs; populate dereferences it, so it relies on the base class
     * calling loadWithNode first.
     */
    private BoxScoreData boxScoreData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.box_score_title);
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_BOX_SCORE;
    }

    @Override
    protected String getLoadingId() {
        return getIntent().getStringExtra(EXTRA_GAME_ID);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.box_score_activity;
    }

    @Override
    protected void loadWithNode(Node node) {
        boxScoreData = new BoxScoreData(node);
    }

    @Override
    protected void populate() {
        showTeam(boxScoreData.awayTeam, R.id.box_score_away_logo, R.id.box_score_away_team, R.id.box_score_away_score);
        showTeam(boxScoreData.homeTeam, R.id.box_score_home_logo, R.id.box_score_home_team, R.id.box_score_home_score);
        ((TextView) findViewById(R.id.box_score_state)).setText(boxScoreData.gameState);
        ((TextView) findViewById(R.id.box_score_info)).setText(
                TextUtils.join("  |  ", nonEmpty(boxScoreData.date_formatted, boxScoreData.venue)));
        showButtons();
        ((TextView) findViewById(R.id.box_score_away_title)).setText(boxScoreData.awayTeam.name);
        showPlayers(boxScoreData.awayPlayers, R.id.box_score_away_players);
        ((TextView) findViewById(R.id.box_score_home_title)).setText(boxScoreData.homeTeam.name);
        showPlayers(boxScoreData.homePlayers, R.id.box_score_home_players);
        super.populate();
    }

    private void showTeam(Team team, int logoId, int nameId, int scoreId) {
        // A missing logo URL leaves the ImageView untouched; name and score are set as the feed
        // gives them, empty strings included.
        String logoUrl = LogoFactory.logoUrl(team.triCode, LogoFactory.BackgroundType.LIGHT);
        if (!TextUtils.isEmpty(logoUrl)) {
            Picasso.get().load(logoUrl).into((ImageView) findViewById(logoId));
        }
        ((TextView) findViewById(nameId)).setText(team.name);
        ((TextView) findViewById(scoreId)).setText(team.score);
    }

    /** One text (or image) button per headline button; a tap opens its link. */
    private void showButtons() {
        LinearLayout container = findViewById(R.id.box_score_buttons);
        container.removeAllViews();
        for (final BoxScoreData.HeadlineButton button : boxScoreData.buttons) {
            View view = LayoutInflater.from(this).inflate(R.layout.league_score_button, container, false);
            TextView text = view.findViewById(R.id.league_score_button_text);
            ImageView image = view.findViewById(R.id.league_score_button_icon);
            // An IMAGE button without an ImageURL falls back to showing its title, and a button
            // with no title shows empty text, since title is null then.
            if (button.type == BoxScoreData.HeadlineButton.Type.IMAGE && button.ImageURL != null) {
                Picasso.get().load(button.ImageURL).into(image);
                text.setVisibility(View.GONE);
            } else {
                text.setText(button.title);
                image.setVisibility(View.GONE);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // yc links are resolved inside the app and pushed on top; any other link opens
                    // in WebActivity with its URL under that activity's extra key.
                    if (button.ycUrl.isYCLink()) {
                        YCUrlResolver.get().resolveUrl(button.ycUrl, BoxScoreActivity.this, URLResolver.LaunchType.PUSH_TOP);
                    } else {
                        Intent intent = new Intent(BoxScoreActivity.this, WebActivity.class);
                        intent.putExtra("Web activity extra url", button.ycUrl.toStringUrl());
                        startActivity(intent);
                    }
                }
            });
            container.addView(view);
        }
        // The strip is hidden when the feed has no buttons, so no empty row is left on screen.
        container.setVisibility(boxScoreData.buttons.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** A column header row, then one row per player. */
    private void showPlayers(List<BoxScoreData.PlayerLine> players, int containerId) {
        LinearLayout container = findViewById(containerId);
        container.removeAllViews();
        // The header goes through the same playerRow as the players, so its columns line up with
        // theirs.
        container.addView(playerRow(container, getString(R.string.box_score_player), getString(R.string.box_score_min),
                getString(R.string.box_score_pts), getString(R.string.box_score_reb), getString(R.string.box_score_ast)));
        for (BoxScoreData.PlayerLine player : players) {
            // The position is appended after a space when present, e.g. position "G" turns the
            // name into the name followed by " G".
            String name = TextUtils.isEmpty(player.position) ? player.name : player.name + " " + player.position;
            container.addView(playerRow(container, name, player.minutes, player.points, player.rebounds, player.assists));
        }
    }

    private View playerRow(LinearLayout parent, String name, String min, String pts, String reb, String ast) {
        // Inflated without attaching, so the caller decides where the row goes and adds it itself.
        View row = LayoutInflater.from(this).inflate(R.layout.box_score_player_row, parent, false);
        ((TextView) row.findViewById(R.id.box_score_player_name)).setText(name);
        ((TextView) row.findViewById(R.id.box_score_player_min)).setText(min);
        ((TextView) row.findViewById(R.id.box_score_player_pts)).setText(pts);
        ((TextView) row.findViewById(R.id.box_score_player_reb)).setText(reb);
        ((TextView) row.findViewById(R.id.box_score_player_ast)).setText(ast);
        return row;
    }

    /**
     * Keeps the non-null, non-empty values in their order, so the info line joins only what
     * exists: date "Sat, Jan 18" with an empty venue gives just "Sat, Jan 18", and with venue
     * "Arena" it gives "Sat, Jan 18  |  Arena".
     */
    private static List<String> nonEmpty(String... values) {
        List<String> result = new ArrayList<>();
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                result.add(value);
            }
        }
        return result;
    }
}
