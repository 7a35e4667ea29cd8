/*
 * Sends a map as a URL-encoded form POST and hands the answer back on the main thread. post starts
 * a new thread for each call. execute builds the body, writes it and reads a 200 reply. deliver
 * moves the single outcome to the main looper. A non-200 status or an I/O error becomes onFailure
 * with the exception text.
 */
package com.chuanglan.cllc.net;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Form POST (application/x-www-form-urlencoded, UTF-8) on a worker thread; the callback runs on
 * the main thread.
 */
public class HttpRequest {

    private static final int TIMEOUT_MS = 15000;
    private final String url;

    public HttpRequest(String url) {
        this.url = url;
    }

    public void post(final Map<String, String> params, final HttpCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                String error = null;
                // Only IOException becomes onFailure. A runtime exception, such as one from a null
                // params map, ends the thread with no callback.
                try {
                    body = execute(params);
                } catch (IOException e) {
                    // For a 404 answer this gives "java.io.IOException: HTTP 404".
                    error = e.toString();
                }
                deliver(callback, body, error);
            }
        }, "cllc-http").start();
    }

    private String execute(Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            // Keys and values are encoded separately and joined with '=' and '&'. A null value is
            // sent empty, so {a=null, b="x y"} gives "a=&b=x+y", in the map's iteration order.
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        byte[] bytes = form.toString().getBytes("UTF-8");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Fixed-length mode sends Content-Length and requires exactly bytes.length bytes to be
            // written.
            conn.setFixedLengthStreamingMode(bytes.length);
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the server declares.
            return buffer.toString("UTF-8");
        } finally {
            // Runs on success, on a non-200 status and on read errors alike.
            conn.disconnect();
        }
    }

    private static void deliver(final HttpCallback callback, final String body, final String error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.onSuccess(body);
                } else {
                    callback.onFailure(error);
                }
            }
        });
    }
}
