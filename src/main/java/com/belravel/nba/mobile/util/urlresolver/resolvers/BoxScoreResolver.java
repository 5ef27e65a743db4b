/*
 * Handles GT_BOX links. It builds an Intent for the activity class given to its constructor and
 * puts the link's id in the game id extra.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;

/**
 * Opens the app's box score screen for the link's game id.
 */
public class BoxScoreResolver extends AbstractYcUrlResolver {

    private final Class boxScoreActivityClass;

    public BoxScoreResolver(Class boxScoreActivityClass) {
        this.boxScoreActivityClass = boxScoreActivityClass;
    }

    @Override
    public String[] getFeatures() {
        return new String[]{"GT_BOX"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        // The inherited id is read only after parseYCUrl has handled this link.
        parseYCUrl(ycUrl);
        Intent intent = new Intent(context, boxScoreActivityClass);
        intent.putExtra("Game stats tab activity extra game id", id);
        return intent;
    }
}
