/*
 * Makes one HttpURLConnection per call, sends the params and headers, reads the whole response
 * into a Connection and then disconnects. Failures do not throw: they are logged, and the returned
 * Connection keeps only what was set before, for example responseCode 0 and data null when the
 * host cannot be reached, so callers check successfulResponse.
 */
package com.belravel.common.android.network;

import android.net.Uri;

import com.belravel.common.android.util.DLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Makes blocking HTTP requests; call it off the main thread.
 */
public class ConnectionFactory {

    public enum RequestMethod { GET, POST }

    /**
     * GET sends the params in the query string; POST sends them form-encoded in the body, or sends
     * body when one is given. Headers are added as given.
     */
    public static Connection getConnection(String url, RequestMethod method, Map<String, String> params,
                                           Map<String, String> headers, String body,
                                           boolean followRedirects, boolean useCaches, boolean readBody) {
        Connection connection = new Connection();
        // Percent-encodes keys and values; {id: "a b"} becomes "id=a%20b".
        Uri.Builder query = new Uri.Builder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                query.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        // Null when no parameter was appended, so then nothing is added to the URL or to the POST
        // body.
        String encoded = query.build().getEncodedQuery();
        String target = url;
        if (method == RequestMethod.GET && encoded != null) {
            // Uses "&" when the URL already has a query, so "feed?id=1" with "t=2" gives
            // "feed?id=1&t=2".
            target += (url.contains("?") ? "&" : "?") + encoded;
        }
        HttpURLConnection http = null;
        try {
            http = (HttpURLConnection) new URL(target).openConnection();
            // 10 s to connect and 10 s for each read; a timeout ends up in the catch block.
            http.setConnectTimeout(10000);
            http.setReadTimeout(10000);
            http.setRequestMethod(method.name());
            http.setInstanceFollowRedirects(followRedirects);
            http.setUseCaches(useCaches);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    http.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (method == RequestMethod.POST) {
                http.setDoOutput(true);
                http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // try-with-resources closes the body stream before getResponseCode is called.
                try (OutputStream out = http.getOutputStream()) {
                    // An explicit body wins over the params; with neither, an empty body is sent.
                    String sent = body != null ? body : encoded == null ? "" : encoded;
                    out.write(sent.getBytes(StandardCharsets.UTF_8));
                }
            }
            connection.responseCode = http.getResponseCode();
            // For 400 and above the body comes from the error stream, which can be null, and then
            // data stays null.
            InputStream in = connection.responseCode < 400 ? http.getInputStream() : http.getErrorStream();
            // With readBody false, data stays null, so successfulResponse is false even for 200.
            if (in != null && readBody) {
                ByteArrayOutputStream content = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    content.write(buffer, 0, n);
                }
                in.close();
                // Set only after the whole body is read; a read failure partway leaves
                // responseCode set but data null.
                connection.data = content.toByteArray();
            }
        } catch (Exception e) {
            DLog.e("Request failed: " + target, e);
        } finally {
            if (http != null) {
                http.disconnect();
            }
        }
        return connection;
    }
}
