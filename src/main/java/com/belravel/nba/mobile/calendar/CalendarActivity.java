/*
 * Shows one team's schedule as a two-line list. onCreate takes the team node from the intent and
 * applies the optional colours. The loading base class fetches the feed named by getLoadingPath
 * for the team's id attribute. loadWithNode keeps the Team element's Game children, and populate
 * binds them to the list. games starts empty, so the adapter shows an empty list until a feed has
 * been loaded.
 */
package com.belravel.nba.mobile.calendar;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.data.Team;
import com.belravel.nba.mobile.util.LogoFactory;
import com.nbaimd.nbadl.android.R;

import java.util.ArrayList;

/**
 * A team's schedule, for the team node in the extra, in the team's colours when given. Feed shape:
 * {@code <Schedule><Team id=""><Game game_id="" date_formatted="" time_formatted="" opponent="tricode"
 * home="true|false" result=""/>...</Team></Schedule>}.
 */
public class CalendarActivity extends LoadingActivity {

    public static final String EXTRA_TEAM = "CalendarActivity team data";
    public static final String EXTRA_PRIMARY_COLOR = "CalendarActivity optional primary color";
    public static final String EXTRA_SECONDARY_COLOR = "CalendarActivity optional secondary color";

    private Node team;
    private ListView listView;
    private ArrayList<Node> games = new ArrayList<>();

    @Override
    protected void onCreate(Bundle bundle) {
        // A missing extra becomes an empty Node, so team is never null and the title and loading
        // id read attributes from it instead of throwing; it is assigned before super.onCreate so
        // it already exists if getLoadingId is asked for during creation.
        Node extra = (Node) getIntent().getSerializableExtra(EXTRA_TEAM);
        team = extra != null ? extra : new Node();
        super.onCreate(bundle);
        setTitle(getString(R.string.schedule_title, team.getAttributeWithName("name")));
        listView = new ListView(this);
        setContentView(listView);
        // The 0 default is never used, since each colour is read only when its extra is present;
        // the bar colour also needs an action bar to exist.
        if (getIntent().hasExtra(EXTRA_PRIMARY_COLOR) && getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getIntent().getIntExtra(EXTRA_PRIMARY_COLOR, 0)));
        }
        if (getIntent().hasExtra(EXTRA_SECONDARY_COLOR)) {
            listView.setDivider(new ColorDrawable(getIntent().getIntExtra(EXTRA_SECONDARY_COLOR, 0)));
            listView.setDividerHeight(2);
        }
    }

    @Override
    protected String getLoadingId() {
        return team.getAttributeWithName("id");
    }

    @Override
    protected void loadWithNode(Node node) {
        games = node.getChildWithName("Team").getChildrenWithName("Game");
    }

    @Override
    protected void populate() {
        super.populate();
        listView.setAdapter(new ArrayListAdapter<Node>(this, games) {
            @Override
            protected View getView(View convertView, Node game, int position) {
                View row = convertView != null ? convertView
                        : inflate.inflate(android.R.layout.simple_list_item_2, listView, false);
                // An opponent tricode that is not in the team table still shows, as the raw
                // tricode instead of a team name.
                Team opponent = LogoFactory.getTeamforTricode(game.getAttributeWithName("opponent"));
                String opponentName = opponent != null ? opponent.name : game.getAttributeWithName("opponent");
                String result = game.getAttributeWithName("result");
                // The first line is the date, then "  vs " when home is exactly "true" and "  @ "
                // otherwise; the second line shows the result once the feed gives one, else the
                // start time.
                format.formatTextView(row, android.R.id.text1, game.getAttributeWithName("date_formatted")
                        + ("true".equals(game.getAttributeWithName("home")) ? "  vs " : "  @ ") + opponentName);
                format.formatTextView(row, android.R.id.text2, result.isEmpty() ? game.getAttributeWithName("time_formatted") : result);
                return row;
            }
        });
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_TEAM_SCHEDULE;
    }
}
