/*
 * Opens team screens from the intents the app builds, waits for the local server's data, and
 * checks the header, stats grid, media cards, screen buttons, favorite star and team list. open()
 * builds whatever activity class an intent names, so an intent captured from one screen can be
 * launched as the next. The favorite test follows the star through shared preferences, the RxBus,
 * push tags and analytics events. It then reopens the page to see the state kept across a restart.
 */
package com.belravel.nba.mobile.application.teams;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.*;
import android.widget.*;

import androidx.core.util.Pair;
import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.util.RxBus;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.home.NBAHomeActivity;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.video.VideoPlayerActivity;
import com.nbaimd.nbadl.android.AppTestSupport;
import com.nbaimd.nbadl.android.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Team page, its favorite star and the team list. */
@RunWith(RobolectricTestRunner.class)
public class TeamPageTest {

    /**
     * Team id opened with tricode AUS throughout, and the star test expects this same value back
     * as the stored favorite.
     */
    static final String AUS = "1612709901";

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Before
    public void picasso() {
        AppTestSupport.startPicasso();
    }

    static Intent page(String id, String tricode) {
        return DLeagueTeamActivity.buildIntent(RuntimeEnvironment.getApplication(), id, tricode);
    }

    static <T extends Activity> T open(Intent intent) throws Exception {
        // Loads the class named by the intent's component, so any screen can be opened. The
        // unchecked cast takes whatever type the caller assigns and fails only at that assignment.
        T a = (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        AppTestSupport.settle();
        return a;
    }

    /** Home registers the resolvers; drops its onboarding start. */
    static NBAHomeActivity home() {
        NBAHomeActivity home = Robolectric.buildActivity(NBAHomeActivity.class).setup().get();
        // Home queues an onboarding start on setup, and clearing the queue keeps that intent from
        // being read as a later start.
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String fav(Activity a) {
        return PreferenceManager.getDefaultSharedPreferences(a).getString("Home activity shared prefs favorite team id", null);
    }

    /** Rows of the lists under v; for a screen, in its own content (not the menu). */
    static int rows(View v) {
        // A RecyclerView with an adapter reports its adapter's item count, since its children are
        // only the laid-out rows, and its subtree is not searched.
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) {
            return ((RecyclerView) v).getAdapter().getItemCount();
        }
        // An AdapterView adds its item count, and any ViewGroup also adds the rows of lists nested
        // in its children. A view with no lists gives 0.
        int n = v instanceof AdapterView ? ((AdapterView<?>) v).getCount() : 0;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            n += rows(((ViewGroup) v).getChildAt(i));
        }
        return n;
    }

