/*
 * Resolves a SCORES link to ScoresActivity when the path query parameter is missing or empty, and
 * to LeagueScoreActivity otherwise; both get the same link label extra. The path value only
 * chooses the screen and is not passed on.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.nbaimd.nbadl.android.R;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.leaguescores.LeagueScoreActivity;
import com.belravel.nba.mobile.scores.ScoresActivity;

/**
 * Opens the scores screen, or the league scores screen when a path is given
 */
public class ScoresResolver extends AbstractYcUrlResolver {

	/**
	 * Holds the path from the latest resolve call, overwritten on each call.
	 */
	String path;

	@Override
	public String[] getFeatures() {
		return new String[] { "SCORES"};
	}

	@Override
	public Intent resolve(YCUrl ycUrl,Context context) {
		parseYCUrl(ycUrl);
		path = ycUrl.getQueryParameter("path");
		Intent intent = null;
		// Null and "" both count as no path; for example path=league picks LeagueScoreActivity.
		if (path==null||path.length()==0) {
			intent = new Intent(context, ScoresActivity.class);
			intent.putExtra("Extra default button link label", context.getString(R.string.scores_link_label));
		}
		else {
			intent = new Intent(context, LeagueScoreActivity.class);
			intent.putExtra("Extra default button link label", context.getString(R.string.scores_link_label));
		}
		return intent;
	}

}
