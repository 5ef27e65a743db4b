/*
 * Drives the favorite action links through a team card list opened before each test, watching the
 * app's event bus to tell when a profile update has finished. run clears the recorded events,
 * resolves the link and settles up to ten times until an SSO config event appears. Results are
 * then read from three places: default preferences for the team, the fav_players file for players,
 * and the server's DEFAULT profile for this device. One test points the base URL at an unreachable
 * port by reflection and reloads the config afterwards.
 */
package com.belravel.nba.mobile.personalization;

import android.preference.PreferenceManager;

import androidx.core.util.Pair;

import com.belravel.common.android.bus.events.UserSSOConfigLoadedEvent;
import com.belravel.common.android.util.RxBus;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.home.CardListActivity;
import com.belravel.nba.mobile.home.CardsTest;
import com.belravel.nba.mobile.personalization.data.FavoritePlayer;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.nbaimd.nbadl.android.AppTestSupport;
import com.nbaimd.nbadl.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ObjectInputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The favorite links change the device profile at the stub server and the device. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    private CardListActivity screen;
    /**
     * Every event the bus emits while subscribed, in order; run clears it before each link.
     */
    private final List<Object> bus = Collections.synchronizedList(new ArrayList<>());
    private Subscription subscription;

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Before
    public void setUp() {
        AppTestSupport.startPicasso();
        // Subscribes before the screen opens, so events from its loading are recorded too.
        subscription = RxBus.getInstance().toObservable().subscribe(bus::add);
        screen = CardsTest.open("path=/Cards/Team&team=AUS&type=team&value=AUS", true);
    }

    @After
    public void tearDown() {
        // Unsubscribing keeps this test's list from collecting events of later tests.
        subscription.unsubscribe();
    }

    @Test
    public void favTeamStoresTeamAndPushTagAndUnknownTricodeClearsIt() throws Exception {
        // Waits up to ten settles for push registration, since the team tag check below needs a
        // registration id.
        for (int i = 0; i < 10 && !BetterC2DMManager.isRegistered(); i++) {
            AppTestSupport.settle();
        }
        assertTrue(run("FAV_TEAM?name=aus"));
        assertEquals("1612709901 AUS Austin Spurs", team());
        // The bus carries an array of pairs for the favorite team, and the second pair's value is
        // the tricode.
        Pair[] pairs = (Pair[]) bus.stream().filter(e -> e instanceof Pair[]).findFirst().get();
        assertEquals("AUS", pairs[1].second);
        // The profile keeps the name in lower case as sent, while the device stores the upper-case
        // tricode.
        assertEquals("aus", profile("favorite_team"));
        assertTrue(BetterC2DMManager.getTeamTagData("AUS").get(0).enabled);
        String registration = screen.getSharedPreferences("c2dm", 0).getString("push registration id", "");
        assertTrue(get("/push/tags?registrationId=" + registration)
                .contains("<Tag id=\"3101\" enabled=\"true\" team=\"1612709901\" tricode=\"AUS\"/>"));

        assertTrue(run("FAV_TEAM?name=XYZ"));
        // An unknown tricode clears all three stored values, yet the profile keeps "XYZ" as sent.
        assertEquals("null null null", team());
        assertTrue(bus.contains("remove favorite team"));
        assertEquals("XYZ", profile("favorite_team"));
    }

    @Test
    public void toggleFavTeamSetsThenClearsTheStoredTeam() throws Exception {
        assertTrue(run("TOGGLE_FAV_TEAM?name=DEL"));
        assertEquals("1612709904 DEL Delaware Blue Coats", team());
        assertEquals("DEL", profile("favorite_team"));

        // A second toggle of the same tricode clears it, and the profile value becomes empty.
        assertTrue(run("TOGGLE_FAV_TEAM?name=DEL"));
        assertEquals("null null null", team());
        assertEquals("", profile("favorite_team"));
    }

    @Test
    public void favPlayersStoresIdsAndEmptyIdsClearThem() throws Exception {
        assertTrue(run("FAV_PLAYERS?ids=201,305"));
        assertEquals("[201, 305]", players());
        assertEquals("201,305", profile("favorite_players"));

        // An empty ids list empties both the file and the profile value.
        assertTrue(run("FAV_PLAYERS?ids="));
        assertEquals("[]", players());
        assertFalse(FavoritePlayersSingleton.INSTANCE.isFavoritePlayer(screen, "201"));
        assertEquals("", profile("favorite_players"));
    }

    @Test
    public void toggleFavPlayerAddsRemovesAndKeepsFiveAtMost() throws Exception {
        assertTrue(run("TOGGLE_FAV_PLAYER?id=7"));
        assertEquals("[7]", players());
        assertEquals("7", profile("favorite_players"));

        run("FAV_PLAYERS?ids=1,2,3,4,5");
        // With five favorites already stored, a sixth is refused: the profile stays "1,2,3,4,5",
        // though run still reports success.
        assertTrue(run("TOGGLE_FAV_PLAYER?id=6"));
        assertEquals("1,2,3,4,5", profile("favorite_players"));
        // Toggling an id already stored removes it and keeps the others in order.
        assertTrue(run("TOGGLE_FAV_PLAYER?id=3"));
        assertEquals("[1, 2, 4, 5]", players());
        assertEquals("1,2,4,5", profile("favorite_players"));
    }

    @Test
    public void unreachableProfileServiceReportsFailureAndTheStarShowsTheStoredFavorite() throws Exception {
        CardListActivity player = CardsTest.open("path=/Cards/Players&type=player&value=1", true);
        Field baseUrl = Config.class.getDeclaredField("baseUrl");
        baseUrl.setAccessible(true);
        // Port 1 on loopback gives an unreachable service; the finally block reloads the config so
        // later tests get the real base URL.
        baseUrl.set(null, "http://127.0.0.1:1");
        try {
            assertFalse(run("FAV_TEAM?name=AUS"));
            assertFalse(run("FAV_PLAYERS?ids=1"));
            for (CardListActivity star : new CardListActivity[] {screen, player}) {
                CardsTest.menu(star).performIdentifierAction(R.id.action_favorite, 0);
                // The star flips to full at once, before the update's result arrives.
                assertEquals(R.drawable.icon_star_full, CardsTest.star(star)); // flipped before the result
                // Up to ten settles for the failed update to flip the star back to empty.
                for (int i = 0; i < 10 && CardsTest.star(star) == R.drawable.icon_star_full; i++) {
                    AppTestSupport.settle();
                }
                assertEquals(R.drawable.icon_star_empty, CardsTest.star(star));
            }
            assertEquals("null null null", team());
            assertEquals("[]", players());
        } finally {
            Config.loadContextConfig(screen);
        }
    }

    /** Resolves the action link through the card list; true when the profile update went through. */
    private boolean run(String action) {
        bus.clear();
        YCUrlResolver.get().resolveUrl("yc://action/" + action, screen);
        // Settles until the SSO config event appears, up to ten times, then once more so work
        // following the event ends before results are read.
        for (int i = 0; i < 10 && !updated(); i++) {
            AppTestSupport.settle();
        }
        AppTestSupport.settle();
        return updated();
    }

    /** A profile update that goes through ends with the SSO config event. */
    private boolean updated() {
        return bus.stream().anyMatch(e -> e instanceof UserSSOConfigLoadedEvent);
    }

    private String team() {
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(screen);
        // The three values share one prefix, with id, tricode or name appended; a missing value
        // reads as "null".
        String key = "Home activity shared prefs favorite team ";
        return prefs.getString(key + "id", null) + " " + prefs.getString(key + "tricode", null) + " "
                + prefs.getString(key + "name", null);
    }

    /** The "fav_players" file's ids ("[]" without a file), checked against the stored ids. */
    private String players() throws Exception {
        List<String> ids = new ArrayList<>();
        if (screen.getFileStreamPath("fav_players").exists()) {
            try (ObjectInputStream in = new ObjectInputStream(screen.openFileInput("fav_players"))) {
                // The file holds a serialized list of FavoritePlayer, and each id is also checked
                // against the singleton so that the file and memory agree.
                for (Object player : (List<?>) in.readObject()) {
                    ids.add(((FavoritePlayer) player).playerID);
                    assertTrue(FavoritePlayersSingleton.INSTANCE.isFavoritePlayer(screen, ids.get(ids.size() - 1)));
                }
            }
        }
        return ids.toString();
    }

    /** The key's value in the stub server's DEFAULT profile segment of this device. */
    private String profile(String key) throws Exception {
        String xml = get("/profile/DEFAULT?device=" + BelravelAccountManager.getDeviceId(screen));
        // Finds the Value element for the key, moves past its '>' and takes the text up to the
        // next closing tag, e.g. <Value key="favorite_team">aus</Value> gives "aus".
        int start = xml.indexOf("<Value key=\"" + key + "\">");
        assertTrue(xml, start >= 0);
        start = xml.indexOf('>', start) + 1;
        return xml.substring(start, xml.indexOf("</Value>", start));
    }

    private static String get(String path) throws Exception {
        try (java.io.InputStream in = new URL(Config.getBaseUrl() + path).openStream()) {
            // Reads the whole response body and decodes it as UTF-8.
            return new String(in.readAllBytes(), "UTF-8");
        }
    }
}
