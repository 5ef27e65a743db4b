package com.belravel.nba.mobile.home;

import android.app.Application;
import android.os.Bundle;

import com.nbaimd.nbadl.android.R;
import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.model.DynamicTitleBarData;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nba.mobile.application.IntegrationInitializer;
import com.belravel.nba.mobile.home.cards.CardListFragmentHost;
import com.belravel.nba.mobile.home.fragment.CardListFragment;
import com.belravel.nba.mobile.onetrust.OneTrustManager;

/**
 * The launcher home: the home card list under the app's menu. The first home of an application
 * run does the app-wide registrations; the home listens for consent changes while it exists, and
 * opens onboarding when the application has pages to show.
 */
public class NBAHomeActivity extends YinzMenuActivity implements CardListFragmentHost {

    /** Path of the home card-list feed under the base url. */
    public static final String HOME_CARDS_PATH = "/Cards/Home";

    /** The application whose registrations are done; a new application run does them again. */
    private static Application initializedApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (initializedApplication != getApplication()) {
            initializedApplication = getApplication();
            new IntegrationInitializer().init(this);
        }
        OneTrustManager.initOneTrustReceiver(this);

        setContentView(R.layout.home_activity);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.home_cards_frame, CardListFragment.newInstance(HOME_CARDS_PATH))
                    .commit();

            BaseApplication application = (BaseApplication) getApplication();
            if (application.onboardingNeedsShown()) {
                startActivity(application.getOnboardingIntent(this));
            }
        }
    }

    @Override
    protected void onDestroy() {
        OneTrustManager.unRegisterOneTrustReceivers(this);
        super.onDestroy();
    }

    @Override
    public void applyTitlebarStyling(int backgroundColor, int tintColor, boolean showTitlebar, DynamicTitleBarData data) {
        applyTitlebarStyling(backgroundColor, tintColor, data);
        if (showTitlebar) {
            showTitlebar();
        } else {
            hideTitlebar();
        }
    }
}
