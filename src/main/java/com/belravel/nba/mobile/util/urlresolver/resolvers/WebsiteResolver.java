/*
 * Handles WEBSITE links by building an Intent for WebActivity. It fills the url and title extras,
 * whose keys match WebActivity.EXTRA_URL and EXTRA_TITLE.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.web.WebActivity;

/**
 * Opens the link's url in the in-app browser, titled from the link.
 */
public class WebsiteResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[]{"WEBSITE"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        // The inherited url and title are read only after parseYCUrl has handled this link.
        parseYCUrl(ycUrl);
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("Web activity extra url", url);
        intent.putExtra("Web activity extra title", title);
        return intent;
    }
}
