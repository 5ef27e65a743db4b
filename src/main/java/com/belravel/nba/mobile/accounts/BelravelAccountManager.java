package com.belravel.nba.mobile.accounts;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.mobile.accounts.data.ProfileData;
import com.belravel.nba.mobile.accounts.data.ProfileValue;
import com.belravel.nba.mobile.accounts.data.SegmentationToken;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.web.WebActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * The device's account at the account service under {@code Config.getBaseUrl()}: device store
 * entry, device profile (segments of key/values) and segmentation token. Sign-in is not available
 * here: gated features are never authenticated and lead to its landing page.
 */
public class BelravelAccountManager {

    private static final String TAG = "YCAuth";

    /** Whether the app uses the account service. */
    public static boolean YC_ACCOUNT_ENABLED = true;

    /** This install's id; survives logout. */
    private static final String DEVICE_PREFS = "belravel_device";
    private static final String KEY_DEVICE_ID = "device id";

    /** The account state; logout clears it. */
    private static final String ACCOUNT_PREFS = "belravel_account";
    private static final String KEY_SEGMENTATION_TOKEN = "segmentation token";

    /** Registers the device in the device store, then for push, in the background; failures are logged. */
    public static void registerInDeviceStore() {
        final Context context = BaseApplication.getInstance();
        Observable.fromCallable(new Callable<Node>() {
            @Override
            public Node call() throws Exception {
                Map<String, String> params = deviceParams(context);
                params.put("platform", "android");
                return request(ConnectionFactory.RequestMethod.POST, "/device/register", params);
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Subscriber<Node>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "Device store registration failed: " + e);
            }

            @Override
            public void onNext(Node node) {
                BetterC2DMManager.register(context);
            }
        });
    }

    /** The device profile's segment, read from the profile store when subscribed. */
    public static Observable<ProfileData> getDeviceProfileSegmentObservable(final String segment) {
        return Observable.fromCallable(new Callable<ProfileData>() {
            @Override
            public ProfileData call() throws Exception {
                return new ProfileData(request(ConnectionFactory.RequestMethod.GET,
                        "/profile/" + Uri.encode(segment), deviceParams(BaseApplication.getInstance())));
            }
        });
    }

    /**
     * Saves the profile's values of the segment when subscribed and gives the segment as stored.
     *
     * @param merge true keeps the segment's other stored keys, false replaces them
     */
    public static Observable<ProfileData> updateDeviceProfileSegmentObservable(final String segment,
            final ProfileData profileData, final boolean merge) {
        return Observable.fromCallable(new Callable<ProfileData>() {
            @Override
            public ProfileData call() throws Exception {
                Context context = BaseApplication.getInstance();
                Map<String, String> values = new HashMap<>();
                for (ProfileValue value : profileData.values.values()) {
                    if (segment.equals(value.segment)) {
                        values.put(value.key, value.value);
                    }
                }
                String path = "/profile/" + Uri.encode(segment) + "?device="
                        + Uri.encode(getDeviceId(context)) + "&merge=" + merge;
                return new ProfileData(request(ConnectionFactory.RequestMethod.POST, path, values));
            }
        });
    }

    /** A new segmentation token for the device's current profile; it is kept on the device. */
    public static Observable<SegmentationToken> getSegmentationTokenObservable() {
        return Observable.fromCallable(new Callable<SegmentationToken>() {
            @Override
            public SegmentationToken call() throws Exception {
                Context context = BaseApplication.getInstance();
                SegmentationToken token = new SegmentationToken(
                        request(ConnectionFactory.RequestMethod.GET, "/profile/token", deviceParams(context)));
                if (TextUtils.isEmpty(token.token)) {
                    throw new IOException("No segmentation token in the response");
                }
                accountPrefs(context).edit().putString(KEY_SEGMENTATION_TOKEN, token.token).apply();
                return token;
            }
        });
    }

    /** Any non-empty feature id is gated by sign-in. */
    public static boolean isSSOFeature(String ssoFeatureId) {
        return !TextUtils.isEmpty(ssoFeatureId);
    }

    /** Nobody is ever signed in here, so no gated feature is authenticated. */
    public static boolean isFeatureAuthenticated(String ssoFeatureId) {
        return false;
    }

    /** The sign-in landing page for the feature in a web screen, with the link tried as "return". */
    public static Intent initLandingPage(Context context, String ssoFeatureId, YCUrl ycUrl,
                                         boolean newTask) {
        Uri.Builder url = Uri.parse(Config.getBaseUrl() + "/signin").buildUpon()
                .appendQueryParameter("feature", ssoFeatureId);
        if (ycUrl != null) {
            url.appendQueryParameter("return", ycUrl.toString());
        }
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("Web activity extra url", url.build().toString());
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /** Clears the account state kept on the device. */
    public static void logoutSync(Context context) {
        accountPrefs(context).edit().clear().commit();
    }

    /** This install's id in the device store, made on first use. */
    public static synchronized String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(DEVICE_PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_DEVICE_ID, id).commit();
        }
        return id;
    }

    private static Map<String, String> deviceParams(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("device", getDeviceId(context));
        return params;
    }

    /** Sends the request to the account service and parses the reply; throws when it failed. */
    private static Node request(ConnectionFactory.RequestMethod method, String path,
                                Map<String, String> params) throws IOException {
        Connection connection = ConnectionFactory.getConnection(Config.getBaseUrl() + path, method, params,
                null, null, true, false, true);
        Node node = connection.successfulResponse() ? NodeFactory.nodeFromBytes(connection.data) : null;
        if (node == null) {
            throw new IOException("Account service request failed (" + connection.responseCode + "): " + path);
        }
        return node;
    }

    private static SharedPreferences accountPrefs(Context context) {
        return context.getSharedPreferences(ACCOUNT_PREFS, Context.MODE_PRIVATE);
    }
}
