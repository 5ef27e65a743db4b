// Stand-in for the Adobe mobile SDK's com.adobe.marketing.mobile.Identity extension (not served by the
// Maven registry): its registration with MobileCore, under the short name the app calls.
package com.adobe.marketing.mobile;

/** The identity extension. */
public final class Identity {

    private Identity() {
    }

    /** Registers the extension; the application must have been set on MobileCore. */
    public static void f() throws InvalidInitException {
        MobileCore.registerExtension("Identity");
    }
}
