package com.belravel.nba.mobile.home.cards;

import com.belravel.common.android.model.DynamicTitleBarData;

/**
 * An activity that shows a card list and lets the list's feed style its title bar.
 */
public interface CardListFragmentHost {

    /**
     * Colours the title bar, shows or hides it, and applies the feed's title bar data (may be
     * null when the feed has none).
     */
    void applyTitlebarStyling(int backgroundColor, int tintColor, boolean showTitlebar, DynamicTitleBarData data);
}
