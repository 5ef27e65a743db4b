package com.belravel.common.android.util;

import android.content.Context;
import android.content.Intent;

/**
 * Resolves the yc:// links of the features (or actions) it names into an Intent. A null Intent
 * means the resolver did its work itself.
 */
public abstract class AbstractYcUrlResolver {

    protected String url;
    protected String id;
    protected String title;
    protected String majorResource;
    protected String minorResource;

    public abstract Intent resolve(YCUrl ycUrl, Context context);

    public abstract String[] getFeatures();

    /** Reads the common parameters of the link into the fields; absent ones become null. */
    protected void parseYCUrl(YCUrl ycUrl) {
        url = ycUrl.getQueryParameter("url");
        id = ycUrl.getQueryParameter("id");
        title = ycUrl.getQueryParameter("title");
        majorResource = ycUrl.getQueryParameter("majorResource");
        minorResource = ycUrl.getQueryParameter("minorResource");
    }
}
