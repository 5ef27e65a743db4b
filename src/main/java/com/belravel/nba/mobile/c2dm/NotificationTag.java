package com.belravel.nba.mobile.c2dm;

/**
 * One push notification tag (a topic the device can follow), e.g. a team's news.
 */
public class NotificationTag {

    public String tag_id;
    public String name;
    public boolean enabled;

    public NotificationTag(String tag_id, String name, boolean enabled) {
        this.tag_id = tag_id;
        this.name = name;
        this.enabled = enabled;
    }
}