    @Test
    public void teamPageShowsTeamAndButtonsOpenItsScreens() throws Exception {
        DLeagueTeamActivity a = open(page(AUS, "AUS"));
        View root = a.getWindow().getDecorView();
        assertEquals("Austin Spurs San Antonio Spurs Western Conference", text(root, R.id.team_name) + " "
                + text(root, R.id.team_name_affiliate) + " " + text(root, R.id.team_division));
        // The info web view's loaded HTML must contain text from the team data.
        assertTrue(shadowOf(a.mTeamInfoWebView).getLastLoadData().data.contains("H-E-B"));
        // The grid holds one cell per stat value, eight for this team.
        assertEquals(8, a.mTeamStatsGridLayout.getChildCount());
        assertEquals(Color.parseColor("#1F1F1F"),
                ((ColorDrawable) ReflectionHelpers.getField(a.findViewById(R.id.action_bar_container), "mBackground")).getColor());
        assertNotNull(a.getSupportActionBar().getCustomView());
        assertTrue(rows(a.cardsFrame) > 0);

        ViewGroup media = a.findViewById(R.id.player_activity_media_items_mobile);
        // There are six media cards, and only the first shows the most-recent label.
        assertEquals(6, media.getChildCount());
        assertEquals("Ridley scores 23", text(media.getChildAt(0), R.id.media_card_title));
        assertEquals("Home opener", text(media.getChildAt(5), R.id.media_card_title));
        assertEquals(View.VISIBLE, media.getChildAt(0).findViewById(R.id.card_most_recent_label).getVisibility());
        assertEquals(View.GONE, media.getChildAt(1).findViewById(R.id.card_most_recent_label).getVisibility());
        media.getChildAt(0).performClick();
        assertEquals(VideoPlayerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        ViewGroup content = a.findViewById(android.R.id.content);
        // The last child of the content frame is an overlay over the page. A click detaches it,
        // and on a second open the last child is no longer clickable.
        View overlay = content.getChildAt(content.getChildCount() - 1);
        overlay.performClick();
        assertNull(overlay.getParent());
        content = ((Activity) open(page(AUS, "AUS"))).findViewById(android.R.id.content);
        assertFalse(content.getChildAt(content.getChildCount() - 1).isClickable());

        // Each pair is a button id and the row count expected on the screen it opens. Counting
        // inside yinz_menu_content leaves out the side menu's list.
        int[][] buttons = {{R.id.button_team_activity_roster, 3}, {R.id.button_team_activity_schedule, 2}};
        for (int[] button : buttons) {
            a.findViewById(button[0]).performClick();
            assertEquals(button[1], rows(((Activity) open(shadowOf(a).getNextStartedActivity())).findViewById(R.id.yinz_menu_content)));
        }
        a.findViewById(R.id.button_team_activity_stat).performClick();
        // Stats and tickets are checked only by their intent extras, without being opened.
        assertEquals(AUS, shadowOf(a).getNextStartedActivity().getStringExtra("team stats activity extra team id"));
        AppTestSupport.settle();
        a.findViewById(R.id.button_team_activity_tickets).performClick();
        assertEquals("http://127.0.0.1:8765/Team/Tickets.html",
                shadowOf(a).getNextStartedActivity().getStringExtra("Web activity extra url"));
    }

    @Test
    public void statsGridRowPerSectionColumnPerStatOfFirstAndNoTicketsRow() throws Exception {
        // This team is opened with no tricode, and its data gives several stat sections and no
        // tickets.
        DLeagueTeamActivity a = open(page("1612709903", null));
        GridLayout grid = a.mTeamStatsGridLayout;
        // Rows follow the sections and columns follow the first section's stat count. The six
        // values are read in child order.
        assertEquals(3, grid.getRowCount());
        assertEquals(2, grid.getColumnCount());
        String shown = "";
        for (int i = 0; i < grid.getChildCount(); i++) {
            shown += text(grid.getChildAt(i), R.id.team_stat_value) + " ";
        }
        assertEquals("8-12 120.3 44.6 34.3 122.2 8.1 ", shown);
        assertEquals(View.GONE, a.ticketsButton.getVisibility());
    }

    @Test
    public void starStoresAndClearsFavoriteAcrossRestart() throws Exception {
        // Analytics events and the bus are global, so the event list is cleared and a subscriber
        // records everything posted from here on.
        AnalyticsManager.events.clear();
        List<Object> bus = new ArrayList<>();
        RxBus.getInstance().toObservable().subscribe(bus::add);
        DLeagueTeamActivity a = Robolectric.buildActivity(DLeagueTeamActivity.class, page(AUS, "AUS")).create().get();
        // The activity is only created, so the team data has not loaded and the star must store
        // nothing.
        shadowOf(a).clickMenuItem(R.id.action_favorite); // before the team data: nothing
        AppTestSupport.settle();
        assertNull(fav(a));
        // Waits up to ten settle rounds for push registration, which the tag check below needs.
        for (int i = 0; i < 10 && !BetterC2DMManager.isRegistered(); i++) {
            AppTestSupport.settle();
        }
        a = open(page(AUS, "AUS"));
        Menu menu = shadowOf(a).getOptionsMenu();
        a.onOptionsItemSelected(menu.findItem(R.id.action_favorite));
        // A progress bar shows while the favorite is saved and is hidden once settle has run.
        View spinner = AppTestSupport.find(a.findViewById(android.R.id.content), ProgressBar.class);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        AppTestSupport.settle();
        assertEquals(View.GONE, spinner.getVisibility());
        assertEquals(AUS, fav(a));
        // The first bus event is an array of pairs, and the second value of its first pair is the
        // team id.
        assertEquals(AUS, ((Pair<?, ?>[]) bus.get(0))[0].second);
        assertTrue(BetterC2DMManager.getTeamTagData("AUS").get(0).enabled);
        assertTrue(menu.findItem(R.id.action_teams).isVisible());
        AppTestSupport.find(a.getWindow().getDecorView(), androidx.appcompat.widget.Toolbar.class).showOverflowMenu();
        AppTestSupport.settle(); // the overflow prepares the menu again: no item is added twice
        assertEquals(2, menu.size());
        assertTrue(AnalyticsManager.events.toString().contains("teamFavorite|"));

        // A new instance reads the favorite back, so the teams item is visible without any tap.
        a = open(page(AUS, "AUS"));
        menu = shadowOf(a).getOptionsMenu();
        assertTrue(menu.findItem(R.id.action_teams).isVisible());
        // Removing is checked without settle, so it takes effect at once and posts a plain string
        // on the bus.
        a.onOptionsItemSelected(menu.findItem(R.id.action_favorite));
        assertNull(fav(a));
        assertEquals("remove favorite team", bus.get(bus.size() - 1));
        assertFalse(menu.findItem(R.id.action_teams).isVisible());
        assertTrue(AnalyticsManager.events.toString().contains("teamUnFavorite|"));
    }

    @Test
    public void teamListClickOpensTappedTeamPage() throws Exception {
        NBAHomeActivity home = home();
        YCUrlResolver.get().resolveUrl("yc://feature/TEAM_LIST", home);
        Activity teams = open(shadowOf(home).getNextStartedActivity());
        ListView list = AppTestSupport.find(teams.getWindow().getDecorView(), ListView.class);
        // There are four teams. Row 2's view is built through the adapter so the click carries a
        // real view.
        assertEquals(4, list.getCount());
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        assertEquals("Long Island Nets", text(((Activity) open(shadowOf(teams).getNextStartedActivity()))
                .getWindow().getDecorView(), R.id.team_name));
    }
}
