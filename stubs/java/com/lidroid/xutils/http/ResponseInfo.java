/*
 * Stand-in for xUtils 2's com.lidroid.xutils.http.ResponseInfo (xUtils is not served by any
 * registry): the body of a successful reply.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    /**
     * Only the body; xUtils 2's also carries statusCode.
     */
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
