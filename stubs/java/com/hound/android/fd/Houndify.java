// Stand-in for the Houndify voice-search SDK's com.hound.android.fd.Houndify (not served by the
// Maven registry; the real one sends speech to Houndify's servers). It keeps the credentials and
// the request info factory; its voice search is VoiceSearchActivity, which hears nothing.
package com.hound.android.fd;

import android.content.Context;

/**
 * The shared voice-search instance.
 */
public class Houndify {

    private static Houndify instance;

    private String clientId;
    private String clientKey;
    private DefaultRequestInfoFactory requestInfoFactory;

    private Houndify() {
    }

    public static synchronized Houndify get(Context context) {
        if (instance == null) {
            instance = new Houndify();
        }
        return instance;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientKey(String clientKey) {
        this.clientKey = clientKey;
    }

    public void setRequestInfoFactory(DefaultRequestInfoFactory requestInfoFactory) {
        this.requestInfoFactory = requestInfoFactory;
    }

    /** A search needs credentials and a request info factory. */
    boolean isConfigured() {
        return clientId != null && clientKey != null && requestInfoFactory != null;
    }
}
