package com.belravel.nba.mobile.settings.application;

import android.content.Context;
import android.content.SharedPreferences;

import com.belravel.common.android.application.BaseApplication;

/**
 * The app's on/off settings by name (e.g. "LOCATION"), kept on the device.
 */
public class CustomSettingsManager {

    private static final String PREFS = "custom settings";

    public static void enable(String setting) {
        prefs().edit().putBoolean(setting, true).apply();
    }

    public static void disable(String setting) {
        prefs().edit().putBoolean(setting, false).apply();
    }

    /** Whether the setting is on; false until it is first set. */
    public static boolean isEnabled(String setting) {
        return prefs().getBoolean(setting, false);
    }

    private static SharedPreferences prefs() {
        return BaseApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
