package com.belravel.nba.mobile.application.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.home.CardListActivity;

/**
 * Opens the player list as a card list at the link's path:
 * {@code yc://feature/PLAYER_LIST?path=<card list path>&title=...}.
 */
public class DLeaguePlayerListResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] { "PLAYER_LIST" };
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        return CardListActivity.buildIntent(context, ycUrl, false);
    }
}
