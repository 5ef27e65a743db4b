/*
 * Toggles one player in the user's favorite-player list in response to a "TOGGLE_FAV_PLAYER" URL,
 * then saves the result locally and to the device profile. resolve records the player id, segment
 * and profile key in fields, then starts an asynchronous chain: fetch the profile, toggle the id
 * in its comma-separated list, write the list to the local singleton and a private file, push the
 * profile to the server, and finally fetch a new segmentation token. Each step runs on the io
 * scheduler, delivers on the main thread and starts the next step from its onNext. Any error ends
 * the chain and reports false to a context that implements OnProfileUpdatedListener.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.belravel.common.android.bus.events.UserSSOConfigLoadedEvent;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.accounts.OnProfileUpdatedListener;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.data.ProfileData;
import com.belravel.nba.mobile.accounts.data.ProfileValue;
import com.belravel.nba.mobile.accounts.data.SegmentationToken;
import com.belravel.nba.mobile.personalization.FavoritePlayersSingleton;
import com.belravel.nba.mobile.personalization.data.FavoritePlayer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ToggleFavoritePlayerResolver extends AbstractYcUrlResolver {

    /**
     * Player id to add/ remove
     */
    String playerId;

    /**
     * Segment to get or save profile to
     */
    String segment;

    /**
     * Profile key to get or save profile to
     */
    String profileKey;


    /**
     * Comma-separated favorite ids read from the profile and rewritten by updatePlayerIds. It is
     * only overwritten when the profile holds the key, so otherwise it keeps whatever this
     * instance already held.
     */
    String playerIds;


    @Override
    public String[] getFeatures() {
        return new String[]{"TOGGLE_FAV_PLAYER"};
    }

    /**
     * Returns null, so no screen is opened. The outcome reaches the caller only through
     * onActionCompleted. The three fields must be set before getDeviceProfile, because its
     * callbacks read them later on the main thread.
     */
    @Override
    public Intent resolve(YCUrl url, Context context) {

        parseYCUrl(url);
        playerId = url.getQueryParameter("id");
        segment = "DEFAULT";
        profileKey = "favorite_players";

        getDeviceProfile(context);

        return null;
    }

    private void getDeviceProfile(final Context context) {
        // Work runs on the io scheduler and callbacks arrive on the main thread, so onNext may
        // touch the context and the favorites singleton directly.
        BelravelAccountManager.getDeviceProfileSegmentObservable(segment)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ProfileData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("YCAuth|Seg|Profile", e.toString());
                        onActionCompleted(context, false);
                    }

                    @Override
                    public void onNext(ProfileData profileData) {
                        // A null profile ends the chain here. Nothing is saved and the listener is
                        // never called, because onCompleted does nothing.
                        if (profileData != null) {
                            Log.d("YCAuth|Seg|Profile", "Success getting profile");
                            ProfileValue favoritePlayers = profileData.get(profileKey);
                            if (favoritePlayers != null) {
                                playerIds = favoritePlayers.value;
                            }
                            // The toggle happens before setPreferences, so the profile, the local
                            // store and the server update all carry the same new list.
                            updatePlayerIds();
                            profileData.setPreferences(playerIds, profileKey, segment);
                            profileData.printToLog();

                            // Local storage is written before the server update, so it keeps the
                            // new list even if that update later fails.
                            updateFavPlayers(playerIds, context);
                            updateDeviceProfile(context, profileData);
                        }
                    }
                });
    }


    /**
     * Adds the id if it is absent and removes it if present. The list is capped at five, and a new
     * id is silently ignored when five are already stored. For example, with "12,34" and id "34"
     * the result is "12"; with id "56" it is "12,34,56". An empty stored list simply becomes the
     * single id.
     */
    private void updatePlayerIds() {
        if (TextUtils.isEmpty(playerIds)) {
            playerIds = playerId;
        } else {
            ArrayList<String> playerIdArrayList = new ArrayList<>(Arrays.asList(playerIds.split(",")));
            if (playerIdArrayList.contains(playerId)) {
                playerIdArrayList.remove(playerId);
            } else if (playerIdArrayList.size() < 5) {
                playerIdArrayList.add(playerId);
            }
            playerIds = TextUtils.join(",", playerIdArrayList);
            if (TextUtils.isEmpty(playerIds)) {
                playerIds = "";
            }
        }
    }

    /**
     * An empty list clears the favorites through the singleton. Otherwise it stores the raw string
     * and also serializes a list of FavoritePlayer objects.
     */
    private void updateFavPlayers(String playerIdsStr, Context context) {

        if (TextUtils.isEmpty(playerIdsStr)) {
            FavoritePlayersSingleton.INSTANCE.removeFavoritePlayers(context);
        } else {
            List<FavoritePlayer> favoritePlayers = new ArrayList<>();

            FavoritePlayersSingleton.INSTANCE.setFavoritePlayerIDs(context, playerIdsStr);
            String[] playerIds = playerIdsStr.split(",");
            for (String playerId : playerIds) {
                // Only the id is known here, so it is passed for both of the first two arguments
                // and empty strings fill the rest.
                favoritePlayers.add(new FavoritePlayer(playerId, playerId, "", "", ""));
            }


            try {
                // Writes to the app-private file "fav_players", replacing its previous contents.
                // An IOException is only printed, so the singleton keeps the new ids even when the
                // file write fails.
                FileOutputStream fileOutputStream = context.openFileOutput("fav_players", Context.MODE_PRIVATE);
                ObjectOutputStream objectOutput = new ObjectOutputStream(fileOutputStream);
                objectOutput.writeObject(favoritePlayers);
                objectOutput.close();
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Sends the modified profile for the same segment. A successful response moves on to
     * refreshing the segmentation token, and an error reports failure.
     */
    private void updateDeviceProfile(final Context context, ProfileData profileData) {
        BelravelAccountManager.updateDeviceProfileSegmentObservable(segment, profileData, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ProfileData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("YCAuth|Profile|Error", e.toString());
                        onActionCompleted(context, false);
                    }

                    @Override
                    public void onNext(ProfileData profileData) {
                        if (profileData != null) {
                            Log.d("YCAuth|Seg|Profile", "Success updating profile");
                            profileData.printToLog();
                            updateSegmentationToken(context);
                        }
                    }
                });
    }

    /**
     * Final step of the chain. After the token arrives, it posts UserSSOConfigLoadedEvent on RxBus
     * so subscribers can reload, then reports success.
     */
    private void updateSegmentationToken(final Context context) {
        BelravelAccountManager.getSegmentationTokenObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SegmentationToken>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("YCAuth|Seg|Profile", e.toString());
                        onActionCompleted(context, false);
                    }

                    @Override
                    public void onNext(SegmentationToken segmentationToken) {
                        Log.d("YCAuth|Seg", "Success getting new token");
                        RxBus.getInstance().post(new UserSSOConfigLoadedEvent());
                        onActionCompleted(context, true);
                    }
                });
    }

    /**
     * The result is delivered only when the context implements OnProfileUpdatedListener. Other
     * contexts get no notification, on success or on failure.
     */
    private void onActionCompleted(Context context, boolean success) {
        if (context instanceof OnProfileUpdatedListener) {
            ((OnProfileUpdatedListener) context).onProfileUpdated(success);
        }
    }
}
