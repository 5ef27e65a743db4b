package com.belravel.common.android.activity;

/**
 * Gets the first say on a back press of the activity it is handed to.
 */
public interface OnBackPressedListener {

    /**
     * @return true when the press was handled here and the activity must not go back.
     */
    boolean onBackPressed();
}
