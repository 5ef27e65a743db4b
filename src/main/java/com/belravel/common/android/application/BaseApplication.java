package com.belravel.common.android.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.widget.TextView;

import com.belravel.common.integration.util.URLResolver;

/**
 * Application base of the common library: loads the app's config at start and holds the hooks
 * through which the library asks the app how to behave.
 */
public abstract class BaseApplication extends Application {

    private static BaseApplication instance;

    /** The app's link resolver, set by the app once it is created. */
    public URLResolver urlResolver;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        loadConfig();
    }

    public abstract void loadConfig();

    public abstract boolean includeScheduleDownloadOnCalendarActivity();

    public abstract boolean includeScheduelDownloadOnScheduleActivity();

    public abstract boolean hideHeadlineArea(int posOnFrontPage);

    public abstract boolean hideTurnerVideos();

    public abstract boolean noTabsOnPlayerStatsPage();

    public abstract boolean showAllGamesInHomeFragment();

    public abstract boolean useStandingsDivider();

    public abstract Intent getOnboardingIntent(Context context);

    public abstract boolean onboardingNeedsShown();

    public abstract void setLocation(Location l);

    public abstract String getSSOPasswordNextButtonText();

    public abstract void overrideTextColor(TextView b);
}
