package com.belravel.nba.mobile.c2dm;

/**
 * One push notification tag (a topic the device can follow), e.g. a team's news.
 */
public class NotificationTag {

    public String tag_id;
    public boolean enabled;

    public NotificationTag(String tag_id, boolean enabled) {
        this.tag_id = tag_id;
        this.enabled = enabled;
    }
}
