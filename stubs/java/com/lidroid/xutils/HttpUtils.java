/*
 * Stand-in for xUtils 2's com.lidroid.xutils.HttpUtils (xUtils is not served by any registry):
 * the one call PayManager makes, a form request over HttpURLConnection on its own thread, with
 * the result handed to the callback on the main thread.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    /**
     * The hosts that the system property gwsc.server redirects: where it is set, a request to one
     * of them goes to that base with the same path.
     */
    private static final String[] SERVER_HOSTS = { "https://mall.example", "https://pay.shop.example",
            "https://sdk.payservice.example" };

    private int mTimeout = 15 * 1000;

    /**
     * Sets both the connect and the read timeout, in milliseconds.
     */
    public HttpUtils configTimeout(int timeout) {
        mTimeout = timeout;
        return this;
    }

    /**
     * This send returns nothing and starts a new thread for each call, unlike xUtils, whose send
     * returns an HttpHandler through which the caller can cancel the request.
     */
    public void send(final HttpRequest.HttpMethod method, String url, final RequestParams params,
            final RequestCallBack<String> callBack) {
        final String target = serverUrl(url);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    final String result = request(method, target, params);
                    mainHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<String>(result));
                        }
                    });
                } catch (final HttpException e) {
                    mainHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            callBack.onFailure(e, e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    private String request(HttpRequest.HttpMethod method, String url, RequestParams params) throws HttpException {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(mTimeout);
            conn.setReadTimeout(mTimeout);
            conn.setRequestMethod(method.name());
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream os = conn.getOutputStream();
            os.write(params.encodeBody().getBytes("UTF-8"));
            os.close();

            int code = conn.getResponseCode();
            if (code >= 300) {
                throw new HttpException(code + " " + conn.getResponseMessage());
            }
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = is.read(buffer)) != -1) {
                bos.write(buffer, 0, n);
            }
            is.close();
            return bos.toString("UTF-8");
        } catch (IOException e) {
            throw new HttpException(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String serverUrl(String url) {
        String server = System.getProperty("gwsc.server");
        if (server != null) {
            for (String host : SERVER_HOSTS) {
                if (url.startsWith(host + "/")) {
                    return server + url.substring(host.length());
                }
            }
        }
        return url;
    }
}
