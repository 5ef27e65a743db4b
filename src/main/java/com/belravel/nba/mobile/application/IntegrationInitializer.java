/*
 * Registers D-League features into shared, process-wide registries when an activity calls init:
 * legacy onboarding settings, URL feature and action resolvers on the YCUrlResolver singleton, a
 * YouTube view type in the media item view factory, and the click behaviour of team-list rows.
 * Nothing is kept on the instance, so every effect is global. YCUrlResolver.get() relies on
 * YCUrlResolver.init having run, which NBAMobileApplication.onCreate does during application
 * start.
 */
package com.belravel.nba.mobile.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.nbaimd.nbadl.android.R;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.onboarding.LegacyOnboardingConfig;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.ui.recycler.CustomViewTypeInjector;
import com.belravel.houndify.HoundifyResolver;
import com.belravel.nba.mobile.application.resolvers.DLeaguePersonalizationResolver;
import com.belravel.nba.mobile.application.resolvers.DLeaguePlayerListResolver;
import com.belravel.nba.mobile.application.resolvers.DLeagueProspectWatchResolver;
import com.belravel.nba.mobile.application.resolvers.DLeagueTeamListResolver;
import com.belravel.nba.mobile.application.resolvers.DLeagueTeamResolver;
import com.belravel.nba.mobile.application.resolvers.DLeagueTransactionsResolver;
import com.belravel.nba.mobile.application.teams.DLeagueTeamActivity;
import com.belravel.nba.mobile.gamestats.scores.Team;
import com.belravel.nba.mobile.home.recycler.MediaItemViewFactory;
import com.belravel.nba.mobile.media.MediaIconFactory;
import com.belravel.nba.mobile.onboarding.DefaultOnboardingPageActionFactory;
import com.belravel.nba.mobile.onboarding.DefaultOnboardingSettingsChecker;
import com.belravel.nba.mobile.statistics.team.TeamListLoadingActivity;
import com.belravel.nba.mobile.ui.OnItemClickFactory;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.OneTrustResolver;
import com.belravel.youtube.YoutubeViewHolderCreator;

public class IntegrationInitializer {

    // Custom view type used for YouTube media items
    private static final int YOUTUBE_VIEW_TYPE = 1000;

    /**
     * Needs an Activity because the onboarding config is built with it; the YouTube setup uses the
     * activity's Application for resources and the API key string.
     */
    public void init(Activity activity) {
        Application application = activity.getApplication();

        // The enabled flag comes from YinzMenuActivity and page content from the configured base
        // URL, together with a settings checker built on this activity and a default page action
        // factory.
        LegacyOnboardingConfig.init(
                activity,
                YinzMenuActivity.ONBOARDING_ENABLED,
                activity.getString(R.string.config_base_url),
                new DefaultOnboardingSettingsChecker(activity),
                new DefaultOnboardingPageActionFactory()
        );

        // Each call adds a resolver to the shared YCUrlResolver, or overrides an existing one, so
        // URL handling across the app reaches these D-League features.
        YCUrlResolver.get().addOrOverrideFeatureResolver(new DLeaguePlayerListResolver());
        initYoutubePlayer(application);
        YCUrlResolver.get().addOrOverrideFeatureResolver(new DLeagueProspectWatchResolver());
        YCUrlResolver.get().addOrOverrideFeatureResolver(new DLeagueTeamResolver());
        YCUrlResolver.get().addOrOverrideFeatureResolver(new DLeagueTeamListResolver());
        YCUrlResolver.get().addOrOverrideFeatureResolver(new DLeaguePersonalizationResolver());
        YCUrlResolver.get().addOrOverrideFeatureResolver(new DLeagueTransactionsResolver());
        YCUrlResolver.get().addOrOverrideFeatureResolver(new HoundifyResolver());
        // OneTrustResolver is registered twice, as an action resolver and, through a separate
        // instance, as a feature resolver.
        YCUrlResolver.get().addorOverrideActionResolver(new OneTrustResolver());
        YCUrlResolver.get().addOrOverrideFeatureResolver(new OneTrustResolver());

        setTeamActivityClicks();
    }

    /**
     * Installs a factory in TeamListLoadingActivity's static slot; each team list asks it for a
     * listener bound to its own context, and a tap opens DLeagueTeamActivity.
     */
    private void setTeamActivityClicks() {
        TeamListLoadingActivity.setOnItemClickFactory(new OnItemClickFactory() {
            @Override public OnItemClickListener createOnClickListener(final Context context) {
                return new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        Intent intent = new Intent(context, DLeagueTeamActivity.class);
                        // The tapped row's tag must hold the team id as a String; a tag of another
                        // type throws ClassCastException here, and a null tag sends a null extra.
                        intent.putExtra("d league team id extra", (String) view.getTag());
                        context.startActivity(intent);
                    }
                };
            }
        });

        new OnItemClickFactory() {
            @Override public OnItemClickListener createOnClickListener(final Context context) {
                return new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // This listener reads a Team object from the row tag and passes both its
                        // id and its tri code.
                        Team team = (Team) view.getTag();
                        String teamId = team.id;
                        Intent intent = new Intent(context, DLeagueTeamActivity.class);
                        intent.putExtra("d league team id extra", teamId);
                        intent.putExtra("d league team tri code extra", team.triCode);
                        context.startActivity(intent);
                    }
                };
            }
        };
    }


    /**
     * Builds a YouTube view holder creator and registers it under YOUTUBE_VIEW_TYPE, then
     * registers an injector that returns that same number, so the shared type number is what links
     * a media item to the YouTube holder.
     */
    private void initYoutubePlayer(Application application) {
        // The generic VIDEO bitmap is wrapped as the placeholder drawable; the large overlay
        // drawable is passed alongside it.
        Bitmap generic = MediaIconFactory.getGenericBitmap(application, MediaItem.Type.VIDEO);
        YoutubeViewHolderCreator viewHolderCreator = new YoutubeViewHolderCreator(
                YOUTUBE_VIEW_TYPE,
                application.getString(R.string.youtube_api_key),
                new BitmapDrawable(application.getResources(), generic),
                application.getResources().getDrawable(R.drawable.item_video_overlay_large_mob)
        );
        MediaItemViewFactory.getInstance().putCustomViewHolderCreator(YOUTUBE_VIEW_TYPE, viewHolderCreator);
        MediaItemViewFactory.getInstance().registerCustomViewType(new CustomViewTypeInjector<MediaItem>() {
            @Override
            public int getViewType(MediaItem mediaItem) {
                // Only items whose video_type is YOUTUBE get 1000; every other item, including
                // other video types, gets -1.
                if (mediaItem.video_type == MediaItem.VideoType.YOUTUBE) {
                    return YOUTUBE_VIEW_TYPE;
                } else {
                    return -1;
                }
            }
        });
    }
}
