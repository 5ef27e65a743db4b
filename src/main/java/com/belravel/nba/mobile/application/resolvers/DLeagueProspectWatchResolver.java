package com.belravel.nba.mobile.application.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.home.CardListActivity;

/**
 * Opens prospect watch as a card list at the link's path:
 * {@code yc://feature/PROSPECT_WATCH?path=<card list path>&title=...}.
 */
public class DLeagueProspectWatchResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] { "PROSPECT_WATCH" };
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        return CardListActivity.buildIntent(context, ycUrl, false);
    }
}
