package com.belravel.nba.mobile.util;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import com.belravel.common.android.application.BaseApplication;
import com.belravel.nba.mobile.data.Team;
import com.belravel.nba.mobile.util.config.Config;
import com.nbaimd.nbadl.android.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Team logos and colours by tricode, from the team table that ships with the app
 * (res/raw/teams.csv). The table is read once, on first use.
 */
public class LogoFactory {

    private static final String TAG = "LogoFactory";

    /** Colour used for a tricode the table does not know. */
    private static final String DEFAULT_COLOR = "#1D428A";

    /** The background a logo is drawn for. */
    public enum BackgroundType {
        /** The team mark for a light background (lists, headers). */
        LIGHT,
        /** The wide wordmark shown in a team-coloured title bar. */
        WORDMARK
    }

    private static Map<String, Team> teams;

    /** The team with this tricode (any case), or null when the table has none. */
    public static Team getTeamforTricode(String triCode) {
        if (triCode == null) {
            return null;
        }
        return getTeams().get(triCode.trim().toUpperCase(Locale.US));
    }

    /**
     * The logo URL of the team for the background. WORDMARK gives the logo file with "_wordmark"
     * before its extension. Paths in the table are under the feed server; null for an unknown team.
     */
    public static String logoUrl(String triCode, BackgroundType type) {
        Team team = getTeamforTricode(triCode);
        if (team == null || team.logoUrl.isEmpty()) {
            return null;
        }
        String url = team.logoUrl;
        if (type == BackgroundType.WORDMARK) {
            int dot = url.lastIndexOf('.');
            url = dot > url.lastIndexOf('/') ? url.substring(0, dot) + "_wordmark" + url.substring(dot)
                    : url + "_wordmark";
        }
        return url.startsWith("/") ? Config.getBaseUrl() + url : url;
    }

    /** The team's primary colour as "#RRGGBB" (a default blue for an unknown team). */
    public static String primaryColorForTriCode(String triCode) {
        Team team = getTeamforTricode(triCode);
        return team == null ? DEFAULT_COLOR : team.primaryColor;
    }

    public static int primaryColorIntForTriCode(String triCode) {
        return parse(primaryColorForTriCode(triCode));
    }

    public static int secondaryColorIntForTriCode(String triCode) {
        Team team = getTeamforTricode(triCode);
        return parse(team == null ? DEFAULT_COLOR : team.secondaryColor);
    }

    private static int parse(String color) {
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return Color.parseColor(DEFAULT_COLOR);
        }
    }

    private static synchronized Map<String, Team> getTeams() {
        if (teams == null) {
            Map<String, Team> table = new LinkedHashMap<>();
            Context context = BaseApplication.getInstance();
            if (context == null) {
                // No application yet: nothing to read from, try again on the next call.
                return table;
            }
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getResources().openRawResource(R.raw.teams), StandardCharsets.UTF_8))) {
                reader.readLine(); // header
                for (String line; (line = reader.readLine()) != null; ) {
                    String[] columns = line.split(",", -1);
                    if (columns.length >= 7) {
                        Team team = new Team(columns);
                        table.put(team.triCode.toUpperCase(Locale.US), team);
                    }
                }
            } catch (IOException e) {
                Log.e(TAG, "Could not read the team table", e);
            }
            teams = table;
        }
        return teams;
    }
}
