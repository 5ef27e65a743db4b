/*
 * Drives the league scores activity under Robolectric against a local server started once per
 * class, with image loading set up before each test. Each test opens the activity through an
 * intent and waits for loading to settle. It then reads a week page by finding the fragment whose
 * week id matches and asking that fragment's list adapter for row views. Row helpers return a
 * field's text only when the field is visible and null otherwise. Taps are checked through the
 * next intent the activity started.
 */
package com.belravel.nba.mobile.leaguescores;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.belravel.common.android.xml.NodeFactory;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.google.android.material.tabs.TabLayout;
import com.nbaimd.nbadl.android.AppTestSupport;
import com.nbaimd.nbadl.android.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The league scores screen, its tabs, rows and taps, from the stub's LeagueScores feed. */
@RunWith(RobolectricTestRunner.class)
public class LeagueScoreTest {

    /**
     * The activity under test, set by open; every helper reads its fragments or window, so open
     * must run first in each test.
     */
    private LeagueScoreActivity screen;

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Before
    public void picasso() {
        AppTestSupport.startPicasso();
    }

    private void open(Intent intent) {
        // setup() runs the activity through create, start, resume and visible, and settle then
        // lets the feed load and fill the pager before any assertion reads it.
        screen = Robolectric.buildActivity(LeagueScoreActivity.class, intent).setup().get();
        AppTestSupport.settle();
    }

