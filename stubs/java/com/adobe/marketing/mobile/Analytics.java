// Stand-in for the Adobe mobile SDK's com.adobe.marketing.mobile.Analytics extension (not served by the
// Maven registry): its registration with MobileCore, under the short name the app calls.
package com.adobe.marketing.mobile;

/** The analytics extension. */
public final class Analytics {

    private Analytics() {
    }

    /** Registers the extension; the application must have been set on MobileCore. */
    public static void d() throws InvalidInitException {
        MobileCore.registerExtension("Analytics");
    }
}
