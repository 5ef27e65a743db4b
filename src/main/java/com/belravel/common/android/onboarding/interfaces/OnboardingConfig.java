package com.belravel.common.android.onboarding.interfaces;

import android.content.Context;

import com.belravel.common.android.onboarding.OnboardingPage;

/**
 * The onboarding pages still to show on this device.
 */
public interface OnboardingConfig {

    boolean hasOnBoardingPagesToShow();

    /** The page at index, or null when there is none. */
    OnboardingPage getPage(int index);

    int getNumberOfPages();

    /** Remembers on the device that the page was seen, so it is not shown in later runs. */
    void viewedPage(Context context, String pageId);

    /** Empties the pages once onboarding is finished. */
    void clearOnboardingPages();
}
