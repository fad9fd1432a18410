/*
 * Runs an HTTP GET on a new thread against a fixed host and reads the whole body as UTF-8 text.
 * The body or an error message is delivered through a URLConnectionCallback. Callbacks run on that
 * worker thread, so any UI work inside them must be posted to the main thread.
 */
package com.cyvonex.appengine.warmup.utils;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class URLConnectionHelper {
    /**
     * urlPath is appended to this unchanged, so it must carry its own leading slash and any
     * already encoded query string.
     */
    public static final String host = "http://stage-api.example";


    public static void getRequest(final String urlPath, final URLConnectionCallback lister, final String headerKey, final String headerValue) {
        new Thread() {
            public void run() {
                BufferedReader reader = null;
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(host + urlPath);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setDoInput(true);
                    conn.setDoOutput(false);
                    // Both timeouts are 5000 ms; a timeout is thrown as an exception and reaches
                    // onFail through its toString().
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    // Only one optional header is supported, and only when both its key and value
                    // are non-empty.
                    if (!TextUtils.isEmpty(headerKey) && !TextUtils.isEmpty(headerValue)) {
                        conn.setRequestProperty(headerKey, headerValue);
                    }
                    conn.connect();

                    // With a listener present, a non-200 status sends the status message to onFail
                    // and the body is not read.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        if (lister != null) {
                            lister.onFail(conn.getResponseMessage());
                            return;
                        }
                    }

                    reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));
                    StringBuilder builder = new StringBuilder();
                    String response = null;
                    while ((response = reader.readLine()) != null) {
                        // readLine strips line breaks, so a multi-line body arrives joined into
                        // one line.
                        builder.append(response);
                    }
                    String back = builder.toString().trim();
                    Vklogger.e("onscuess 打印响应 " + back);
                    if (lister != null) {
                        //返回json字符串
                        lister.onSuccess(back);
                    }

                } catch (final Exception e) {
                    if (null != lister) {
                        lister.onFail(e.toString());
                        Vklogger.e("onfail 打印响应" + e.toString());
                    }
                } finally {
                    // The finally block closes the reader and then disconnects, on every path
                    // including the early return.
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (null != conn) {
                        conn.disconnect();
                    }
                }
            }
        }.start();
    }

}
