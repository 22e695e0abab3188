/*
 * Sends synchronous form-encoded POST requests and returns the reply as text. sendPostURL builds
 * an application/x-www-form-urlencoded body from the map, writes it, and then reads the whole
 * reply into memory. Any IOException along the way, including an HTTP error status raised by
 * getInputStream, is logged and turned into an empty string. Callers therefore cannot tell a
 * failure from an empty body. The shared instance has no fields.
 */
package com.galderen.sdk_juhe.base;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Blocking HTTP calls of the channels; run them off the main thread.
 */
public class GetDataImpl {
    private static final String TAG = "GetDataImpl";
    private static GetDataImpl instance;

    public static GetDataImpl getInstance() {
        if (instance == null) {
            instance = new GetDataImpl();
        }
        return instance;
    }

    /**
     * Posts params as a form and returns the response body, or "" when the request fails.
     */
    public String sendPostURL(String url, Map<String, String> params) {
        StringBuilder form = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // The separator goes only between pairs: {a=1, b=2} gives a=1&b=2, in the map's
                // iteration order.
                if (form.length() > 0) {
                    form.append('&');
                }
                // Both sides are percent-encoded as UTF-8 with spaces as '+'; a null value gives
                // an empty value, as in key=.
                form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            // Needed so that getOutputStream below can open a request body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Copies in 4 KB chunks until read reports the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                // The body is decoded as UTF-8 whatever charset the server declares.
                return body.toString("UTF-8");
            }
        } catch (IOException e) {
            Log.e(TAG, "sendPostURL " + url + " failed: " + e);
            return "";
        }
    }
}
