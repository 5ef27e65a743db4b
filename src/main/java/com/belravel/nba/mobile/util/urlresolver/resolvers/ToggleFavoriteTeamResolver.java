/*
 * Sets or clears the user's single favorite team in response to a "TOGGLE_FAV_TEAM" URL. resolve
 * stores the tricode, segment and profile key, then getDeviceProfile fetches the profile. Sending
 * the tricode that is already stored clears the favorite; any other tricode replaces it. The
 * choice is then applied to the local favorite singleton, RxBus listeners and notification tags.
 * Finally the profile is pushed to the server and a new segmentation token is fetched. Each step
 * runs on the io scheduler, delivers on the main thread and starts the next from its onNext. Any
 * error reports false to an OnProfileUpdatedListener context.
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
import com.belravel.nba.mobile.accounts.data.ProfileValue;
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

public class ToggleFavoriteTeamResolver extends AbstractYcUrlResolver {

    /**
     * Team tricode to add/ remove
     */
    String teamTriCode;

    /**
     * Segment to get or save profile to
     */
    String segment;

    /**
     * Profile key to get or save profile to
     */
    String profileKey;


    @Override
    public String[] getFeatures() {
        return new String[]{"TOGGLE_FAV_TEAM"};
    }

    /**
     * Returns null because nothing is launched. The fields set here are read later by the
     * asynchronous callbacks, so they must be assigned before getDeviceProfile is called.
     */
    @Override
    public Intent resolve(YCUrl url, Context context) {

        parseYCUrl(url);
        teamTriCode = url.getQueryParameter("name");
        segment = "DEFAULT";
        profileKey = "favorite_team";

        getDeviceProfile(context);

        return null;
    }

    private void getDeviceProfile(final Context context) {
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

                    // A null profile stops the chain without saving anything and without notifying
                    // the listener.
                    @Override
                    public void onNext(ProfileData profileData) {
                        if (profileData != null) {
                            Log.d("YCAuth|Seg|Profile", "Success getting profile");
                            ProfileValue favoriteTeam = profileData.get(profileKey);
                            if (favoriteTeam != null) {
                                // Choosing the team already stored turns the request into a
                                // removal. For example, stored "BOS" with request "BOS" saves "",
                                // while request "LAL" replaces it with "LAL".
                                if (favoriteTeam.value.equals(teamTriCode)) {
                                    //selected same team. Remove
                                    teamTriCode = "";
                                }
                            }

                            Log.d("check_team_fav", "onNext() called with: profileData = [" + teamTriCode + "]");
                            profileData.setPreferences(teamTriCode, profileKey, segment);
                            profileData.printToLog();

                            // The local selection is applied before the server update, so it stays
                            // changed even if that update fails.
                            updateTeamSelection(context);
                            updateDeviceProfile(context, profileData);
                        }
                    }
                });
    }


    /**
     * Applies teamTriCode to local state. The favorite branch is taken only when the tricode is
     * non-empty and LogoFactory knows it, so an unknown tricode falls through to removal just like
     * an empty one.
     */
    private void updateTeamSelection(Context context) {

        Team team = LogoFactory.getTeamforTricode(teamTriCode);

        if (team != null && !TextUtils.isEmpty(teamTriCode)) {

            Pair[] pairs = new Pair[3];
            pairs[0] = new Pair<String, String>("Home activity shared prefs favorite team id", team.id);
            pairs[1] = new Pair<String, String>("Home activity shared prefs favorite team tricode", team.triCode);
            pairs[2] = new Pair<String, String>("Home activity shared prefs favorite team name", team.name);

            // The Pair array carries id, tricode and name to RxBus subscribers, keyed by the same
            // strings they use.
            RxBus.getInstance().post(pairs);

            TeamFavoriteSingleton.INSTANCE.setFavorite(context, team.triCode, team.name, team.id);

            NotificationTags tags = BetterC2DMManager.getTeamTagData(teamTriCode);
            // Every notification tag for the team is switched on before being sent.
            for (NotificationTag tag : tags) {
                tag.enabled = true;
            }

            if (BetterC2DMManager.isRegistered()) {
                // The setting is sent only while push registration exists, using the first tag's
                // id.
                BetterC2DMManager.updateTeamSetting(team.triCode, team.id, tags.get(0).tag_id, true, null);
            }

        } else {
            TeamFavoriteSingleton.INSTANCE.removeFavorite(context);
            // Removal is announced with a plain string event rather than the Pair array.
            RxBus.getInstance().post("remove favorite team");
        }

    }




    /**
     * Saves the profile under the same segment. On success it continues to the token refresh; on
     * error it reports failure.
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
     * Last step of the chain. It posts UserSSOConfigLoadedEvent so other components reload with
     * the new token, then reports success.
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
     * Only contexts that implement OnProfileUpdatedListener learn the outcome.
     */
    private void onActionCompleted(Context context, boolean success) {
        if (context instanceof OnProfileUpdatedListener) {
            ((OnProfileUpdatedListener) context).onProfileUpdated(success);
        }
    }
}
