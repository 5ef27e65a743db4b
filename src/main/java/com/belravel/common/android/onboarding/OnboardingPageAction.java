package com.belravel.common.android.onboarding;

/**
 * What an onboarding page's action button does. It calls onDone once its work is started or done.
 */
public interface OnboardingPageAction {

    void call(Action0 onDone);
}
