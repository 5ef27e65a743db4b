package com.belravel.common.android.analytics;

/**
 * The app's Adobe analytics settings and identifiers. Adobe is off in this app, so no identifiers
 * are known.
 */
public class AdobeManager {

    public static boolean ADOBE_ENABLED = false;

    static String visitorId = "";
    static String mcid = "";
    static String reportSuite = "";

    public static String retrieveVisitorIdentification() {
        return visitorId;
    }

    public static String retrieveMCID() {
        return mcid;
    }

    public static String getReportSuite() {
        return reportSuite;
    }
}
