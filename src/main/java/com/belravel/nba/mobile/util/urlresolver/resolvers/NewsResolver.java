/*
 * Resolves a NEWS link to the news screen: the inherited id, read after parseYCUrl runs, picks the
 * item through NewsActivity.getIntent, and a news link label is added as an extra.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.nbaimd.nbadl.android.R;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.media.news.NewsActivity;

/**
 * To invoke the news module
 */
public class NewsResolver extends AbstractYcUrlResolver {

	@Override
	public String[] getFeatures() {
		return new String[] { "NEWS" };
	}

	@Override
	public Intent resolve(YCUrl ycUrl,Context context) {
        parseYCUrl(ycUrl);
        Intent intent = NewsActivity.getIntent(context, id);
        // Same extra key the other resolvers use for their default link label.
        intent.putExtra("Extra default button link label", context.getString(R.string.news_open_link_label));
		return intent;
	}

}
