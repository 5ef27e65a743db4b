// Stand-in for the consent SDK's com.lansano.otpublisherssdk.OTPublishersSDK (not served by the
// Maven registry; the real one downloads its settings from the consent provider's servers). It
// keeps the user's consent on the device and shows a small preference center.
package com.lansano.otpublisherssdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Consent status per purpose group: 1 given, 0 refused, -1 not answered yet. The stand-in's
 * preference center answers for all groups at once (allow all / reject all), so every group has
 * the status of the last answer.
 */
public class OTPublishersSDK {

    /** Broadcast after the user answers in the preference center; extra "eventStatus" = the answer. */
    public static final String ACTION_INTERACTED_WITH = "OTSDKInteractedWith";
    public static final String EXTRA_EVENT_STATUS = "eventStatus";

    private static final String PREFS = "OTPublishersSDK";
    private static final String KEY_STATUS = "consent status";
    private static final String KEY_JS_URL = "js url";
    private static final String KEY_APP_ID = "app id";

    private final Context context;

    public OTPublishersSDK(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Keeps the consent script URL and the app id the SDK was set up with. */
    public void initializeOneTrustPublishersSDK(String jsUrl, String appId) {
        prefs().edit().putString(KEY_JS_URL, jsUrl).putString(KEY_APP_ID, appId).apply();
    }

    /** 1 when consent was given, 0 when refused, -1 until the user answers. */
    public int getConsentStatusForGroupId(String groupId) {
        return getConsentStatus();
    }

    /** The last answer, which holds for every group; -1 before any. */
    int getConsentStatus() {
        return prefs().getInt(KEY_STATUS, -1);
    }

    /**
     * The Intent of the preference center screen.
     *
     * @param showAllowAll whether the center offers "Allow all" beside "Reject all"
     */
    public Intent loadPreferenceCenter(boolean showAllowAll) {
        return new Intent(context, PreferenceCenterActivity.class)
                .putExtra(PreferenceCenterActivity.EXTRA_SHOW_ALLOW_ALL, showAllowAll);
    }

    /** Saves the user's answer for every group and tells the app through the broadcast. */
    void saveConsent(int status) {
        prefs().edit().putInt(KEY_STATUS, status).apply();
        Intent intent = new Intent(ACTION_INTERACTED_WITH).putExtra(EXTRA_EVENT_STATUS, status);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
