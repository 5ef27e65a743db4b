/*
 * Maps the TEAM_LIST feature to the team list screen through DLeagueTeamListActivity.buildIntent,
 * which builds a plain Intent for that activity; the link's parameters are not read.
 */
package com.belravel.nba.mobile.application.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.application.teams.DLeagueTeamListActivity;

/**
 * Opens the list of teams: {@code yc://feature/TEAM_LIST}.
 */
public class DLeagueTeamListResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] { "TEAM_LIST" };
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        return DLeagueTeamListActivity.buildIntent(context);
    }
}
