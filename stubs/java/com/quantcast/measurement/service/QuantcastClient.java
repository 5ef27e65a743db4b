// Stand-in for Quantcast measurement's com.quantcast.measurement.service.QuantcastClient (not
// served by the Maven registry). It measures nothing; it records the opt-out choice.
package com.quantcast.measurement.service;

import android.content.Context;

public final class QuantcastClient {

    private static boolean optedOut;

    private QuantcastClient() {
    }

    /** Starts measuring with the app's API key; the user id and labels may be null. */
    public static void startQuantcast(Context context, String apiKey, String userIdentifier, String[] labels) {
    }

    public static synchronized void setOptOut(Context context, boolean optOut) {
        optedOut = optOut;
    }

    public static synchronized boolean isOptedOut(Context context) {
        return optedOut;
    }
}
