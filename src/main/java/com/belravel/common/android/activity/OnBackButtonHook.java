package com.belravel.common.android.activity;

/**
 * An activity that lets one listener handle its back presses first.
 */
public interface OnBackButtonHook {

    /**
     * Sets the listener asked first on back presses; null removes it.
     */
    void setOnBackButtonListener(OnBackPressedListener listener);
}
