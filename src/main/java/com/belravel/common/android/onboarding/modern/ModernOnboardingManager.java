package com.belravel.common.android.onboarding.modern;

import android.content.Context;

import com.belravel.common.android.onboarding.LegacyOnboardingConfig;
import com.belravel.common.android.onboarding.interfaces.OnboardingConfig;

/**
 * The application's view of onboarding. It keeps no pages of its own: it asks the one list held
 * by LegacyOnboardingConfig, so the application and the onboarding screen agree on the pages.
 */
public class ModernOnboardingManager implements OnboardingConfig {

    private static final ModernOnboardingManager instance = new ModernOnboardingManager();

    /** Starts loading the onboarding feed under baseUrl. */
    public static void init(Context context, String baseUrl) {
        LegacyOnboardingConfig.loadPages(context, baseUrl);
    }

    public static ModernOnboardingManager getInstance() {
        return instance;
    }

    @Override
    public boolean hasOnBoardingPagesToShow() {
        return LegacyOnboardingConfig.getInstance().hasOnBoardingPagesToShow();
    }
}
