package com.belravel.nba.mobile.onboarding;

import android.app.Activity;

import com.belravel.common.android.onboarding.Action0;
import com.belravel.common.android.onboarding.OnboardingPage;
import com.belravel.common.android.onboarding.OnboardingPageAction;
import com.belravel.common.android.onboarding.OnboardingPageActionFactory;

/**
 * The app's page actions: the location page asks for the location permission, every other page's
 * button just moves on.
 */
public class DefaultOnboardingPageActionFactory implements OnboardingPageActionFactory {

    @Override
    public OnboardingPageAction create(OnboardingPage page, Activity activity) {
        if (page.action == OnboardingPage.Action.LOCATION) {
            return new LocationPermissionRequestor(activity);
        }
        return new OnboardingPageAction() {
            @Override
            public void call(Action0 onDone) {
                onDone.call();
            }
        };
    }
}
