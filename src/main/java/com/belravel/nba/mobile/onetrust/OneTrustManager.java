/*
 * Keeps several analytics SDKs in step with the consent stored by the OneTrust SDK.
 * initOneTrustReceiver registers a receiver for that SDK's interaction broadcast, and each
 * broadcast re-reads consent for group "NBAmt" through checkConsentStatus. Depending on that
 * status, Firebase Analytics, the Google Analytics flag, Taplytics, Quantcast, Facebook event
 * limits and Crashlytics are all switched on or all switched off together. The receiver is held in
 * a static field so unRegisterOneTrustReceivers can remove the same instance.
 */
package com.belravel.nba.mobile.onetrust;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lansano.otpublisherssdk.OTPublishersSDK;
import com.quantcast.measurement.service.QuantcastClient;
import com.taplytics.sdk.Taplytics;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.util.DLog;

public class OneTrustManager {

    private static BroadcastReceiver oneTrustReceiver;




    public static void initOneTrustReceiver(Context context) {
        // Runs checkConsentStatus on every broadcast with this action, whatever its eventStatus
        // extra holds.
        oneTrustReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String TAG = "OneTrustManager";
                Log.i(TAG, "Intent name: " + intent.getAction() + " status = " + intent.getIntExtra("eventStatus", -1));
                OneTrustManager.checkConsentStatus(context);
            }
        };

        context.registerReceiver(oneTrustReceiver, new IntentFilter("OTSDKInteractedWith" ));
    }

    private static void setAnalyticsLogging(Context context,Boolean enable){
        final String TAG = "OneTrustManager";
        Log.i(TAG, "setAnalyticsLogging() called with: enable = [" + enable + "]");

        FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(enable);
        AnalyticsManager.enableGoogleAnalytics = enable;

        if (enable){
            Taplytics.optInUserTracking(context);
            //* QUANT
            QuantcastClient.setOptOut(context, false);
            //* FACEBOOK
            if (FacebookSdk.isInitialized())
                FacebookSdk.setLimitEventAndDataUsage(context, false);


        }else{
            Taplytics.optOutUserTracking(context);
            //* QUANT
            QuantcastClient.setOptOut(context, true);
            //* FACEBOOK
            if (FacebookSdk.isInitialized())
                FacebookSdk.setLimitEventAndDataUsage(context, true);
        }
        // A Crashlytics error is only logged, so the SDK settings changed above still take effect.
        try {
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(enable);
        }
        catch(Exception e) {
            DLog.v("Caught Firebase exception " + e);
        }

    }

    public static void checkConsentStatus(Context context){
        OTPublishersSDK publishersSDK = new OTPublishersSDK(context);
        int status = publishersSDK.getConsentStatusForGroupId("NBAmt");
        final String TAG = "OneTrustManager";
        Log.i(TAG, "checkConsentStatus() called with: context = [" + status + "]");
        // Status 1 turns collection on and 0 turns it off; any other status leaves every setting
        // unchanged.
        if (status == 1){
            setAnalyticsLogging(context,true);
        }else if (status == 0){
            setAnalyticsLogging(context,false);
        }
    }

    public static void unRegisterOneTrustReceivers(Context context) {
        context.unregisterReceiver(oneTrustReceiver);
    }
}
