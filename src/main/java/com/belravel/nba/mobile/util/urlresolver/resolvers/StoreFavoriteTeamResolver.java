/*
 * Saves the favorite team named in a FAV_TEAM link and returns null, working through three chained
 * RxJava calls run on the io scheduler and observed on the main thread. The DEFAULT segment device
 * profile is fetched and given the tricode under favorite_team, the team is applied locally, the
 * profile is saved back, and a new segmentation token is fetched before a UserSSOConfigLoadedEvent
 * is posted. An error at any step, or the final success, is passed to the context when it
 * implements OnProfileUpdatedListener.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.util.Pair;

import com.belravel.common.android.bus.events.UserSSOConfigLoadedEvent;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.accounts.OnProfileUpdatedListener;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.data.ProfileData;
import com.belravel.nba.mobile.accounts.data.SegmentationToken;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.c2dm.NotificationTag;
import com.belravel.nba.mobile.c2dm.NotificationTags;
import com.belravel.nba.mobile.data.Team;
import com.belravel.nba.mobile.personalization.TeamFavoriteSingleton;
import com.belravel.nba.mobile.util.LogoFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StoreFavoriteTeamResolver extends AbstractYcUrlResolver {

    /**
     * Tricode from the name query parameter, null when absent. The callbacks read these fields
     * when they run, so a later resolve call changes what an unfinished chain sees.
     */
    String teamTriCode;
    String segment;
    String profileKey;

    @Override
    public String[] getFeatures() {
        return new String[] { "FAV_TEAM" };
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {

        // Fields are filled before the chain starts because its callbacks read them after this
        // method returns.
        parseYCUrl(ycUrl);
        teamTriCode = ycUrl.getQueryParameter("name");
        segment = "DEFAULT";
        profileKey = "favorite_team";

        // First get the Device profile and modify the data
        getDeviceProfile(context);

        // Second send/save the updated favorite team to the device profile

        return null;
    }

    /**
     * Step one: fetch the profile; on success store the tricode in it, apply the team locally,
     * then start step two.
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

                        // A null profile stops the chain without saving or telling the listener.
                        if (pd != null) {
                            Log.d("YCAuth|Seg|Profile", "Success getting profile");
                            pd.setPreferences(teamTriCode, profileKey, segment);
                            pd.printToLog();
                            // Runs before the save, so local state changes even if saving the
                            // profile later fails.
                            updateTeamSelection(context);
                            updateDeviceProfile(context, pd);
                        }
                    }
                });
    }

    /**
     * Applies the team on the device. A tricode that LogoFactory resolves is published as three
     * key/value pairs on RxBus, stored as the favorite, and has all its notification tags enabled;
     * an unknown, null or empty tricode clears the favorite and posts "remove favorite team"
     * instead.
     */
    private void updateTeamSelection(Context context) {
        Team team = LogoFactory.getTeamforTricode(teamTriCode);
        // Both checks must pass; for example a missing name parameter leads to the removal branch.
        if(team!=null && !TextUtils.isEmpty(teamTriCode)) {
            //noinspection unchecked
            Pair<String, String> p[] = new Pair[] {
                    new Pair<>("Home activity shared prefs favorite team id", team.id),
                    new Pair<>("Home activity shared prefs favorite team tricode", team.triCode),
                    new Pair<>("Home activity shared prefs favorite team name", team.name)
            };
            RxBus.getInstance().post(p);
            TeamFavoriteSingleton.INSTANCE.setFavorite(context, team.triCode, team.name, team.id);

            NotificationTags tags = BetterC2DMManager.getTeamTagData(teamTriCode);
            for (NotificationTag tag : tags) {
                // Tags are marked enabled in memory only; the call below sends just the first
                // tag's id.
                tag.enabled=true;
            }

            // Only a device registered for notifications sends the team setting.
            if (BetterC2DMManager.isRegistered()) {
                BetterC2DMManager.updateTeamSetting(team.triCode, team.id, tags.get(0).tag_id, true, null);
            }
        } else {
            TeamFavoriteSingleton.INSTANCE.removeFavorite(context);
            RxBus.getInstance().post("remove favorite team");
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
     * report success; the token itself is not used.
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
