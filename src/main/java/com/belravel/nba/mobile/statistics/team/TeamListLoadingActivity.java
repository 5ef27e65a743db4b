package com.belravel.nba.mobile.statistics.team;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.ui.OnItemClickFactory;
import com.nbaimd.nbadl.android.R;

import java.util.ArrayList;

/**
 * The list of the league's teams from the team feed. A tapped row does what the listener of the
 * factory set with {@link #setOnItemClickFactory} does; each row's tag is its team id.
 */
public class TeamListLoadingActivity extends LoadingActivity {

    private static OnItemClickFactory onItemClickFactory;

    private ListView listView;
    private ArrayList<Node> teams = new ArrayList<>();

    /** Sets where a tapped team leads, for every team list opened afterwards. */
    public static void setOnItemClickFactory(OnItemClickFactory factory) {
        onItemClickFactory = factory;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTitle(R.string.team_list_title);
        listView = new ListView(this);
        setContentView(listView);
        if (onItemClickFactory != null) {
            listView.setOnItemClickListener(onItemClickFactory.createOnClickListener(this));
        }
    }

    @Override
    protected void loadWithNode(Node node) {
        teams = node.getChildrenWithName("Team");
    }

    @Override
    protected void populate() {
        super.populate();
        listView.setAdapter(new ArrayListAdapter<Node>(this, teams) {
            @Override
            protected View getView(View convertView, Node team, int position) {
                View row = convertView != null ? convertView
                        : inflate.inflate(android.R.layout.simple_list_item_2, listView, false);
                format.formatTextView(row, android.R.id.text1, team.getAttributeWithName("name"));
                format.formatTextView(row, android.R.id.text2, team.getChildWithName("Division").getAttributeWithName("heading"));
                row.setTag(team.getAttributeWithName("id"));
                return row;
            }
        });
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_TEAM_STATS;
    }
}
