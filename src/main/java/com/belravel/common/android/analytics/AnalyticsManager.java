package com.belravel.common.android.analytics;

import com.belravel.common.android.util.DLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * App analytics. Every event is recorded in {@link #events} (and logged) while
 * {@link #enableGoogleAnalytics} is on; the consent manager turns it on and off.
 */
public class AnalyticsManager {

    public static volatile boolean enableGoogleAnalytics = true;

    /** The events recorded so far, each as "name|values". */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private static void register(String name, String... values) {
        if (!enableGoogleAnalytics) {
            return;
        }
        String event = name + "|" + String.join("|", values);
        DLog.v("Analytics", event);
        events.add(event);
    }

    public static void registerAction(String typeMajor, String typeMinor, String resourceMajor, String resourceMinor) {
        register("action", typeMajor, typeMinor, resourceMajor, resourceMinor);
    }

    public static void registerTeamFavorite(String major, String minor, String teamId) {
        register("teamFavorite", major, minor, teamId);
    }

    public static void registerTeamUnFavorite(String major, String minor, String teamId) {
        register("teamUnFavorite", major, minor, teamId);
    }

    public static void registerOnboardingSkip(String page) {
        register("onboardingSkip", page);
    }

    public static void registerOnboardingPageView(String page) {
        register("onboardingPageView", page);
    }

    public static void registerOnboardingOptIn(String page) {
        register("onboardingOptIn", page);
    }
}
