package com.belravel.nba.mobile.application.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.application.teams.DLeagueTeamActivity;

/**
 * Opens the team page: {@code yc://feature/TEAM?id=<team id>&tricode=<tricode>}; the tricode gives
 * the title bar its team colour and logo.
 */
public class DLeagueTeamResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] { "TEAM" };
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);
        return DLeagueTeamActivity.buildIntent(context, id, ycUrl.getQueryParameter("tricode"));
    }
}
