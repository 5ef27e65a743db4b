package com.belravel.common.android.bus.events;

/**
 * Posted when the user's profile and segmentation token have been refreshed.
 */
public class UserSSOConfigLoadedEvent {
}
