/*
 * Opens navigation as a side effect of resolving a MENU_OPEN link and always returns null, so
 * there is no screen to start. When the context is a YinzMenuActivity it selects the More tab in
 * bottom-navigation mode and otherwise opens the drawer from the left; any other context does
 * nothing.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;

import androidx.drawerlayout.widget.DrawerLayout;

import com.nbaimd.nbadl.android.R;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.ui.menu.side.ExpandableNavigationMenu;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;

//Opens Menu -> "More" when in Bottom Navigation mode or opens Drawer Navigation Menu
public class MenuOpenActionResolver extends AbstractYcUrlResolver {

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        try {
            if (context instanceof YinzMenuActivity) {
                YinzMenuActivity menuActivity = (YinzMenuActivity) context;

                if (ExpandableNavigationMenu.isBottomNav()) {
                    menuActivity.moreTabClicked();
                } else {
                    // Expects the activity layout to hold a drawer_layout view; if it is absent
                    // the exception from openDrawer is caught and logged below.
                    DrawerLayout drawer = menuActivity.findViewById(R.id.drawer_layout);
                    drawer.openDrawer(Gravity.LEFT);
                }
            }
        } catch (Exception e) {
            Log.e("Menu", "exception in menu open resolver", e);
        }
        // Null tells the caller there is nothing to launch.
        return null;
    }

    @Override
    public String[] getFeatures() {
        return new String[] {"MENU_OPEN"};
    }
}
