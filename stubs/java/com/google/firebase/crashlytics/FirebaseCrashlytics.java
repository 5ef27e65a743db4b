// Stand-in for Firebase Crashlytics (com.google.firebase.crashlytics.FirebaseCrashlytics), which
// the Maven registry does not serve. It reports no crashes; it only records the collection switch.
package com.google.firebase.crashlytics;

/**
 * Process-wide crash-report switch.
 */
public class FirebaseCrashlytics {

    private static FirebaseCrashlytics instance;

    private boolean collectionEnabled = true;

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    /** What the app last set; on until told otherwise. */
    public boolean isCrashlyticsCollectionEnabled() {
        return collectionEnabled;
    }
}
