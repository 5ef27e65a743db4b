/*
 * Handles a "LOGOUT_USER" URL by asking the user to confirm, and logs out synchronously only if
 * they accept.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nbamoji.R;

public class UserLogoutResolver extends AbstractYcUrlResolver {

    /**
     * Returns null because no screen is opened. When the context is not an Activity the popup
     * cannot be shown, so nothing happens at all.
     */
    @Override
    public Intent resolve(final YCUrl url, final Context context) {

        //ask for confirmation
        if (context instanceof Activity) {
            Popup.actionPopup((Activity) context, "Log Out", "Are you sure you want to log out?", new Runnable() {
                @Override
                public void run() {
                    // Runs only from the confirm button. The cancel runnable is empty, so
                    // dismissing simply closes the popup.
                    BelravelAccountManager.logoutSync(context);
                }
            }, context.getString(R.string.ok), new Runnable() {
                @Override
                public void run() {

                }
            }, context.getString(com.nbaimd.nbadl.android.R.string.cancel));
        }

        return null;
    }

    @Override
    public String[] getFeatures() {
        return new String[]{"LOGOUT_USER"};
    }
}
