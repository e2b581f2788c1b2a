/*
 * Stand-in for xUtils 2's com.lidroid.xutils.http.client.HttpRequest (xUtils is not served by any
 * registry): only its method names, as HttpUtils.send takes them.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        /**
         * Only POST; xUtils 2 lists GET and other methods too.
         */
        POST
    }
}
