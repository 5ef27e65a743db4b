/*
 * Runs onboarding as the home activity launches it on a first start, against a local server
 * started once per class. The analytics event list is cleared before each test, so containment
 * checks see only that test's events. start builds the home, takes the intent it started and
 * builds onboarding from it. It then idles the main looper for a second so the first page is in
 * place. Text is read from whichever of the two text areas is visible. answerLocation taps the
 * page action and then calls the permission callback directly with the chosen answer.
 */
package com.belravel.nba.mobile.onboarding;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.nba.mobile.home.NBAHomeActivity;
import com.belravel.nba.mobile.settings.application.CustomSettingsManager;
import com.nbaimd.nbadl.android.AppTestSupport;
import com.nbaimd.nbadl.android.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Onboarding opened by the first start's home, page by page, with the location permission. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Before
    public void picasso() {
        AppTestSupport.startPicasso();
        // events is a shared static list, so it is cleared here to keep events from earlier tests
        // from satisfying contains checks.
        AnalyticsManager.events.clear();
    }

    /** Starts the home and the onboarding screen it opens, first page slid in. */
    private static OnboardingActivity start() {
        Activity home = Robolectric.buildActivity(NBAHomeActivity.class).setup().get();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Fails unless the first activity the home started is onboarding, that is, unless
        // onboarding is owed on this start.
        assertEquals(OnboardingActivity.class.getName(), intent.getComponent().getClassName());
        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class, intent).setup().get();
        // Idling for a second runs delayed work posted on the main looper before any page is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return onboarding;
    }

    /** The view of the text area on screen. */
    private static TextView view(Activity onboarding, int id) {
        View first = onboarding.findViewById(R.id.first_text_area);
        // Pages alternate between two text areas; the second is used whenever the first is not
        // VISIBLE.
        return (first.getVisibility() == View.VISIBLE ? first : onboarding.findViewById(R.id.second_text_area)).findViewById(id);
    }

    private static String text(Activity onboarding, int... ids) {
        String text = "";
        // Prefixes each text with "|", and substring(1) then drops the first one, e.g. "Welcome"
        // and "START" give "Welcome|START"; at least one id must be passed.
        for (int id : ids) text += "|" + view(onboarding, id).getText();
        return text.substring(1);
    }

    /** Taps the location page's action and answers the permission request (code 2) as the user. */
    private static void answerLocation(OnboardingActivity onboarding, int result) {
        view(onboarding, R.id.positive_action).performClick();
        PermissionsRequest request = shadowOf(onboarding).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertEquals(ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        if (result == 0) {
            // Only a grant (0) changes the application's permission state; -1 leaves the
            // permission denied.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
        }
        // The result array has two entries though one permission is named, and both carry the same
        // answer.
        onboarding.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{result, result});
        // Runs the work the callback posted, such as the next page or a dialog, before the caller
        // checks the outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstStartRunsThePagesOnce() {
        OnboardingActivity onboarding = start();
        assertEquals("Welcome|Every score.|Pick a team.|START|Skip", text(onboarding, R.id.title,
                R.id.description, R.id.instructions, R.id.positive_action, R.id.cancel_action));
        // Event strings join the event name, the page and a third field with "|".
        assertTrue(AnalyticsManager.events.contains("onboardingPageView|welcome|NONE"));

        view(onboarding, R.id.terms_action).performClick();
        // The terms link opens the web screen with a URL on the local server.
        assertTrue(shadowOf(onboarding).getNextStartedActivity().getStringExtra("Web activity extra url")
                .startsWith("http://127.0.0.1:8765/Terms"));

        view(onboarding, R.id.cancel_action).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(AnalyticsManager.events.contains("onboardingSkip|welcome|NONE"));
        assertEquals("Games near you", text(onboarding, R.id.title));
        // The location page hides the instructions but keeps their space (INVISIBLE), and removes
        // the terms link entirely (GONE).
        assertEquals(View.INVISIBLE, view(onboarding, R.id.instructions).getVisibility());
        assertEquals(View.GONE, view(onboarding, R.id.terms_action).getVisibility());

        // Granted: the setting goes on and background location is asked for (Android 11+).
        answerLocation(onboarding, 0);
        assertTrue(CustomSettingsManager.isEnabled("LOCATION"));
        assertFalse(onboarding.isFinishing()); // the dialog is answered first
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PermissionsRequest background = shadowOf(onboarding).getLastRequestedPermission();
        assertEquals(4, background.requestCode);
        // Denying background location still finishes onboarding.
        onboarding.onRequestPermissionsResult(4, background.requestedPermissions, new int[]{-1});
        assertTrue(onboarding.isFinishing());

        // Drains the started intents left over, so the check below sees only what the new home
        // starts.
        while (shadowOf(onboarding).getNextStartedActivity() != null) { }
        // A second home start after all pages were viewed starts nothing, so onboarding runs once.
        assertNull(shadowOf(Robolectric.buildActivity(NBAHomeActivity.class).setup().get()).getNextStartedActivity());
    }

    @Test
    public void viewedPagesAreNotShownAndDeniedLocationTurnsTheSettingOff() {
        // Marks the welcome page as viewed, so onboarding opens straight on the location page.
        RuntimeEnvironment.getApplication().getSharedPreferences("Onboarding viewed pages", 0)
                .edit().putBoolean("welcome", true).commit();
        CustomSettingsManager.enable("LOCATION");
        OnboardingActivity onboarding = start();
        assertEquals("Games near you", text(onboarding, R.id.title));
        answerLocation(onboarding, -1);
        assertFalse(CustomSettingsManager.isEnabled("LOCATION"));
        assertTrue(onboarding.isFinishing());
    }

    @Test
    public void locationPageIsNotShownWhenGrantedAndTheActionAdvances() {
        // With location already granted the location page is skipped, leaving welcome as the only
        // page, so its action ends onboarding.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
        OnboardingActivity onboarding = start();
        assertEquals("Welcome", text(onboarding, R.id.title));
        view(onboarding, R.id.positive_action).performClick();
        assertTrue(AnalyticsManager.events.contains("onboardingOptIn|welcome|NONE"));
        assertTrue(onboarding.isFinishing());
    }
}
