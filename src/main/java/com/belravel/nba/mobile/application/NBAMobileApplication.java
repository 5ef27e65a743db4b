/*
 * Shared application base for the league apps. A static block loads static Config when the class
 * is loaded; onCreate then assigns UI resource ids and colors to static fields of shared widgets
 * and initializes Twitter, Firebase Crashlytics, the YCUrlResolver, geofencing and, when enabled,
 * account registration. Many BaseApplication hooks are answered from Config's app-type checks, and
 * the analytics hooks do nothing. Subclasses such as DLeagueApplication call super.onCreate first
 * and can override unitTestGatedInit, shouldEnableCrashlyitcs and the activity-class lookups;
 * unitTestGatedInit runs only outside Robolectric.
 */
package com.belravel.nba.mobile.application;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.util.Log;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nbaimd.nbadl.android.R;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.analytics.ThirdPartyAnalyticsInterface;
import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.onboarding.interfaces.ProvideOnboardingConfig;
import com.belravel.common.android.ui.menu.NavigationSideMenuCardsEntry;
import com.belravel.common.android.ui.tabs.YinzBottomTabBar;
import com.belravel.common.android.util.DLog;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.nba.mobile.geofence.GeofenceManager;
import com.belravel.nba.mobile.home.HomeActivity;
import com.belravel.nba.mobile.home.NBAHomeActivity;
import com.belravel.nba.mobile.onboarding.OnboardingActivity;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import java.util.ArrayList;
import java.util.HashMap;

public class NBAMobileApplication extends BaseApplication implements ThirdPartyAnalyticsInterface
{
    private static final String TAG = NBAMobileApplication.class.getSimpleName();

    static {
        // Runs once when the class loads, before any onCreate, so static Config values exist for
        // the subclass and for code reached during startup; loadConfig reloads them together with
        // context-based config.
        Config.loadStaticConfig();
        DLog.v("Calling laodStaticConfig() staticaly in NBAApplication");
    }

    /**
     * Static map shared across the process; every onCreate replaces it with a new empty map.
     */
    public static HashMap<String, String> inlineVideosViewed;

    @Override
    public void onCreate() {
        // Assigned before super.onCreate so the map is already non-null during the base class
        // setup.
        inlineVideosViewed = new HashMap<String, String>();

        super.onCreate();

        // Status bar color
        YinzActivity.STATUS_BAR_COLOR = R.color.team_primary;
        // Static fields on YinzBottomTabBar receive this app's tab layout, view ids, colors and
        // the More entry's text and icon before any activity is created.
        YinzBottomTabBar.RESOURCE_ID_TAB_LAYOUT = R.layout.yinz_bottom_tab;
        YinzBottomTabBar.RESOURCE_ID_ICON = R.id.yinz_bottom_tab_icon;
        YinzBottomTabBar.RESOURCE_ID_LABEL = R.id.yinz_bottom_tab_label;
        YinzBottomTabBar.RESOURCE_ID_LABEL_COLOR = R.color.yinz_bottom_tab_label_selected;
        YinzBottomTabBar.RESOURCE_ID_ICON_COLOR = R.color.yinz_bottom_tab_icon_selected;
        YinzBottomTabBar.RESOURCE_ID_UNSELECTED_TAB_TINT = R.color.yinz_bottom_tab_unselected;
        YinzBottomTabBar.RESOURCE_ID_ICON_MORE_TEXT = R.string.yinz_menu_more;
        YinzBottomTabBar.RESOURCE_ID_ICON_MORE = R.drawable.icon_more;
        // ContextCompat resolves the color resources to color ints once, and the menu cards take
        // them as their defaults.
        NavigationSideMenuCardsEntry.setDefaultSelectedTintColor(ContextCompat.getColor(this, R.color.menu_card_selected_tint));
        NavigationSideMenuCardsEntry.setDefaultUnselectedTintColor(ContextCompat.getColor(this, R.color.menu_card_unselected_tint));
        NavigationSideMenuCardsEntry.setDefaultBackgroundColor(ContextCompat.getColor(this, R.color.menu_card_background));
        NavigationSideMenuCardsEntry.setDefaultSelectedTint3DColor(ContextCompat.getColor(this, R.color.menu_card_selected_tint_3d));

        // Twitter is set up from key and secret string resources with a debug-level logger.
        TwitterAuthConfig authConfig = new TwitterAuthConfig(getResources().getString(R.string.twitter_key), getResources().getString(R.string.twitter_secret));
        TwitterConfig twitterConfig = new TwitterConfig.Builder(this)
                .logger(new DefaultLogger(Log.DEBUG))
                .twitterAuthConfig(authConfig)
                .debug(true)
                .build();
        Twitter.initialize(twitterConfig);

        // Any exception from Firebase setup is caught and logged, so startup continues without
        // crash reporting instead of failing.
        try {
            FirebaseApp.initializeApp(this);
            // Collection is set explicitly both ways: on for the NBA, D-League and WNBA apps, off
            // for all others.
            if (shouldEnableCrashlyitcs()) {
                Log.d(TAG, "onCreate() called crashlytics logging enabled");
                FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

            } else {
                Log.d(TAG, "onCreate() called crashlytics logging disabled");

                FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false);
            }
        } catch (Exception e) {
            DLog.v("Caught Firebase exception " + e);
        }
        // YCUrlResolver must be initialized with the home and box score activity classes before
        // get() is used; the result is cached in the inherited urlResolver field.
        YCUrlResolver.init(getHomeActivityClass(), getBoxScoreActivityClass());
        urlResolver = YCUrlResolver.get();

