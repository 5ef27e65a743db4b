package com.belravel.nba.mobile.c2dm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.data.Team;
import com.belravel.nba.mobile.personalization.data.FavoritePlayer;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.config.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Push notifications: the device's registration and the tags (topics) it follows, at the push
 * service under {@code Config.getBaseUrl()}; the registration id and each tag's last saved state
 * are kept on the device.
 */
public class BetterC2DMManager {

    private static final String TAG = "C2DM";

    private static final String PREFS = "c2dm";
    private static final String KEY_REGISTRATION_ID = "push registration id";
    private static final String KEY_TAG_PREFIX = "push tag enabled ";

    public enum C2DMCode { SUCCESS, ERROR }

    /** Told, on the main thread, whether a tag update was saved (registration reports to no one). */
    public interface RegistrationListener {
        void onRegistrationError(C2DMCode errorCode);

        void onRegistrationSuccess(C2DMCode errorCode);

        void onSettingsUpdateSuccess();

        void onSettingsUpdateError();
    }

    /** The favorite players push notifications are sent for (restored at start). */
    public static ArrayList<FavoritePlayer> favoritePlayers = new ArrayList<>();

    /** Whether player push notifications are on. */
    public static boolean playerPushEnabled;

    /** The team's push tags (team table), with their last saved state; empty for an unknown team. */
    public static NotificationTags getTeamTagData(String triCode) {
        NotificationTags tags = new NotificationTags();
        Team team = LogoFactory.getTeamforTricode(triCode);
        if (team != null && !team.pushTagId.isEmpty()) {
            boolean enabled = prefs().getBoolean(KEY_TAG_PREFIX + team.pushTagId, false);
            tags.add(new NotificationTag(team.pushTagId, enabled));
        }
        return tags;
    }

    /** True once the device has registered with the push service. */
    public static boolean isRegistered() {
        return prefs().getString(KEY_REGISTRATION_ID, null) != null;
    }

    /** Registers the device with the push service, in the background, unless it already is. */
    public static void register(Context context) {
        if (isRegistered()) {
            return;
        }
        final String deviceId = BelravelAccountManager.getDeviceId(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("device", deviceId);
                params.put("platform", "android");
                Node reply = request("/push/register", params);
                String registrationId = reply == null ? "" : reply.getAttributeWithName("registrationId");
                if (!registrationId.isEmpty()) {
                    prefs().edit().putString(KEY_REGISTRATION_ID, registrationId).commit();
                } else {
                    Log.e(TAG, "Push registration failed");
                }
            }
        }, "push-register").start();
    }

    /** Turns the team's push tag on or off, in the background; the listener may be null. */
    public static void updateTeamSetting(final String triCode, final String teamId, final String tagId,
                                         final boolean enabled, final RegistrationListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("registrationId", prefs().getString(KEY_REGISTRATION_ID, ""));
                params.put("tag", tagId);
                params.put("enabled", String.valueOf(enabled));
                params.put("team", teamId);
                params.put("tricode", triCode);
                final boolean saved = request("/push/tags", params) != null;
                if (saved) {
                    prefs().edit().putBoolean(KEY_TAG_PREFIX + tagId, enabled).commit();
                }
                if (listener != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (saved) {
                                listener.onSettingsUpdateSuccess();
                            } else {
                                listener.onSettingsUpdateError();
                            }
                        }
                    });
                }
            }
        }, "push-tags").start();
    }

    /** POSTs to the push service; the parsed reply, or null when the request failed. */
    private static Node request(String path, Map<String, String> params) {
        Connection connection = ConnectionFactory.getConnection(Config.getBaseUrl() + path,
                ConnectionFactory.RequestMethod.POST, params, null, null, true, false, true);
        return connection.successfulResponse() ? NodeFactory.nodeFromBytes(connection.data) : null;
    }

    private static SharedPreferences prefs() {
        return BaseApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
