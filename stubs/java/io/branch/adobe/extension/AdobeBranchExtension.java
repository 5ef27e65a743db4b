// Stand-in for Branch's Adobe extension io.branch.adobe.extension.AdobeBranchExtension (not served
// by the Maven registry). It links nothing.
package io.branch.adobe.extension;

import android.content.Context;

public final class AdobeBranchExtension {

    private AdobeBranchExtension() {
    }

    /**
     * Registers the extension with the Adobe SDK.
     *
     * @param enable whether Branch handles its links through Adobe
     */
    public static void registerExtension(Context context, boolean enable) {
    }
}
