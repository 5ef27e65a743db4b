/*
 * Maps the MY_FEED feature to the personalization screen; resolve reads no link parameters, so
 * each link gives a plain Intent for that activity with no extras.
 */
package com.belravel.nba.mobile.application.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.application.personalization.DLeaguePersonalizationActivity;

/**
 * Opens My Feed: {@code yc://feature/MY_FEED}.
 */
public class DLeaguePersonalizationResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] { "MY_FEED" };
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        return new Intent(context, DLeaguePersonalizationActivity.class);
    }
}
