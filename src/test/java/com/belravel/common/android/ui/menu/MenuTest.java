/*
 * Checks the side menu and the bottom tab bar of the app's screens against menu feeds served by a
 * local test server. Each test clears the menu's static cache so the next screen fetches the feed
 * again. Tests open screens with Robolectric, drain their queued start intents, and follow links
 * through the URL resolver to read the intent that would start next. Card entries are also built
 * straight from the served /Menu XML to check their fields and colour fallbacks. The drawer is
 * checked only after the main looper has idled and a frame has been drawn.
 */
package com.belravel.common.android.ui.menu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.belravel.common.android.ui.menu.side.ExpandableNavigationMenu;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.mobile.application.personalization.DLeaguePersonalizationActivity;
import com.belravel.nba.mobile.application.teams.DLeagueTeamListActivity;
import com.belravel.nba.mobile.home.CardListActivity;
import com.belravel.nba.mobile.home.NBAHomeActivity;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.nbaimd.nbadl.android.R;
import com.nbaimd.nbadl.android.AppTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.net.URL;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Side-menu cards, the bottom tab bar and MENU_OPEN, against the stub's menu feed. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @BeforeClass
    public static void server() {
        // One server serves the whole class, while fresh() starts Picasso again and clears the
        // menu cache before each test.
        AppTestSupport.startServer();
    }

    @Before
    public void fresh() {
        AppTestSupport.startPicasso();
        forgetMenu();
    }

    /** The next menu screen loads the menu feed again. */
    private static void forgetMenu() {
        // Clearing both the cached menu and the pending load makes the next screen start a new
        // fetch instead of reusing either one.
        ReflectionHelpers.setStaticField(ExpandableNavigationMenu.class, "current", null);
        ReflectionHelpers.setStaticField(ExpandableNavigationMenu.class, "loading", null);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Lets pending work finish first, so any starts it triggers are queued before the loop
        // drains them.
        AppTestSupport.settle();
        // Pops every queued start intent, for example onboarding from the home screen, so later
        // getNextStartedActivity calls see only what the test triggers.
        while (shadowOf(activity).getNextStartedActivity() != null) { }
        return activity;
    }

    private static Intent next(Activity from, String link) {
        // The resolver starts the target from the given activity, and the shadow's queue then
        // yields that intent, or null when the link acts in place as MENU_OPEN does.
        YCUrlResolver.get().resolveUrl(link, from);
        return shadowOf(from).getNextStartedActivity();
    }

    private static NavigationSideMenuCardsEntry card(Activity a, int index) throws Exception {
        // Fetches and parses the raw /Menu XML from base_url itself, apart from any cache the
        // screen holds.
        Node menu = NodeFactory.nodeFromBytes(new URL(a.getString(R.string.base_url) + "/Menu").openStream().readAllBytes());
        return new NavigationSideMenuCardsEntry(menu.getChildrenWithName("Card").get(index), "" + index);
    }

    private static int color(Activity a, int id) {
        return ContextCompat.getColor(a, id);
    }

    @Test
    public void cardsAreParsedShownAndOpenTheirLinks() throws Exception {
        NBAHomeActivity home = open(NBAHomeActivity.class, null);
        ListView list = home.findViewById(R.id.yinz_menu_list);
        assertEquals(7, list.getAdapter().getCount());
        NavigationSideMenuEntry prospects = (NavigationSideMenuEntry) list.getAdapter().getItem(0);
        assertTrue(prospects.isConstructedViaCard());
        assertEquals("Prospect watch", prospects.getAccessibilityText());

        // A null view still produces a start, so item clicks are handled by position alone.
        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(CardListActivity.class.getName(), opened.getComponent().getClassName());
        // The started screen carries the entry's url in e_original, so the test checks the link
        // itself and not only the target class.
        assertEquals(prospects.url, opened.getExtras().get("e_original").toString());
        NavigationSideMenuEntry players = (NavigationSideMenuEntry) list.getAdapter().getItem(2);
        assertEquals("Players", players.title);
        assertEquals(prospects.getBackgroundColor(), players.getBackgroundColor());
        list.performItemClick(null, 2, 2);
        assertEquals("yc://feature/PLAYER_LIST?path=/Cards/Players", shadowOf(home).getNextStartedActivity().getExtras().get("e_original").toString());
        list.performItemClick(null, 1, 1);
        assertEquals(DLeaguePersonalizationActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        list.performItemClick(null, 4, 4);
        assertEquals(DLeagueTeamListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        NavigationSideMenuCardsEntry card = card(home, 0);
        assertEquals("menu_prospects_icon", card.header.analyticsId);
        assertEquals(2, card.views.length);
        assertEquals("yc://feature/MY_FEED", card.views[0].URL);
        // The first view keeps its link in the single URL field, while the second keeps its links
        // in the urls array.
        assertArrayEquals(new String[] {"yc://feature/TRANSACTIONS"}, card.views[1].urls);
        assertTrue(card.isFavourite);
        assertEquals("AUS", card.data.get("teamTricode"));
        assertEquals("2024-25", card.data.get("season"));
        assertFalse(card.getImageMaskEnabled());
        // An explicit 3D tint is kept as parsed, fully opaque, here 0xFF00A0E0.
        assertEquals(0xFF00A0E0, card.getTintColorWhenIn3d());
    }

    @Test
    public void missingEmptyOrBadColoursTakeAppDefaultsAndViewsMayBeMissing() throws Exception {
        Activity a = open(NBAHomeActivity.class, null);
        // Card 1 of the feed carries the faulty colour attributes noted on each assert, and each
        // one falls back to the named app colour resource.
        NavigationSideMenuCardsEntry video = card(a, 1);
        assertEquals(color(a, R.color.menu_card_selected_tint), video.getSelectedTintColor());       // unparseable
        assertEquals(color(a, R.color.menu_card_unselected_tint), video.getUnselectedTintColor());   // empty
        assertEquals(color(a, R.color.menu_card_background), video.getBackgroundColor());            // colour name unknown
        assertEquals(color(a, R.color.menu_card_selected_tint_3d), video.getTintColorWhenIn3d());    // missing
        // With no views element the array stays null rather than empty, and the favourite flag and
        // the data map take their defaults.
        assertNull(video.views);
        assertFalse(video.isFavourite);
        assertTrue(video.data.isEmpty());
        assertTrue(video.getImageMaskEnabled());
    }

    @Test
    public void bottomTabsMarkTheCurrentScreenAndMoreOpensTheList() {
        NBAHomeActivity home = open(NBAHomeActivity.class, null);
        CardListActivity cards = open(CardListActivity.class,
                next(home, "yc://feature/PROSPECT_WATCH?path=/Cards/ProspectWatch&title=Prospects"));
        ViewGroup bar = cards.findViewById(R.id.yinz_bottom_tab_bar);
        // Index 4, the last of the five tabs, is More.
        assertEquals(5, bar.getChildCount());
        // Tab 0 matches the open card, so its label takes the card's selected tint and its
        // background the card's colour. Tab 1 keeps a card's unselected tint, and tab 3 the bar's
        // default unselected colour.
        assertEquals(0xFFFFC72C, label(bar, 0).getCurrentTextColor());   // card, selected
        assertEquals(0xFFC8102E, ((android.graphics.drawable.ColorDrawable) bar.getChildAt(0).getBackground()).getColor());
        assertEquals(color(cards, R.color.menu_card_unselected_tint), label(bar, 1).getCurrentTextColor());
        assertEquals(color(cards, R.color.yinz_bottom_tab_unselected), label(bar, 3).getCurrentTextColor());
        assertEquals("More", label(bar, 4).getText().toString());

        // More opens the drawer instead of starting a screen.
        bar.getChildAt(4).performClick();
        assertTrue(drawerOpen(cards));

        DLeaguePersonalizationActivity feed = open(DLeaguePersonalizationActivity.class, next(cards, "yc://feature/MY_FEED"));
        ViewGroup feedBar = feed.findViewById(R.id.yinz_bottom_tab_bar);
        // On My Feed, tab 3 is the current tab and takes the bar's default selected colour, while
        // tab 0 shows the colour its card gives for that state.
        assertEquals(color(feed, R.color.yinz_bottom_tab_label_selected), label(feedBar, 3).getCurrentTextColor());
        assertEquals(0xFFF2B8C0, label(feedBar, 0).getCurrentTextColor());
    }

    /** Lets the drawer's slide run: time passes and a frame is drawn. */
    private static boolean drawerOpen(Activity a) {
        // Idling one simulated second lets the drawer's slide run. The 1x1 draw gives the layout a
        // frame, and the last idle runs whatever that frame posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
        return ((DrawerLayout) a.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START);
    }

    private static TextView label(ViewGroup bar, int tab) {
        return bar.getChildAt(tab).findViewById(R.id.yinz_bottom_tab_label);
    }

    @Test
    public void menuOpenOpensMoreInBottomNavElseTheDrawer() {
        NBAHomeActivity home = open(NBAHomeActivity.class, null);
        // In bottom-nav mode MENU_OPEN starts no screen, so the intent is null, and the drawer
        // opens as it does for More.
        assertNull(next(home, "yc://action/MENU_OPEN"));
        assertTrue(drawerOpen(home));

        // Clears the cache, then preloads /MenuDrawer and blocks until it arrives, so the next
        // home screen uses that feed and hides its bottom bar.
        forgetMenu();
        ExpandableNavigationMenu.load(home.getString(R.string.base_url) + "/MenuDrawer").toBlocking().first();
        NBAHomeActivity drawerHome = open(NBAHomeActivity.class, null);
        assertEquals(android.view.View.GONE, drawerHome.findViewById(R.id.yinz_bottom_tab_bar).getVisibility());
        // The returned intent is ignored here, and only the drawer's state is checked.
        next(drawerHome, "yc://action/MENU_OPEN");
        assertTrue(drawerOpen(drawerHome));
    }
}
