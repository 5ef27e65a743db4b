// Stand-in for Branch's Adobe extension io.branch.adobe.extension.AdobeBranchExtension (not served
// by the Maven registry). It links nothing; it records that it was registered.
package io.branch.adobe.extension;

import android.content.Context;

public final class AdobeBranchExtension {

    private static boolean registered;

    private AdobeBranchExtension() {
    }

    /**
     * Registers the extension with the Adobe SDK.
     *
     * @param enable whether Branch handles its links through Adobe
     */
    public static synchronized void registerExtension(Context context, boolean enable) {
        registered = true;
    }

    public static synchronized boolean isRegistered() {
        return registered;
    }
}
