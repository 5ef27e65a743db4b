// Stand-in for the Adobe mobile SDK's com.adobe.marketing.mobile.MobileServices extension (not served by the
// Maven registry): its registration with MobileCore, under the short name the app calls.
package com.adobe.marketing.mobile;

/** The mobile services extension. */
public final class MobileServices {

    private MobileServices() {
    }

    /** Registers the extension; the application must have been set on MobileCore. */
    public static void b() throws InvalidInitException {
        MobileCore.registerExtension("MobileServices");
    }
}
