package com.belravel.nba.mobile.application.teams;

import android.content.Context;
import android.content.Intent;

import com.belravel.nba.mobile.statistics.team.TeamListLoadingActivity;

/**
 * The app's team list; a tapped team opens its team page (the click set in IntegrationInitializer).
 */
public class DLeagueTeamListActivity extends TeamListLoadingActivity {

    public static Intent buildIntent(Context context) {
        return new Intent(context, DLeagueTeamListActivity.class);
    }
}
