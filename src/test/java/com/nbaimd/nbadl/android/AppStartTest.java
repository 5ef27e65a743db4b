/*
 * Builds the launcher's home activity against the shared server and checks the startup state: a
 * favorites list set, a non-empty card list, and onboarding as the first activity started. It then
 * maps a table of links to their expected activity classes through intentForUrl, without starting
 * them.
 */
package com.nbaimd.nbadl.android;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.application.personalization.DLeaguePersonalizationActivity;
import com.belravel.nba.mobile.application.teams.DLeagueTeamActivity;
import com.belravel.nba.mobile.application.teams.DLeagueTeamListActivity;
import com.belravel.nba.mobile.application.transactions.DLeagueTransactionsActivity;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.home.CardListActivity;
import com.belravel.nba.mobile.home.NBAHomeActivity;
import com.belravel.nba.mobile.onboarding.OnboardingActivity;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app starts from its launcher, shows its home cards and registers its resolvers. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Before
    public void picasso() {
        AppTestSupport.startPicasso();
    }

    @Test
    public void launcherHomeShowsCardsAndResolvesRegisteredLinks() {
        NBAHomeActivity home = Robolectric.buildActivity(NBAHomeActivity.class).setup().get();
        AppTestSupport.settle();

        // Startup must have set the favorite players before any screen uses them.
        assertNotNull(BetterC2DMManager.favoritePlayers);
        // The first RecyclerView found depth first in the window is taken as the card list.
        RecyclerView cards = AppTestSupport.find(home.getWindow().getDecorView(), RecyclerView.class);
        assertTrue(cards.getAdapter().getItemCount() > 0);
        // Reads the first activity home started; onboarding must come before anything else.
        assertEquals(OnboardingActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Each row pairs a link with the class its intent must name. The ONE_TRUST feature and
        // action links both reach the same class, and library classes are named by string.
        String[][] links = {
                {"yc://feature/TEAM?id=1612709901&tricode=AUS", DLeagueTeamActivity.class.getName()},
                {"yc://feature/TEAM_LIST", DLeagueTeamListActivity.class.getName()},
                {"yc://feature/PLAYER_LIST?path=/Cards/Players", CardListActivity.class.getName()},
                {"yc://feature/PROSPECT_WATCH?path=/Cards/ProspectWatch", CardListActivity.class.getName()},
                {"yc://feature/MY_FEED", DLeaguePersonalizationActivity.class.getName()},
                {"yc://feature/TRANSACTIONS", DLeagueTransactionsActivity.class.getName()},
                {"yc://feature/VOICE_SEARCH", "com.hound.android.fd.VoiceSearchActivity"},
                {"yc://feature/ONE_TRUST", "com.lansano.otpublisherssdk.PreferenceCenterActivity"},
                {"yc://action/ONE_TRUST", "com.lansano.otpublisherssdk.PreferenceCenterActivity"},
        };
        for (String[] link : links) {
            // Builds the intent with PUSH launch type without starting it, so no screen is
            // created.
            Intent intent = YCUrlResolver.get().intentForUrl(link[0], home, URLResolver.LaunchType.PUSH);
            // The link is the failure message, so a mismatch names the row.
            assertEquals(link[0], link[1], intent.getComponent().getClassName());
        }
    }
}
