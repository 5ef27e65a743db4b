package com.belravel.common.android.onboarding.interfaces;

/**
 * The onboarding pages still to show on this device.
 */
public interface OnboardingConfig {

    boolean hasOnBoardingPagesToShow();
}
