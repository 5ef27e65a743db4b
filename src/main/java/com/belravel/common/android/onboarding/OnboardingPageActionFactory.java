package com.belravel.common.android.onboarding;

import android.app.Activity;

/**
 * Gives the action for a page's button, or null when it has none for that page.
 */
public interface OnboardingPageActionFactory {

    OnboardingPageAction create(OnboardingPage page, Activity activity);
}
