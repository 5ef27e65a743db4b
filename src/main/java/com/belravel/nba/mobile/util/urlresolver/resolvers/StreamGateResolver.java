/*
 * Opens a STREAM link's url in a custom tab and returns null, since the tab is launched here
 * rather than by the caller. Before launch, AdobeManager identifiers may be appended to the url;
 * after launch, the typeMajor and typeMinor query parameters and the inherited major and minor
 * resources are sent to AnalyticsManager.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.browser.customtabs.CustomTabsIntent;

import com.nbaimd.nbadl.android.R;
import com.belravel.common.android.analytics.AdobeManager;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.YCUrl;

/**
 * Opens a stream url in a custom tab
 */
public class StreamGateResolver extends AbstractYcUrlResolver {

    /**
     * Start empty but are replaced on each resolve call by the query parameters, which may be
     * null.
     */
    String typeMajor = "";
    String typeMinor = "";

	@Override
	public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);
        typeMajor = ycUrl.getQueryParameter("typeMajor");
        typeMinor = ycUrl.getQueryParameter("typeMinor");
        DLog.v("StreamResolver", "Found web url: " + url);
        // Stitching happens before launch so the opened page receives the identifiers.
        String stitchedUrl = stitchCookies(url);
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(context.getResources().getColor(R.color.team_primary));
        builder.setShowTitle(true);
        CustomTabsIntent customTabsIntent = builder.build();
        // The caller gets null back and has nothing more to start.
        customTabsIntent.launchUrl(context, Uri.parse(stitchedUrl));
        reportAnalytics();
        return null;
	}

    @Override
    public String[] getFeatures() {
        return new String[]{"STREAM"};
    }

    /**
     * Stitch Adobe identifiers to the stream url
     *
     * @param url
     *            the stream url to open
     */
    private String stitchCookies(String url) {
        // Either identifier being non-empty is enough; all three parameters are then appended even
        // if one of them is empty. Example: a url with query a=1 gains &aid=…&mcid=…&reportSuite=…
        // after it.
        if (AdobeManager.ADOBE_ENABLED) {
            if (!TextUtils.isEmpty(AdobeManager.retrieveVisitorIdentification())
                    || !TextUtils.isEmpty(AdobeManager.retrieveMCID())) {
                Uri.Builder builder = Uri.parse(url).buildUpon();
                builder.appendQueryParameter("aid", AdobeManager.retrieveVisitorIdentification())
                        .appendQueryParameter("mcid", AdobeManager.retrieveMCID())
                        .appendQueryParameter("reportSuite", AdobeManager.getReportSuite());
                String stitchedUrl = builder.build().toString();
                DLog.v("StreamResolver", "Stitched url: " + stitchedUrl);
                DLog.v("StreamResolver", "VisitorID: " + AdobeManager.retrieveVisitorIdentification());
                DLog.v("StreamResolver", "MCID: " + AdobeManager.retrieveMCID());
                DLog.v("StreamResolver", "Report Suite: " + AdobeManager.getReportSuite());
                return stitchedUrl;
            }
        }
        // Unchanged url when AdobeManager is disabled or both identifiers are empty.
        return url;
    }

    /**
     * Sends the four values to AnalyticsManager as they are, including null type values when the
     * link had none.
     */
    private void reportAnalytics() {
        DLog.v("StreamResolver", "resourceMajor " + majorResource + " resourceMinor " + minorResource + " typeMajor " + typeMajor + "typeMinor " + typeMinor);
        AnalyticsManager.registerAction(typeMajor, typeMinor, majorResource, minorResource);
    }
}
