/*
 * Saves the favorite players named in a FAV_PLAYERS link and returns null, doing the work through
 * three chained RxJava calls run on the io scheduler with results on the main thread. The DEFAULT
 * segment device profile is fetched, the ids are written into it under favorite_players, the local
 * favorites are refreshed, and the profile is saved back; then a new segmentation token is fetched
 * and a UserSSOConfigLoadedEvent posted. An error at any step, or the final success, is reported
 * to the context when it implements OnProfileUpdatedListener.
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
import com.belravel.nba.mobile.accounts.data.SegmentationToken;
import com.belravel.nba.mobile.personalization.FavoritePlayersSingleton;
import com.belravel.nba.mobile.personalization.data.FavoritePlayer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StoreFavoritePlayersResolver extends AbstractYcUrlResolver {

    /**
     * Comma-separated ids from the ids query parameter, null when absent. The callbacks read these
     * fields when they run, so they see whatever the latest resolve call set.
     */
    String playersIds;
    String segment;
    String profileKey;

    @Override
    public String[] getFeatures() {
        return new String[] { "FAV_PLAYERS" };
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {

        // Fields are set before the chain starts because its callbacks read them later, after this
        // method has returned.
        parseYCUrl(ycUrl);
        playersIds = ycUrl.getQueryParameter("ids");
        segment = "DEFAULT";
        profileKey = "favorite_players";

        // First get the Device profile and modify the data
        getDeviceProfile(context);

        // Second send/save the updated favorite players to the device profile

        return null;
    }

    /**
     * Step one: fetch the profile; on success write the ids into it, refresh local favorites, then
     * start step two.
     */
    private void getDeviceProfile(Context context) {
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
                    public void onNext(ProfileData pd) {

                        // A null profile ends the chain without saving or telling the listener.
                        if (pd != null) {
                            Log.d("YCAuth|Seg|Profile", "Success getting profile");
                            // Done before updateDeviceProfile so the saved profile carries the new
                            // ids.
                            pd.setPreferences(playersIds, profileKey, segment);
                            pd.printToLog();
                            updateFavPlayers(playersIds, context);
                            updateDeviceProfile(context, pd);
                        }
                    }
                });
    }

    /**
     * Mirrors the ids locally: a null or empty string clears every favorite; otherwise the ids are
     * stored through FavoritePlayersSingleton and a list of FavoritePlayer objects is serialized
     * to the private file fav_players. Example: "12,34" gives two players whose id and name are
     * "12" and "34"; split does not trim, so "12, 34" yields " 34".
     */
    private void updateFavPlayers(String playerIdsStr, Context context) {
        if (android.text.TextUtils.isEmpty(playerIdsStr)) {
            FavoritePlayersSingleton.INSTANCE.removeFavoritePlayers(context);
            return;
        }

        ArrayList<FavoritePlayer> favoritesPlayers = new ArrayList<>();
        FavoritePlayersSingleton.INSTANCE.setFavoritePlayerIDs(context, playerIdsStr);

        String[] playerIDs = playerIdsStr.split(",");
        for (String id : playerIDs) {
            // the ID doubles as the player name
            favoritesPlayers.add(new FavoritePlayer(id, id, "", "", ""));
        }
        try {
            // MODE_PRIVATE replaces any earlier file content rather than appending.
            FileOutputStream fos =
                    context.openFileOutput("fav_players", Context.MODE_PRIVATE);
            ObjectOutputStream os = new ObjectOutputStream(fos);
            os.writeObject(favoritesPlayers);
            os.close();
            fos.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Step two: save the changed profile back; a non-null result moves on to the token refresh.
     */
    private void updateDeviceProfile(Context context, ProfileData pd) {
        BelravelAccountManager.updateDeviceProfileSegmentObservable(segment, pd, true)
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
                    public void onNext(ProfileData pd) {
                        if (pd != null) {
                            Log.d("YCAuth|Seg|Profile", "Success updating profile");
                            pd.printToLog();
                            updateSegmentationToken(context);
                        }
                    }
                });
    }

    /**
     * Step three: fetch a fresh segmentation token, announce it with UserSSOConfigLoadedEvent and
     * report success; the token object itself is not used here.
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
                    public void onNext(SegmentationToken st) {
                        Log.d("YCAuth|Seg", "Success getting new token");
                        RxBus.getInstance().post(new UserSSOConfigLoadedEvent());
                        onActionCompleted(context, true);
                    }
                });
    }

    /**
     * Only a context implementing OnProfileUpdatedListener hears the outcome; other contexts get
     * no callback.
     */
    private void onActionCompleted(Context context, boolean success) {
        if(context instanceof OnProfileUpdatedListener) {
            ((OnProfileUpdatedListener) context).onProfileUpdated(success);
        }
    }
}
