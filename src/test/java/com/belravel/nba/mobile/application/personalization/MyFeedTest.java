/*
 * Tests the My Feed screen reached from its feature link, with favorites stored the way the app
 * stores them. The team tricode goes in default shared preferences, and the players go in a
 * private file as a serialized list. Rows are read by laying the list out at a fixed size so each
 * view holder exists. Tabs 1 and 2 swap the adapter's content, and the warning text replaces the
 * list when there are no favorites or no media for them.
 */
package com.belravel.nba.mobile.application.personalization;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.home.NBAHomeActivity;
import com.belravel.nba.mobile.personalization.data.FavoritePlayer;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.nbaimd.nbadl.android.AppTestSupport;
import com.nbaimd.nbadl.android.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ObjectOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My Feed from its feature link, its three tabs and its two warnings. */
@RunWith(RobolectricTestRunner.class)
public class MyFeedTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Before
    public void picasso() {
        AppTestSupport.startPicasso();
    }

    /** Stores the favorites as the team and player stars do, then opens yc://feature/MY_FEED. */
    private static DLeaguePersonalizationActivity open(String team, String... players) throws Exception {
        Activity home = Robolectric.buildActivity(NBAHomeActivity.class).setup().get();
        // commit() writes synchronously, so the screen created below reads the new value. A null
        // team removes the key, as SharedPreferences treats putString with null.
        PreferenceManager.getDefaultSharedPreferences(home).edit()
                .putString("Home activity shared prefs favorite team tricode", team).commit();
        // The player file is written only when ids are given. Mode 0 is MODE_PRIVATE, which
        // replaces any existing file.
        if (players.length > 0) {
            ArrayList<FavoritePlayer> list = new ArrayList<>();
            // Each player uses its id for the first two constructor fields and empty strings for
            // the other three.
            for (String id : players) list.add(new FavoritePlayer(id, id, "", "", ""));
            try (ObjectOutputStream out = new ObjectOutputStream(home.openFileOutput("fav_players", 0))) {
                out.writeObject(list);
            }
        }
        DLeaguePersonalizationActivity feed = Robolectric.buildActivity(DLeaguePersonalizationActivity.class,
                YCUrlResolver.get().intentForUrl("yc://feature/MY_FEED", home, URLResolver.LaunchType.PUSH)).setup().get();
        AppTestSupport.settle();
        return feed;
    }

    /** The Favorites rows' titles, top to bottom. */
    private static String titles(DLeaguePersonalizationActivity feed) {
        // An exact 1080x4000 layout makes the RecyclerView create holders for its rows.
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so a list
        // too tall for this size fails here.
        feed.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        feed.recyclerView.layout(0, 0, 1080, 4000);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < feed.adapter.getItemCount(); i++) {
            View row = feed.recyclerView.findViewHolderForAdapterPosition(i).itemView;
            titles.append(((TextView) row.findViewById(R.id.media_card_title)).getText()).append('|');
        }
        return titles.toString();
    }

    @Test
    public void favoritesMergeTeamAndPlayerFeedsAndTabsSwitch() throws Exception {
        DLeaguePersonalizationActivity feed = open("SXF", "1630008", "1630015");

        // SXF and player 1630008 share v1001: listed once; newest first.
        assertEquals("Isaiah Bennett named Player of the Week|Jordan Ridley's 23 lift Austin|"
                + "Isaiah Bennett scores 38 in Iowa|", titles(feed));

        feed.tabLayout.getTabAt(1).select();
        assertEquals(5, feed.adapter.getItemCount());
        feed.tabLayout.getTabAt(2).select();
        assertEquals(3, feed.adapter.getItemCount());
        assertEquals(View.GONE, feed.warningText.getVisibility());

        // Leaving at once cancels the loads: nothing is shown afterwards.
        feed = Robolectric.buildActivity(DLeaguePersonalizationActivity.class).create().destroy().get();
        AppTestSupport.settle();
        assertEquals(0, feed.adapter.getItemCount());
    }

    @Test
    public void favoritesTabWarnsWithoutFavoritesOrWithoutTheirMedia() throws Exception {
        // With no team and no players, the first warning shows and the list is hidden.
        DLeaguePersonalizationActivity feed = open(null);
        assertEquals(View.VISIBLE, feed.warningText.getVisibility());
        assertEquals(View.GONE, feed.recyclerView.getVisibility());
        assertTrue(feed.warningText.getText().toString().startsWith("To personalize this media feed"));

        // A team whose feed has no media gives the second warning. Tab 1 still has rows, so the
        // list shows again.
        feed = open("LIN");
        assertEquals(View.VISIBLE, feed.warningText.getVisibility());
        assertTrue(feed.warningText.getText().toString().startsWith("There are currently no media items"));
        feed.tabLayout.getTabAt(1).select();
        assertEquals(View.VISIBLE, feed.recyclerView.getVisibility());
    }
}
