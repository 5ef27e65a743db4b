/*
 * Checks how consent answers switch six tracking services, read back by switches as a string of 1s
 * and 0s in a fixed order. open resolves a consent link from an activity and asserts that the
 * preference center was started. answer builds that center from the intent, clicks the button
 * whose text matches and settles. The second test writes a stored status instead and calls the
 * manager's check directly.
 */
package com.belravel.nba.mobile.onetrust;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.nba.mobile.home.NBAHomeActivity;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.facebook.FacebookSdk;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lansano.otpublisherssdk.PreferenceCenterActivity;
import com.nbaimd.nbadl.android.AppTestSupport;
import com.quantcast.measurement.service.QuantcastClient;
import com.taplytics.sdk.Taplytics;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** ONE_TRUST links and consent switching by OneTrustManager. */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    /** Firebase, AnalyticsManager, Taplytics, Quantcast, Facebook, Crashlytics: 1 on, 0 off. */
    private static String switches() {
        Context c = RuntimeEnvironment.getApplication();
        boolean[] on = {FirebaseAnalytics.getInstance(c).isAnalyticsCollectionEnabled(),
                AnalyticsManager.enableGoogleAnalytics, Taplytics.isUserTracking(),
                !QuantcastClient.isOptedOut(c), !FacebookSdk.getLimitEventAndDataUsage(c),
                FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled()};
        // One digit per service in the array's order, e.g. "110000" when only the first two are
        // on.
        String s = "";
        for (boolean b : on) {
            s += b ? 1 : 0;
        }
        return s;
    }

    private static Intent open(Activity from, String link) {
        YCUrlResolver.get().resolveUrl(link, from);
        Intent next = shadowOf(from).getNextStartedActivity();
        // The link is the assertion message, so a failure names the link that missed.
        assertEquals(link, PreferenceCenterActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Answers in the preference center with the button of that text. */
    private static void answer(Intent center, String text) {
        Activity screen = Robolectric.buildActivity(PreferenceCenterActivity.class, center).setup().get();
        // Buttons are looked for only among the direct children of the content view's first child;
        // a text matching no button clicks nothing.
        ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < layout.getChildCount(); i++) {
            View view = layout.getChildAt(i);
            if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
                view.performClick();
            }
        }
        AppTestSupport.settle();
    }

    @Test
    public void linkOpensPreferenceCenterWhoseAnswerTheHomeAppliesUntilDestroyed() {
        AppTestSupport.startPicasso();
        ActivityController<NBAHomeActivity> home = Robolectric.buildActivity(NBAHomeActivity.class).setup();
        AppTestSupport.settle();
        // Takes the onboarding intent that the first start queues, so the next read inside open
        // gets the consent screen's intent.
        shadowOf(home.get()).getNextStartedActivity(); // onboarding
        Intent action = open(home.get(), "yc://action/ONE_TRUST");
        Intent feature = open(home.get(), "yc://feature/ONE_TRUST");

        // Both intents are built before any answer, so the first answers are given while the home
        // is still alive.
        answer(action, "Reject all");
        assertEquals("000000", switches());
        answer(feature, "Allow all");
        assertEquals("111111", switches());
        // Once the home is destroyed a rejection leaves the switches as they were, so answers take
        // effect only through a live home.
        home.pause().stop().destroy();
        answer(action, "Reject all");
        assertEquals("111111", switches());
    }

    @Test
    public void statusOneTurnsOnZeroOffOtherLeaves() {
        Context app = RuntimeEnvironment.getApplication();
        // Each pair is a stored status and the switches expected after the check; each -1 keeps
        // what the case before it left, first all off and then all on.
        String[][] cases = {{"0", "000000"}, {"-1", "000000"}, {"1", "111111"}, {"-1", "111111"}};
        for (String[] c : cases) {
            // the status as the consent stand-in keeps it on the device
            app.getSharedPreferences("OTPublishersSDK", 0).edit().putInt("consent status", Integer.parseInt(c[0])).commit();
            OneTrustManager.checkConsentStatus(app);
            assertEquals("status " + c[0], c[1], switches());
        }
    }
}
