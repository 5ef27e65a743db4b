package com.belravel.common.android.network;

/**
 * The outcome of one HTTP request: status code and body.
 */
public class Connection {

    public int responseCode;
    public byte[] data;

    public boolean successfulResponse() {
        return responseCode >= 200 && responseCode < 300 && data != null;
    }
}
