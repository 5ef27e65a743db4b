/*
 * Shows one team's statistics as a scrolling list of views built in code. onCreate builds the
 * list, getLoadingId gives the team id extra, loadWithNode parses the feed into teamData, and
 * populate turns it into views. populate reads teamData, so it needs loadWithNode to have run
 * first. For each category it adds a bold header and then one two-line row per stat, with the name
 * above the value.
 */
package com.belravel.nba.mobile.statistics;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.statistics.team.data.TeamData;
import com.nbaimd.nbadl.android.R;

/**
 * A team's statistics, category by category, for the team id in the extra.
 */
public class TeamStatisticsActivity extends LoadingActivity {

    public static final String EXTRA_TEAM_ID = "team stats activity extra team id";

    private LinearLayout list;
    private TeamData teamData;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTitle(R.string.team_stats_title);
        ScrollView scrollView = new ScrollView(this);
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(list);
        setContentView(scrollView);
    }

    @Override
    protected String getLoadingId() {
        // Null when the intent carries no team id extra.
        return getIntent().getStringExtra(EXTRA_TEAM_ID);
    }

    @Override
    protected void loadWithNode(Node node) {
        teamData = new TeamData(node);
    }

    @Override
    protected void populate() {
        super.populate();
        // Clears the views of any earlier populate, so running it again does not repeat the rows.
        list.removeAllViews();
        for (TeamData.Category category : teamData.categories) {
            TextView header = new TextView(this);
            header.setText(category.name);
            header.setTypeface(Typeface.DEFAULT_BOLD);
            // setPadding takes pixels, so these gaps do not scale with screen density.
            header.setPadding(32, 24, 32, 8);
            list.addView(header);
            for (TeamData.Stat stat : category.stats) {
                // The list is passed as the parent so the row gets fitting layout params;
                // attachToRoot is false because the row is added on its own below.
                View row = getLayoutInflater().inflate(android.R.layout.simple_list_item_2, list, false);
                ((TextView) row.findViewById(android.R.id.text1)).setText(stat.name);
                ((TextView) row.findViewById(android.R.id.text2)).setText(stat.value);
                list.addView(row);
            }
        }
    }

    @Override
    protected int getLoadingPath() {
        // Uses the same loading path resource as TeamListLoadingActivity.
        return R.string.LOADING_PATH_TEAM_STATS;
    }
}
