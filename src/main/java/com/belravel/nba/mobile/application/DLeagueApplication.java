/*
 * Starts the D-League build's third-party SDKs once the parent application setup has run, restores
 * saved favorite-player push settings into static fields of BetterC2DMManager, and answers
 * onboarding queries from the ModernOnboardingManager singleton. The onboarding methods read the
 * singleton that onCreate initializes, so they depend on onCreate having run first.
 */
package com.belravel.nba.mobile.application;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.hound.android.fd.DefaultRequestInfoFactory;
import com.hound.android.fd.Houndify;
import com.nbaimd.nbadl.android.R;
import com.lansano.otpublisherssdk.OTPublishersSDK;
import com.quantcast.measurement.service.QuantcastClient;
import com.belravel.common.android.onboarding.interfaces.OnboardingConfig;
import com.belravel.common.android.onboarding.interfaces.ProvideOnboardingConfig;
import com.belravel.common.android.onboarding.modern.ModernOnboardingManager;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.onboarding.OnboardingActivity;
import com.belravel.nba.mobile.onetrust.OneTrustManager;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DLeagueApplication extends NBAMobileApplication implements ProvideOnboardingConfig
{

    public final static String TAG = DLeagueApplication.class.getSimpleName();

    @Override
    public void onCreate() {
        // Parent setup runs first (tab bar resources, Twitter, Firebase, the URL resolver,
        // geofencing) so the league-specific steps below build on it.
        super.onCreate();

        // Skips SDK initialization when it has already been done in this process.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(this);
        }

        ModernOnboardingManager.init(this, getString(R.string.config_base_url));

        QuantcastClient.startQuantcast(this,
                getResources().getString(R.string.quantcast_key), null, null);

        // An empty list is set first so favoritePlayers stays non-null when the saved file below
        // is missing or unreadable.
        BetterC2DMManager.favoritePlayers = new ArrayList<>();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Defaults to false when the preference has never been written.
        BetterC2DMManager.playerPushEnabled = prefs.getBoolean("Player push enabled shared pref", false);

        // Both streams close automatically; any failure, such as having no saved file on first
        // launch, is logged and the empty list is kept.
        try (FileInputStream fis = openFileInput("fav_players");
             ObjectInputStream ois = new ObjectInputStream(fis)) {

            BetterC2DMManager.favoritePlayers = (ArrayList) ois.readObject();
        } catch (Exception ex) {
            // String.valueOf turns a null exception message into the text "null" so Log.e is never
            // handed null.
            Log.e("DLeagueApplication", String.valueOf(ex.getMessage()));
        }

        OTPublishersSDK otPublishersSDK = new OTPublishersSDK(this);
        otPublishersSDK.initializeOneTrustPublishersSDK(getString(R.string.one_trust_js_url), getString(R.string.one_trust_app_id));
        // Consent status is checked only after the OneTrust SDK has been initialized with its
        // script URL and app id.
        OneTrustManager.checkConsentStatus(this);

        Map<String, Object> launchOptions = new HashMap<>();
        launchOptions.put("aggressive", true);
        Log.d("DLeagueApp", "Tapalytics finished initing...");

        initHoundify();
    }

    @Override
    public Intent getOnboardingIntent(Context context) {
        return OnboardingActivity.createIntent(context);
    }

    @Override
    public boolean onboardingNeedsShown() {
        return ModernOnboardingManager.getInstance().hasOnBoardingPagesToShow();
    }

    @Override public OnboardingConfig provideInstance() {
        return ModernOnboardingManager.getInstance();
    }

    /**
     * Configures the process-wide Houndify instance with client credentials and a default
     * request-info factory built on this application context.
     */
    private void initHoundify() {
        String clientId = "YOUR_HOUNDIFY_CLIENT_ID";
        String clientKey = "YOUR_HOUNDIFY_CLIENT_KEY";

        Houndify houndify = Houndify.get(this);
        houndify.setClientId(clientId);
        houndify.setClientKey(clientKey);
        houndify.setRequestInfoFactory(new DefaultRequestInfoFactory(this));
    }
}
