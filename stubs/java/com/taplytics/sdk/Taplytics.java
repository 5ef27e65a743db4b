// Stand-in for the Taplytics A/B testing SDK's com.taplytics.sdk.Taplytics (not served by the
// Maven registry). It runs no experiments; it records the tracking opt-in.
package com.taplytics.sdk;

import android.content.Context;

public final class Taplytics {

    private static boolean userTracking = true;

    private Taplytics() {
    }

    public static void logEvent(String eventName) {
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
