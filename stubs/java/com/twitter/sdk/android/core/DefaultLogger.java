// Stand-in for Twitter Kit's com.twitter.sdk.android.core.DefaultLogger (not served by the Maven
// registry): a logger that writes to Logcat from a minimum level on.
package com.twitter.sdk.android.core;

import android.util.Log;

public class DefaultLogger {

    public static final String TAG = "Twitter";

    private final int logLevel;

    /** @param logLevel the lowest android.util.Log level written, e.g. Log.DEBUG */
    public DefaultLogger(int logLevel) {
        this.logLevel = logLevel;
    }

    public void d(String message) {
        if (logLevel <= Log.DEBUG) {
            Log.d(TAG, message);
        }
    }
}
