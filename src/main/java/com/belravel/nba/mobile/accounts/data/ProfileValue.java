package com.belravel.nba.mobile.accounts.data;

/**
 * One key/value of a device profile segment.
 */
public class ProfileValue {

    public String key;
    public String value;
    public String segment;

    public ProfileValue(String key, String value, String segment) {
        this.key = key;
        this.value = value;
        this.segment = segment;
    }
}
