package com.belravel.common.android.analytics;

import java.util.ArrayList;

/**
 * Analytics calls the common library hands to the app.
 */
public interface ThirdPartyAnalyticsInterface {

    void trackEvent(String event);

    void trackEventWithExtras(String event, ArrayList<String> params);

    void startTrackingMediaItem(String item, double duration, String title, String source);

    void trackMediaEvent(String event, String item, double duration);
}
