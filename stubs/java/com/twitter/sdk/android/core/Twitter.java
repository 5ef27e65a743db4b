// Stand-in for Twitter Kit's com.twitter.sdk.android.core.Twitter (not served by the Maven
// registry). It contacts no server; it logs that it was started.
package com.twitter.sdk.android.core;

public class Twitter {

    private Twitter() {
    }

    public static void initialize(TwitterConfig twitterConfig) {
        if (twitterConfig.logger != null) {
            twitterConfig.logger.d("Twitter initialized, debug = " + twitterConfig.debug);
        }
    }
}
