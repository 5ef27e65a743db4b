/*
 * Maps the TRANSACTIONS feature to the transactions screen; resolve ignores the link and its
 * parameters and returns a new Intent for DLeagueTransactionsActivity with no extras.
 */
package com.belravel.nba.mobile.application.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.application.transactions.DLeagueTransactionsActivity;

/**
 * Opens the league's transactions: {@code yc://feature/TRANSACTIONS}.
 */
public class DLeagueTransactionsResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] { "TRANSACTIONS" };
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        return new Intent(context, DLeagueTransactionsActivity.class);
    }
}
