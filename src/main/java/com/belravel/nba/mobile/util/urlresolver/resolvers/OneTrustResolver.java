/*
 * Resolves a ONE_TRUST link to the consent preference center: a new OTPublishersSDK is built on
 * the given context and the Intent from loadPreferenceCenter(true) is returned as is. No query
 * parameters are read.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.lansano.otpublisherssdk.OTPublishersSDK;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;

public class OneTrustResolver extends AbstractYcUrlResolver {

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {

        OTPublishersSDK sdk = new OTPublishersSDK(context);

        return sdk.loadPreferenceCenter(true);
    }

    @Override
    public String[] getFeatures() {
        return new String[] { "ONE_TRUST" };
    }
}
