/*
 * Turns a media link into an Intent for MediaActivity, or into the account landing page when the
 * link names a single-sign-on feature that is not yet authenticated. The path, isLiveEvents and
 * includeLiveMedia query parameters, plus the inherited title and majorResource, become extras
 * only when non-empty, so MediaActivity sees a missing extra rather than an empty one.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nbaimd.nbadl.android.R;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.media.MediaActivity;

import java.util.Locale;

/**
 * To invoke the media module
 */
public class MediaResolver extends AbstractYcUrlResolver {
    /**
     * Feature names this resolver answers to; the same array instance is handed out on every call.
     */
    private static final String[] features = { "MEDIA", "MEDIA_PAGE", "MEDIA_LIST" };

    @Override
    public String[] getFeatures() {
        return features;
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        // Runs before the inherited title and majorResource fields are read further down.
        parseYCUrl(ycUrl);
        String isLiveEvents = ycUrl.getQueryParameter("isLiveEvents");
        String path = ycUrl.getQueryParameter("path");
        String includeLiveMediaSeg = ycUrl.getQueryParameter("includeLiveMedia");
        DLog.v("YCUrlResolver", "path found: " + path);
        String ssoFeatureId = ycUrl.getQueryParameter("ssoFeatureID");
        boolean isSSO = BelravelAccountManager.isSSOFeature(ssoFeatureId);
        boolean isFeatureAuthenticated = BelravelAccountManager.isFeatureAuthenticated(ssoFeatureId);

        // Both checks are needed: a feature that is not SSO, or an SSO feature already
        // authenticated, falls through to the media screen.
        if(isSSO && !isFeatureAuthenticated) {
            return BelravelAccountManager.initLandingPage(context, ssoFeatureId, ycUrl, false);
        }

        Intent intent = new Intent(context, MediaActivity.class);

        if (!TextUtils.isEmpty(path)) {
            intent.putExtra("Media Activity extra path", path);
        }

        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("Media Activity screen title", title);
        }

        // Case-insensitive match under Locale.US, so "true", "True" and "TRUE" all turn on live
        // mode; any other value, or none, leaves the live flag unset.
        if (!TextUtils.isEmpty(isLiveEvents) &&
                (isLiveEvents.toUpperCase(Locale.US).equals("TRUE"))) {
            // without a path, live events fall back to the default live manifest
            if (TextUtils.isEmpty(path)) {
                intent.putExtra("Media Activity extra path",
                        context.getResources().getString(R.string.LOADING_PATH_MEDIA_LIVE));
            }
            intent.putExtra("Media Activity extra is live", true);
        }

        if (!TextUtils.isEmpty(majorResource)) {
            intent.putExtra("Extra analytics major res", majorResource);
        }

        // The whole request query string is passed on too, so MediaActivity can read parameters
        // this method does not pick out.
        String param = ycUrl.getRequestQueryString();
        if (!TextUtils.isEmpty(param)) {
            intent.putExtra("Media Activity param string", param);
        }

        intent.putExtra("Extra default button link label", context.getString(R.string.media_open_link_label));

        // Any non-empty value, even "false", sets this flag to true.
        if (!TextUtils.isEmpty(includeLiveMediaSeg)) {
            intent.putExtra("Media Activity extra include live media seg button", true);
        }

        return intent;
    }
}
