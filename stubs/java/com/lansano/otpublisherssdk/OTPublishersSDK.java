// Stand-in for the consent SDK's OTPublishersSDK (not served by the Maven registry; the real one
// downloads its settings from the consent provider). It keeps the user's answer on the device and
// shows a small preference center.
package com.lansano.otpublisherssdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/** Consent status: 1 given, 0 refused, -1 not answered yet; one answer holds for every group. */
public class OTPublishersSDK {

    private static final String KEY_STATUS = "consent status";

    private final Context context;

    public OTPublishersSDK(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Nothing is downloaded here, so the script URL and app id are not needed. */
    public void initializeOneTrustPublishersSDK(String jsUrl, String appId) {
    }

    public int getConsentStatusForGroupId(String groupId) {
        return getConsentStatus();
    }

    int getConsentStatus() {
        return prefs().getInt(KEY_STATUS, -1);
    }

    /** The preference center's Intent; showAllowAll offers "Allow all" beside "Reject all". */
    public Intent loadPreferenceCenter(boolean showAllowAll) {
        return new Intent(context, PreferenceCenterActivity.class)
                .putExtra(PreferenceCenterActivity.EXTRA_SHOW_ALLOW_ALL, showAllowAll);
    }

    /** Saves the answer and broadcasts OTSDKInteractedWith with it as "eventStatus". */
    void saveConsent(int status) {
        prefs().edit().putInt(KEY_STATUS, status).apply();
        Intent intent = new Intent("OTSDKInteractedWith").putExtra("eventStatus", status);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("OTPublishersSDK", Context.MODE_PRIVATE);
    }
}