    private ListView week(String id) {
        // Scans only the fragments the manager holds, casting each to LeagueScoreFragment; a week
        // whose page is not among them gives null.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (id.equals(((LeagueScoreFragment) f).mweekId)) {
                return ((LeagueScoreFragment) f).leagueScheduleListView;
            }
        }
        return null;
    }

    private View row(String week, int position) {
        ListView list = week(week);
        // Passing no recycled view makes the adapter inflate and bind a fresh row on each call, so
        // rows read here never share views.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        View view = row.findViewById(id);
        // Returns null for INVISIBLE or GONE fields, so assertNull on this result checks that a
        // field is hidden, not that it is empty.
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : null;
    }

    private static View button(View row, int index) {
        // Buttons are indexed by their order in the row's container, e.g. 0 for the box score and
        // 1 for the recap on a final game.
        return ((ViewGroup) row.findViewById(R.id.league_score_button_container)).getChildAt(index);
    }

    /** What a tap opened: the screen's simple name and its extra, or the data of a viewed link. */
    private String tap(View view, String extra) {
        view.performClick();
        // The shadow queues the intents the activity started, in order, and this takes the next
        // one; a tap that started nothing gives null and fails below.
        Intent next = shadowOf(screen).getNextStartedActivity();
        // An intent without a component is a link to view, so its data string is returned;
        // otherwise the package is cut from the class name, e.g. "...BoxScoreActivity" becomes
        // "BoxScoreActivity", and the extra follows after a space.
        return next.getComponent() == null ? next.getDataString()
                : next.getComponent().getClassName().replaceAll(".*\\.", "") + " " + next.getStringExtra(extra);
    }

    @Test
    public void scoresLinkShowsWeekTabsAtCurrentWeekWithDaysAndGames() {
        // Builds the intent as a pushed link would, so the URL's path, not an extra, picks the
        // feed.
        Intent intent = YCUrlResolver.get().intentForUrl("yc://feature/SCORES?path=/Game/LeagueScores",
                RuntimeEnvironment.getApplication(), URLResolver.LaunchType.PUSH);
        open(intent);

        assertEquals("SCHEDULE", screen.getTitle());
        TabLayout tabs = AppTestSupport.find(screen.getWindow().getDecorView(), TabLayout.class);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(2, tabs.getTabCount());
        assertEquals("WEEK 1", tabs.getTabAt(0).getText());
        // Item 1 is the second week, the one the screen opens on as the current week.
        assertEquals(1, AppTestSupport.find(screen.getWindow().getDecorView(), ViewPager.class).getCurrentItem());
        // week 2: Friday header, the live game, Saturday header, the preview game
        assertEquals(4, week("2").getAdapter().getCount());
        assertEquals("Friday", text(row("2", 0), R.id.header_in_page_day));
        assertEquals("Stockton Kings", text(row("2", 1), R.id.schedule_item_home_team));
        assertEquals("Windy City Bulls", text(row("2", 3), R.id.schedule_item_home_team));
        // week 1: one header over its two games, by start time
        assertEquals(3, week("1").getAdapter().getCount());
        // Row 1 comes right after the day header, so it is the earlier of the two games.
        assertEquals("Iowa Wolves", text(row("1", 1), R.id.schedule_item_home_team));
    }

    @Test
    public void titleAndFilterIdExtrasSetTitleAndStartingTab() {
        open(new Intent(RuntimeEnvironment.getApplication(), LeagueScoreActivity.class)
                .putExtra(LeagueScoreActivity.ACTIVITY_TITLE, "Scores")
                .putExtra(LeagueScoreActivity.ACTIVITY_FILTER_ID, "1"));

        assertEquals("Scores", screen.getTitle());
        // With filter id "1", the pager starts on the first week instead of the current one.
        assertEquals(0, AppTestSupport.find(screen.getWindow().getDecorView(), ViewPager.class).getCurrentItem());
    }

    @Test
    public void feedWithoutFiltersGivesOnePlaceholderTabAndHidesTheStrip() {
        open(new Intent(RuntimeEnvironment.getApplication(), LeagueScoreActivity.class));
        // Loads a feed with an empty Filters element straight into the activity; populate must
        // follow for the pager to be rebuilt from it.
        screen.loadWithNode(NodeFactory.nodeFromString("<LeagueScores><Filters/></LeagueScores>"));
        screen.populate();

        // Even with no weeks the adapter keeps one page, so the pager is never empty.
        assertEquals(1, AppTestSupport.find(screen.getWindow().getDecorView(), ViewPager.class).getAdapter().getCount());
        assertEquals(View.GONE, AppTestSupport.find(screen.getWindow().getDecorView(), TabLayout.class).getVisibility());
    }

    @Test
    public void rowsShowWhatTheirStateVenueAndButtonsCall() {
        open(new Intent(RuntimeEnvironment.getApplication(), LeagueScoreActivity.class));
        // Row 0 of each week is a day header, so game rows start at position 1.
        View fin = row("1", 1), finWithVenue = row("1", 2), live = row("2", 1), preview = row("2", 3);

        // final: scores and state, no records, time or live label; venue only when the feed has one
        assertEquals("105", text(fin, R.id.schedule_item_home_score));
        assertEquals("Final", text(fin, R.id.schedule_item_state));
        assertNull(text(fin, R.id.schedule_item_home_record));
        assertNull(text(fin, R.id.schedule_item_time));
        assertNull(text(fin, R.id.schedule_item_live_state_text));
        assertNull(text(fin, R.id.schedule_item_location));
        assertEquals("H-E-B Center", text(finWithVenue, R.id.schedule_item_location));
        // live: scores, state and the live label
        assertEquals("71", text(live, R.id.schedule_item_away_score));
        assertEquals("Q3 4:12", text(live, R.id.schedule_item_state));
        assertNotNull(text(live, R.id.schedule_item_live_state_text));
        // preview: records and time, no scores or state
        assertEquals("6-14", text(preview, R.id.schedule_item_away_record));
        assertEquals("7:00 PM", text(preview, R.id.schedule_item_time));
        assertNull(text(preview, R.id.schedule_item_home_score));
        assertNull(text(preview, R.id.schedule_item_state));

        // box-score and watch-live buttons take the Taplytics defaults: title / image and a border
        TextView boxScore = button(fin, 0).findViewById(R.id.league_score_button_text);
        assertEquals("Box Score", boxScore.getText().toString());
        // The border comes as a GradientDrawable background; the recap button checked below has no
        // background at all.
        assertTrue(boxScore.getBackground() instanceof GradientDrawable);
        assertEquals("Recap", text(button(fin, 1), R.id.league_score_button_text));
        assertNull(button(fin, 1).findViewById(R.id.league_score_button_text).getBackground());
        View watchLive = button(live, 1).findViewById(R.id.league_score_button_icon);
        assertEquals(View.VISIBLE, watchLive.getVisibility());
        assertTrue(watchLive.getBackground() instanceof GradientDrawable);
        assertNull(text(button(live, 1), R.id.league_score_button_text));
        // A preview game keeps a single button in its container.
        assertEquals(1, ((ViewGroup) preview.findViewById(R.id.league_score_button_container)).getChildCount());
    }

    @Test
    public void tapsOnButtonsResolveTheirLinksAndOnTheRowOpenTheBoxScore() {
        open(new Intent(RuntimeEnvironment.getApplication(), LeagueScoreActivity.class));
        View fin = row("1", 1), live = row("2", 1);

        // The extra keys under which the box score screen takes the game id and the web screen
        // takes the URL.
        String box = "Game stats tab activity extra game id", web = "Web activity extra url";
        assertEquals("BoxScoreActivity 2052500001", tap(button(fin, 0), box));
        assertEquals("WebActivity http://127.0.0.1:8765/Game/Story?id=2052500001", tap(button(fin, 1), web));
        // A null extra is enough here, because this intent has no component and only its data is
        // read.
        assertEquals("http://127.0.0.1:8765/Game/Live?id=2052500005", tap(button(live, 1), null));
        // Tapping the row itself, not a button, opens the box score for that row's game.
        assertEquals("BoxScoreActivity 2052500007", tap(row("2", 3), box));
    }
}
