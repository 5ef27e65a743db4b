package com.belravel.common.integration.util;

import android.content.Context;
import android.content.Intent;

/**
 * Turns in-app links into screens.
 */
public interface URLResolver {

    /** How the resolved screen is put on the back stack. */
    enum LaunchType { PUSH, PUSH_TOP }

    /** Starts what the link names. */
    void resolveUrl(String url, Context context);

    void resolveUrl(String url, Context context, LaunchType launchType);

    /** The Intent for the link, not started; null when the link's work needs no screen. */
    Intent intentForUrl(String url, Context context, LaunchType launchType);
}
