package com.belravel.common.android.util.config;

/**
 * Settings shared by the common library.
 */
public class BaseConfig {

    /** True when the app runs as its tablet build. */
    public static boolean isTabletApp = false;
}
