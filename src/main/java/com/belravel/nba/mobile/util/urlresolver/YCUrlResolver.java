/*
 * Turns a link string into an Intent and starts it. The one instance is built by init, whose
 * constructor fills two maps from name to resolver: one for feature links and one for action
 * links. Each resolver is filed under every name its getFeatures returns. intentForUrl sends links
 * that are not yc links to WebActivity. For yc links it looks up the resolver and returns its
 * Intent, or null when no resolver is registered. resolveUrl starts whatever Intent comes back.
 */
package com.belravel.nba.mobile.util.urlresolver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.BoxScoreResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.MediaResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.MenuOpenActionResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.NewsResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.PhoneCallActionResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.PodcastResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.ScoresResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.StoreFavoritePlayersResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.StoreFavoriteTeamResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.StreamGateResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.ToggleFavoritePlayerResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.ToggleFavoriteTeamResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.UserLogoutResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.VideoOnDemandResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.WebsiteResolver;
import com.belravel.nba.mobile.web.WebActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Resolves links: {@code yc://feature/NAME?...} through the feature resolver registered for NAME,
 * {@code yc://action/NAME?...} through the action resolver, and web links in {@link WebActivity}.
 */
public class YCUrlResolver implements URLResolver {

    /**
     * Null until init runs, so get() returns null before then.
     */
    private static YCUrlResolver instance;

    /**
     * Features and actions are kept in separate maps, so one name can have a feature resolver and
     * an action resolver at the same time.
     */
    private final Map<String, AbstractYcUrlResolver> featureResolvers = new HashMap<>();
    private final Map<String, AbstractYcUrlResolver> actionResolvers = new HashMap<>();

    /**
     * Only init calls this. The box score class is passed on to BoxScoreResolver, and each
     * resolver below is filed under the names it reports.
     */
    private YCUrlResolver(Class boxScoreActivityClass) {
        addOrOverrideFeatureResolver(new MediaResolver());
        addOrOverrideFeatureResolver(new NewsResolver());
        addOrOverrideFeatureResolver(new PodcastResolver());
        addOrOverrideFeatureResolver(new ScoresResolver());
        addOrOverrideFeatureResolver(new StreamGateResolver());
        addOrOverrideFeatureResolver(new VideoOnDemandResolver());
        addOrOverrideFeatureResolver(new WebsiteResolver());
        addOrOverrideFeatureResolver(new BoxScoreResolver(boxScoreActivityClass));
        addorOverrideActionResolver(new MenuOpenActionResolver());
        addorOverrideActionResolver(new PhoneCallActionResolver());
        addorOverrideActionResolver(new StoreFavoritePlayersResolver());
        addorOverrideActionResolver(new StoreFavoriteTeamResolver());
        addorOverrideActionResolver(new ToggleFavoritePlayerResolver());
        addorOverrideActionResolver(new ToggleFavoriteTeamResolver());
        addorOverrideActionResolver(new UserLogoutResolver());
    }

    /** Creates the singleton; the application calls it once at start. No link opens the home class. */
    public static void init(Class homeActivityClass, Class boxScoreActivityClass) {
        // Calling init again replaces the instance, and with it every resolver registered through
        // the add methods since.
        instance = new YCUrlResolver(boxScoreActivityClass);
    }

    public static YCUrlResolver get() {
        return instance;
    }

    public void addOrOverrideFeatureResolver(AbstractYcUrlResolver resolver) {
        // A name that is already mapped is replaced, so the resolver registered last for a name
        // handles it. For example, a second resolver that also reports "WEBSITE" takes over
        // website links.
        for (String feature : resolver.getFeatures()) {
            featureResolvers.put(feature, resolver);
        }
    }

    public void addorOverrideActionResolver(AbstractYcUrlResolver resolver) {
        for (String feature : resolver.getFeatures()) {
            actionResolvers.put(feature, resolver);
        }
    }

    @Override
    public void resolveUrl(String url, Context context) {
        // A plain resolve is a PUSH launch.
        resolveUrl(url, context, LaunchType.PUSH);
    }

    @Override
    public void resolveUrl(String url, Context context, LaunchType launchType) {
        Intent intent = intentForUrl(url, context, launchType);
        // A null Intent, such as for a yc link with no resolver, starts nothing and raises no
        // error.
        if (intent != null) {
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a Context that is not
            // an Activity, such as the application.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    public void resolveUrl(YCUrl url, Context context, LaunchType launchType) {
        // The parsed link is turned back into a string and parsed again in intentForUrl.
        resolveUrl(url.toStringUrl(), context, launchType);
    }

    /**
     * Runs the link's resolver and returns its Intent without starting it. Links without a
     * registered resolver give null.
     */
    @Override
    public Intent intentForUrl(String url, Context context, LaunchType launchType) {
        YCUrl ycUrl = new YCUrl(url);
        if (!ycUrl.isYCLink()) {
            // Any link that is not a yc link opens in the in-app browser. The extra key matches
            // WebActivity.EXTRA_URL.
            return new Intent(context, WebActivity.class).putExtra("Web activity extra url", url);
        }
        AbstractYcUrlResolver resolver = (ycUrl.isAction() ? actionResolvers : featureResolvers).get(ycUrl.getFeature());
        if (resolver == null) {
            DLog.v("YCUrlResolver", "No resolver for " + url);
            return null;
        }
        Intent intent = resolver.resolve(ycUrl, context);
        // For PUSH_TOP, FLAG_ACTIVITY_CLEAR_TOP makes Android close the activities above an
        // existing instance of the target instead of stacking a new one.
        if (intent != null && launchType == LaunchType.PUSH_TOP) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        return intent;
    }
}
