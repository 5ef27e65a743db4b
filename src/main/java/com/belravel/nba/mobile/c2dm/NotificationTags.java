package com.belravel.nba.mobile.c2dm;

import java.util.ArrayList;

/**
 * A list of push notification tags.
 */
public class NotificationTags extends ArrayList<NotificationTag> {
}
