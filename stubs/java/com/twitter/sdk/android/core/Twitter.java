// Stand-in for Twitter Kit's com.twitter.sdk.android.core.Twitter (not served by the Maven
// registry). It contacts no server; it keeps the configuration it was started with.
package com.twitter.sdk.android.core;

public class Twitter {

    private static TwitterConfig config;

    private Twitter() {
    }

    public static synchronized void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
        if (twitterConfig.logger != null) {
            twitterConfig.logger.d("Twitter initialized, debug = " + twitterConfig.debug);
        }
    }
}
