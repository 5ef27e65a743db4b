// Stand-in for the Adobe mobile SDK's com.adobe.marketing.mobile.Target extension (not served by the
// Maven registry): its registration with MobileCore, under the short name the app calls.
package com.adobe.marketing.mobile;

/** The Target (personalisation) extension. */
public final class Target {

    private Target() {
    }

    /** Registers the extension; the application must have been set on MobileCore. */
    public static void b() throws InvalidInitException {
        MobileCore.registerExtension("Target");
    }
}
