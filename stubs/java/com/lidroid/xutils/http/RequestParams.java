/*
 * Stand-in for xUtils 2's com.lidroid.xutils.http.RequestParams (xUtils is not served by any
 * registry): form body fields, sent by HttpUtils.send as application/x-www-form-urlencoded.
 */
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    private final List<String[]> mBodyParams = new ArrayList<String[]>();

    /**
     * Adds one field; a name added twice is sent twice.
     */
    public void addBodyParameter(String name, String value) {
        // Only text fields; xUtils 2 also takes File values for uploads.
        mBodyParams.add(new String[] { name, value });
    }

    /**
     * The fields as a UTF-8 form body, in the order they were added. A field with a null value
     * is sent as its name alone.
     */
    public String encodeBody() {
        StringBuilder sb = new StringBuilder();
        try {
            for (String[] param : mBodyParams) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(param[0], "UTF-8"));
                if (param[1] != null) {
                    sb.append('=').append(URLEncoder.encode(param[1], "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
