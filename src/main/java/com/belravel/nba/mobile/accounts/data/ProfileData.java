package com.belravel.nba.mobile.accounts.data;

import android.util.Log;

import com.belravel.common.android.xml.Node;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The key/values of one device profile segment, as the profile store sends them:
 * {@code <Profile segment="DEFAULT"><Value key="favorite_team">AUS</Value></Profile>}.
 */
public class ProfileData {

    public final Map<String, ProfileValue> values = new LinkedHashMap<>();

    public ProfileData(Node node) {
        String segment = node.getAttributeWithName("segment");
        for (Node value : node.getChildrenWithName("Value")) {
            String key = value.getAttributeWithName("key");
            values.put(key, new ProfileValue(key, value.text, segment));
        }
    }

    /** The value stored under the key, or null when the segment has none. */
    public ProfileValue get(String key) {
        return values.get(key);
    }

    /** Sets the key to the value (null is stored as "") in the segment. */
    public void setPreferences(String value, String key, String segment) {
        values.put(key, new ProfileValue(key, value == null ? "" : value, segment));
    }

    public void printToLog() {
        for (ProfileValue value : values.values()) {
            Log.d("YCAuth|Profile", value.segment + ": " + value.key + " = " + value.value);
        }
    }
}
