package com.belravel.common.android.util;

import android.net.Uri;

import java.io.Serializable;
import java.util.Locale;

/**
 * An in-app link: {@code yc://feature/NAME/?k=v} opens a feature, {@code yc://action/NAME?k=v} runs
 * an action. The feature or action name is the first path segment.
 */
public class YCUrl implements Serializable {

    private final String url;

    public YCUrl(String url) {
        this.url = url == null ? "" : url;
    }

    private Uri uri() {
        return Uri.parse(url);
    }

    public boolean isYCLink() {
        return "yc".equalsIgnoreCase(uri().getScheme());
    }

    public boolean isAction() {
        return "action".equalsIgnoreCase(uri().getHost());
    }

    /** The feature or action name, upper-cased; "" when the link has none. */
    public String getFeature() {
        String segment = uri().getPathSegments().isEmpty() ? "" : uri().getPathSegments().get(0);
        return segment.toUpperCase(Locale.US);
    }

    /** The decoded value of the parameter, or null when the link does not have it. */
    public String getQueryParameter(String key) {
        return uri().isHierarchical() ? uri().getQueryParameter(key) : null;
    }

    public String getQueryParameterIgnoreCase(String key) {
        if (!uri().isHierarchical()) {
            return null;
        }
        for (String name : uri().getQueryParameterNames()) {
            if (name.equalsIgnoreCase(key)) {
                return uri().getQueryParameter(name);
            }
        }
        return null;
    }

    /** The raw query string, without the '?', or null when there is none. */
    public String getRequestQueryString() {
        return uri().getEncodedQuery();
    }

    /** The link as text. */
    public String toStringUrl() {
        return url;
    }

    @Override
    public String toString() {
        return url;
    }
}