        // Under Robolectric the subclass hook is skipped.
        if(!isUnitTesting()){
            unitTestGatedInit();
        }

        GeofenceManager.init(this, true);

        if(BelravelAccountManager.YC_ACCOUNT_ENABLED) {
            BelravelAccountManager.registerInDeviceStore();
        }
    }

    protected boolean shouldEnableCrashlyitcs() {
        return Config.isNBAApp() || Config.isNBADLeagueApp() || Config.isWNBAApp();
    }

    /**
     * Empty hook for subclasses; onCreate calls it only outside unit tests.
     */
    protected void unitTestGatedInit(){
    }

    /**
     * Reloads static config and adds context-dependent config, which takes this application as its
     * Context.
     */
    @Override
    public void loadConfig() {
        DLog.v("Calling laodConfig()in NBAApplication");
        Config.loadStaticConfig();
        Config.loadContextConfig(this);
    }

    @Override
    public void trackEvent(String event) {
    }


    @Override
    public void startTrackingMediaItem(String item, double duration, String title, String source) {
    }

    @Override
    public void trackMediaEvent(String event, String item, double duration) {
    }

    /**
     * Robolectric reports "robolectric" as the build fingerprint; on a device the comparison is
     * false.
     */
    public boolean isUnitTesting() {
        return "robolectric".equals(Build.FINGERPRINT);
    }

    /**
     * Outside tests, the home activity is whatever activity the package's launch intent targets.
     * If that lookup fails, for example a null launch intent causing a NullPointerException or a
     * class name that can't be loaded, the fallback is NBAHomeActivity for cards-style apps and
     * HomeActivity otherwise; tests use that fallback directly.
     */
    protected Class getHomeActivityClass() {

        if (isUnitTesting()){
            return Config.isCardsStyleApp() ? NBAHomeActivity.class : HomeActivity.class;
        } else {
            Intent intent = getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage(getBaseContext().getPackageName());
            try {
                return Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException ccfe) {
                Log.d("HomeClass", "getHomeActivityClass: Not found  ClassCastException");
                return Config.isCardsStyleApp() ? NBAHomeActivity.class : HomeActivity.class;
            } catch (NullPointerException npe) {
                Log.d("HomeClass", "getHomeActivityClass: Not found NPE");
                return Config.isCardsStyleApp() ? NBAHomeActivity.class : HomeActivity.class;
            } catch (Exception e) {
                Log.e("HomeClass", "getHomeActivityClass: Not found OTHER EXCEPTION", e);
                return Config.isCardsStyleApp() ? NBAHomeActivity.class : HomeActivity.class;
            }
        }
    }

    /**
     * GameStatsTabActivity for NBA-feature, WNBA and NHL apps; BoxScoreActivity for every other
     * app.
     */
    protected Class getBoxScoreActivityClass() {
        return Config.isNBAFeature() || Config.isWNBAApp() || Config.isNHLApp()
                ? GameStatsTabActivity.class : BoxScoreActivity.class;
    }

    @Override
    public boolean includeScheduleDownloadOnCalendarActivity() {
        // The calendar schedule download is left out for D-League, WNBA and NBL apps.
        return !Config.isNBADLeagueApp() && !Config.isWNBAApp() && !Config.isNBLApp();
    }

    @Override
    public boolean includeScheduelDownloadOnScheduleActivity() { return !Config.isWNBAApp() && !Config.isNCAAApp(); }


    @Override
    public boolean hideHeadlineArea(int posOnFrontPage) {
        // Only the item at front-page position 0 has its headline area hidden.
        return posOnFrontPage == 0;
    }

    @Override
    public boolean hideTurnerVideos() {
        return false;
    }

    @Override
    public boolean noTabsOnPlayerStatsPage() {
        return Config.isNHLApp() || Config.isAHLApp();
    }

    @Override
    public boolean showAllGamesInHomeFragment() {
        return false;
    }

    @Override
    public boolean useStandingsDivider() {
        return !Config.isNFLApp() && !Config.isWNBAApp();
    }

    @Override
    public void trackEventWithExtras(String event, ArrayList<String> params) {
    }

    @Override
    public Intent getOnboardingIntent(Context context) {
        return OnboardingActivity.createIntent(context);
    }

    @Override
    public boolean onboardingNeedsShown() {
        // False when the application does not implement ProvideOnboardingConfig; otherwise the
        // provided config decides. DLeagueApplication implements it but also overrides this
        // method.
        return (this instanceof ProvideOnboardingConfig)
                && ((ProvideOnboardingConfig) this).provideInstance().hasOnBoardingPagesToShow();
    }

    @Override
    public void setLocation(Location l) {
    }

    @Override
    public String getSSOPasswordNextButtonText() {
        return "NEXT";
    }

    @Override
    public void overrideTextColor(TextView b) {

    }
}
