// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics), which the
// Maven registry does not serve. It sends nothing anywhere; it only records whether collection is
// enabled.
package com.google.firebase.analytics;

import android.content.Context;

/**
 * Process-wide analytics switch, as the app turns it on and off from the consent status.
 */
public class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private boolean collectionEnabled = true;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    /** What the app last set; on until told otherwise. */
    public boolean isAnalyticsCollectionEnabled() {
        return collectionEnabled;
    }
}
