package com.belravel.nba.mobile.roster;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.xml.Node;
import com.nbaimd.nbadl.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.function.Function;
import java.util.function.ToIntFunction;

/**
 * A team's roster for the team id in the extra, sortable by jersey number, name or position.
 * Feed shape: {@code <Roster><Team id=""><Player playerId="" name="" number="" position=""
 * height=""/>...</Team></Roster>}.
 */
public class SortRosterActivity extends LoadingActivity {

    public static final String EXTRA_TEAM_ID = "sort roster activity extra team id";

    private static final Comparator<Node> BY_NUMBER =
            Comparator.comparingInt(new ToIntFunction<Node>() {
                @Override
                public int applyAsInt(Node player) {
                    return player.getIntAttributeWithName("number", Integer.MAX_VALUE);
                }
            });
    /** By last name, then first name. */
    private static final Comparator<Node> BY_NAME = Comparator.comparing(new Function<Node, String>() {
        @Override
        public String apply(Node player) {
            String name = player.getAttributeWithName("name");
            return name.substring(name.lastIndexOf(' ') + 1) + " " + name;
        }
    });
    private static final Comparator<Node> BY_POSITION =
            Comparator.comparing(new Function<Node, String>() {
                @Override
                public String apply(Node player) {
                    return player.getAttributeWithName("position");
                }
            }).thenComparing(BY_NUMBER);

    private final ArrayList<Node> players = new ArrayList<>();
    private ArrayListAdapter<Node> adapter;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTitle(R.string.roster_title);
        setContentView(R.layout.sort_roster_activity);
        adapter = new ArrayListAdapter<Node>(this, players) {
            @Override
            protected View getView(View convertView, Node player, int position) {
                View row = convertView != null ? convertView
                        : inflate.inflate(android.R.layout.simple_list_item_2, null, false);
                format.formatTextView(row, android.R.id.text1, "#" + player.getAttributeWithName("number") + "  "
                        + player.getAttributeWithName("name"));
                format.formatTextView(row, android.R.id.text2, player.getAttributeWithName("position") + "  "
                        + player.getAttributeWithName("height"));
                return row;
            }
        };
        ((ListView) findViewById(R.id.sort_roster_list)).setAdapter(adapter);
        findViewById(R.id.sort_roster_by_number).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort(BY_NUMBER);
            }
        });
        findViewById(R.id.sort_roster_by_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort(BY_NAME);
            }
        });
        findViewById(R.id.sort_roster_by_position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort(BY_POSITION);
            }
        });
    }

    private void sort(Comparator<Node> order) {
        Collections.sort(players, order);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected String getLoadingId() {
        return getIntent().getStringExtra(EXTRA_TEAM_ID);
    }

    @Override
    protected void loadWithNode(Node node) {
        players.clear();
        players.addAll(node.getChildWithName("Team").getChildrenWithName("Player"));
    }

    @Override
    protected void populate() {
        super.populate();
        sort(BY_NUMBER);
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_TEAM_ROSTER;
    }
}
