// Stand-in for Twitter Kit's com.twitter.sdk.android.core.TwitterAuthConfig (not served by the
// Maven registry): the app's consumer key and secret, which no server is told here.
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
    }
}
