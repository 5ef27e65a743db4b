package com.belravel.nba.mobile.geofence;

import android.content.Context;

import com.belravel.common.android.util.DLog;
import com.belravel.nba.mobile.util.config.Config;

/**
 * Location set-up for location-aware features. The app has no geofences of its own to watch, so
 * starting it only refreshes whether location may be used.
 */
public class GeofenceManager {

    /**
     * @param useLocation whether location-aware features should use the device's location
     */
    public static void init(Context context, boolean useLocation) {
        if (useLocation) {
            Config.initializeLocationState(context);
        }
        DLog.v("GeofenceManager", "init, location " + (useLocation && Config.isLocationEnabled ? "on" : "off"));
    }
}
