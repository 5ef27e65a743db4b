/*
 * Maps the VOICE_SEARCH feature to the voice search screen; the link's parameters are never read,
 * so every such link gives the same Intent with no extras.
 */
package com.belravel.houndify;

import android.content.Context;
import android.content.Intent;

import com.hound.android.fd.VoiceSearchActivity;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;

/**
 * Opens voice search (yc://feature/VOICE_SEARCH) on the Houndify instance the application set up.
 */
public class HoundifyResolver extends AbstractYcUrlResolver {

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        return new Intent(context, VoiceSearchActivity.class);
    }

    @Override
    public String[] getFeatures() {
        return new String[] { "VOICE_SEARCH" };
    }
}
