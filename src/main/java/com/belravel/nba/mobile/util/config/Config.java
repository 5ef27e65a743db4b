package com.belravel.nba.mobile.util.config;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.belravel.common.android.util.config.BaseConfig;
import com.nbaimd.nbadl.android.R;

/**
 * This app's configuration: which league app it is, its look, and where its feeds live.
 */
public class Config extends BaseConfig {

    private enum App { NBA, NBA_D_LEAGUE, WNBA, NHL, AHL, NFL, NCAA, NBL }

    private static App app;
    private static String baseUrl = "";

    /** True on a tablet build. */
    public static boolean isTABLET = false;

    /** Whether the user has granted location, as last read by {@link #initializeLocationState}. */
    public static boolean isLocationEnabled = false;

    /** The part of the config that needs no Context. */
    public static void loadStaticConfig() {
        app = App.NBA_D_LEAGUE;
        isTABLET = isTabletApp;
    }

    /** The part of the config that comes from the app's resources. */
    public static void loadContextConfig(Context context) {
        baseUrl = context.getString(R.string.config_base_url);
    }

    /** The root of the app's feeds, without a trailing slash. */
    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void initializeLocationState(Context context) {
        isLocationEnabled = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** This app shows its home as a list of cards. */
    public static boolean isCardsStyleApp() {
        return true;
    }

    public static boolean isNBAApp() {
        return app == App.NBA;
    }

    public static boolean isNBADLeagueApp() {
        return app == App.NBA_D_LEAGUE;
    }

    /** Apps that carry the NBA feature set (game stats tabs). */
    public static boolean isNBAFeature() {
        return isNBAApp();
    }

    public static boolean isWNBAApp() {
        return app == App.WNBA;
    }

    public static boolean isNHLApp() {
        return app == App.NHL;
    }

    public static boolean isAHLApp() {
        return app == App.AHL;
    }

    public static boolean isNFLApp() {
        return app == App.NFL;
    }

    public static boolean isNCAAApp() {
        return app == App.NCAA;
    }

    public static boolean isNBLApp() {
        return app == App.NBL;
    }
}
