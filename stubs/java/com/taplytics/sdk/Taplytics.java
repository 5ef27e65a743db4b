// Stand-in for the Taplytics A/B testing SDK's com.taplytics.sdk.Taplytics (not served by the
// Maven registry). It runs no experiments; it records events and the tracking opt-in.
package com.taplytics.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class Taplytics {

    private static final List<String> loggedEvents = new ArrayList<>();
    private static boolean userTracking = true;

    private Taplytics() {
    }

    public static synchronized void logEvent(String eventName) {
        loggedEvents.add(eventName);
    }

    public static synchronized void optInUserTracking(Context context) {
        userTracking = true;
    }

    public static synchronized void optOutUserTracking(Context context) {
        userTracking = false;
    }

    public static synchronized boolean isUserTracking() {
        return userTracking;
    }
}
