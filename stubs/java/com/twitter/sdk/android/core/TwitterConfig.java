// Stand-in for Twitter Kit's com.twitter.sdk.android.core.TwitterConfig (not served by the Maven
// registry): the settings Twitter.initialize is given, built with a Builder.
package com.twitter.sdk.android.core;

import android.content.Context;

public class TwitterConfig {

    public final DefaultLogger logger;
    public final boolean debug;

    private TwitterConfig(Builder builder) {
        logger = builder.logger;
        debug = builder.debug;
    }

    public static class Builder {
        private DefaultLogger logger;
        private boolean debug;

        public Builder(Context context) {
        }

        public Builder logger(DefaultLogger logger) {
            this.logger = logger;
            return this;
        }

        public Builder twitterAuthConfig(TwitterAuthConfig authConfig) {
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public TwitterConfig build() {
            return new TwitterConfig(this);
        }
    }
}
