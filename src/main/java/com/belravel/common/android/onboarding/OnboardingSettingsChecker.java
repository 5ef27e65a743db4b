package com.belravel.common.android.onboarding;

/**
 * Tells whether the setting a page asks for is already on, so that the page need not be shown.
 */
public interface OnboardingSettingsChecker {

    boolean isSettingEnabled(OnboardingPage page);
}
