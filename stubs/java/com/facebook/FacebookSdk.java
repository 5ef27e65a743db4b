// Stand-in for the Facebook SDK's com.facebook.FacebookSdk. The real SDK talks to Facebook's
// servers on start-up, which nothing here may reach; this one only records its state.
package com.facebook;

import android.content.Context;

/**
 * Initialization flag and the "limit event and data usage" setting the consent code switches.
 */
public final class FacebookSdk {

    private static boolean initialized;
    private static boolean limitEventAndDataUsage;

    private FacebookSdk() {
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static synchronized void sdkInitialize(Context context) {
        initialized = true;
    }

    /** True limits the use of app events and data (analytics off). */
    public static synchronized void setLimitEventAndDataUsage(Context context, boolean limit) {
        limitEventAndDataUsage = limit;
    }

    public static synchronized boolean getLimitEventAndDataUsage(Context context) {
        return limitEventAndDataUsage;
    }
}
