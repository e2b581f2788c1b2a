/*
 * Base class for the mall's HTTP runners. Subclasses build a parameter map, wrap it with
 * addCommonParams into jsonStr plus token and a random jsonpCallback, and call doGet. doGet turns
 * the map into an escaped query string, fetches the reply, strips the callback wrapper and passes
 * the text to onHandleHttpRet. Reply checks decide success from rcode or stat and map error codes
 * to string-resource messages. A reply equal to the token-error text sends the user to login.
 * Paging helpers read an HttpPageParam from the event for the request and return an advanced one
 * with the results.
 */
package com.dornevan.gwsc.httprunner;

import android.net.Uri;
import android.text.TextUtils;

import com.base.core.AndroidEventManager;
import com.base.core.Event;
import com.base.core.EventCode;
import com.base.core.StringIdException;
import com.base.core.XApplication;
import com.base.core.http.XHttpException;
import com.base.core.http.XHttpRunner;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.dornevan.gwsc.GWApplication;
import com.dornevan.gwsc.GWEventCode;
import com.dornevan.gwsc.R;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.UUID;

import org.apache.http.Header;
import org.json.JSONObject;

public abstract class HttpRunner extends XHttpRunner {

    /**
     * Builds the full GET URL, sends it, collects the reply text into sb (the success body or the
     * failure body), and parses it. sb is read as soon as client.get returns, so the reply must
     * already have been delivered by then. A failure with no body yields an empty string.
     */
    protected JSONObject doGet(final Event event, String url, HashMap<String, String> params) throws Exception {
        String fixUrl = createGetUrl(event, url, params);
        XApplication.getLogger().info(this.getClass().getName() + " execute url = " + fixUrl);

        final StringBuffer sb = new StringBuffer();
        AsyncHttpClient client = buildHttpClient();
        checkAndSetWapProxy(client);
        client.get(fixUrl,
                new XHttpRunner.ResponceHandlerWare(new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        sb.append(responseString);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        if (responseString != null) {
                            sb.append(responseString);
                        }
                    }

                    @Override
                    public void onProgress(int bytesWritten, int totalSize) {
                        // Reports percent of bytes received, so 512 of 2048 gives 25. An unknown
                        // total (0 or less) reports 0, which avoids dividing by zero.
                        event.setProgress(totalSize > 0 ? bytesWritten * 100 / totalSize : 0);
                    }
                }, event));

        return onGetHandleHttpRet(sb.toString(), params);

    }

    /**
     * Appends key=value pairs only for values that are not empty; null or empty values drop their
     * key entirely. Pair order follows HashMap iteration, so it is not fixed.
     */
    protected String createGetUrl(Event event, String url, HashMap<String, String> params) throws Exception {
        String fixUrl = url;
        if (params.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (String key : params.keySet()) {
                String value = params.get(key);
                if (!TextUtils.isEmpty(value)) {
                    // Uri.encode leaves ( ) ! ' * unescaped, so the loops below percent-encode
                    // them too; for example "a(b)" becomes "a%28b%29".
                    value = Uri.encode(value);
                    while (value.contains("(")){
                        value = value.replace("(", "%28");
                    }
                    while (value.contains(")")){
                        value = value.replace(")", "%29");
                    }
                    while (value.contains("\"")){
                        value = value.replace("\"", "%22");
                    }
                    while (value.contains("!")){
                        value = value.replace("!", "%21");
                    }
                    while (value.contains("'")){
                        value = value.replace("'", "%27");
                    }
                    while (value.contains("*")){
                        value = value.replace("*", "%2A");
                    }
                    sb.append(key).append("=").append(value).append("&");
                }
            }
            // Drops the trailing '&'. If every value was empty, no '?' is added and the URL is
            // returned unchanged.
            if (sb.length() > 0) {
                fixUrl += "?" + sb.substring(0, sb.length() - 1);
            }
        }
        return fixUrl;
    }

    @Override
    protected JSONObject onHandleHttpRet(String ret, String url, RequestParams params) throws Exception {
        // The reply is URL-decoded as UTF-8 before parsing, so a '+' in it becomes a space.
        return onHandleHttpRet(URLDecoder.decode(ret, "utf-8"));
    }

    /**
     * Unwraps a callback reply. With jsonpCallback "u", the reply "u({...})" loses "u" and becomes
     * "({...})", then its first and last characters are cut to leave "{...}". Without a
     * jsonpCallback the text is parsed as it is. This path does not URL-decode.
     */
    protected JSONObject onGetHandleHttpRet(String ret, HashMap<String, String> params) throws Exception {
        XApplication.getLogger().info(this.getClass().getName() + " uuidret:" + ret);
        String jsonpCallback = params.get("jsonpCallback");
        if (!TextUtils.isEmpty(jsonpCallback)) {
            // jsonpCallback 是uuid
            ret = ret.replace(jsonpCallback, "");
            if (ret.endsWith(")")) {
                ret = ret.substring(1, ret.length() - 1);
            }
        }
        return onHandleHttpRet(ret);
    }

    /**
     * Rewrites the given map in place and returns it. All existing entries are serialized into one
     * JSON string under jsonStr, so {id=5} becomes jsonStr={"id":"5"}; an empty map gets "{}". The
     * token and a new random jsonpCallback are then added as top-level parameters.
     */
    protected HashMap<String, String> addCommonParams(HashMap<String, String> params) {
        if (params.isEmpty()) {
            params.put("jsonStr", "{}");
        } else {
            String jsonStr = new JSONObject(params).toString();
            params.clear();
            params.put("jsonStr", jsonStr);
        }

        params.put("token", GWApplication.getToken());
        params.put("jsonpCallback", UUID.randomUUID().toString());
        return params;
    }

    /**
     * Works like the map version but takes JSON text that is already built; null or empty text
     * becomes "{}".
     */
    protected HashMap<String, String> addCommonParams(String jsonStr) {
        HashMap<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(jsonStr)) {
            params.put("jsonStr", "{}");
        } else {
            params.put("jsonStr", jsonStr);
        }

        params.put("token", GWApplication.getToken());
        params.put("jsonpCallback", UUID.randomUUID().toString());
        return params;
    }

    /**
     * Builds RequestParams instead: the JSON goes under cond instead of jsonStr, and no
     * jsonpCallback is added.
     */
    protected RequestParams addCommonRequestParams(HashMap<String, String> params) {
        RequestParams requestParams = new RequestParams();
        if (params.isEmpty()) {
            requestParams.put("cond", "{}");
        } else {
            String jsonStr = new JSONObject(params).toString();
            requestParams.put("cond", jsonStr);
        }

        requestParams.put("token", GWApplication.getToken());
        return requestParams;
    }

    /**
     * Adds curPage and pageSize. With no HttpPageParam on the event this is page 1 of 10;
     * otherwise the values come from that object, so the second request of a list asks for page 2.
     */
    protected void addPageParam(HashMap<String, String> params, Event event) {
        HttpPageParam pageParam = event.findParam(HttpPageParam.class);
        if (pageParam == null) {
            params.put("curPage", "1");
            params.put("pageSize", "10");
        } else {
            params.put("curPage", pageParam.getPageIndex());
            params.put("pageSize", pageParam.getPageSize());
        }
    }

    /**
     * Works like the map version but writes to RequestParams under the keys PageIndex and
     * PageSize.
     */
    protected void addPageParam(RequestParams params, Event event) {
        HttpPageParam pageParam = event.findParam(HttpPageParam.class);
        if (pageParam == null) {
            params.put("PageIndex", "1");
            params.put("PageSize", "10");
        } else {
            params.put("PageIndex", pageParam.getPageIndex());
            params.put("PageSize", pageParam.getPageSize());
        }
    }

    /**
     * Returns the paging state for the next request. After the first page this is a new
     * HttpPageParam at curPage 2; otherwise the event's own object is advanced by one page, for
     * example from 2 to 3.
     */
    protected HttpPageParam addReturnPageParam(Event event, boolean hasmore) {
        HttpPageParam pageParam = event.findParam(HttpPageParam.class);
        if (pageParam == null) {
            pageParam = new HttpPageParam(hasmore);
        } else {
            pageParam.onReturnPageSize(hasmore);
        }
        return pageParam;
    }

    @Override
    protected String addUrlCommonParams(String url) {
        // Returns the URL unchanged; query parameters are added by createGetUrl instead.
        return url;
    }

    protected String addUrlCommonParams(Event event, String url, HashMap<String, String> params) throws Exception {
        // With params, builds the query URL the way doGet does; with null params, returns url
        // unchanged.
        return params != null ? createGetUrl(event, url, params) : url;
    }

    @Override
    protected boolean checkRequestSuccess(JSONObject jsonObject) {
        boolean b = false;
        try {
            if (jsonObject.has("rcode")) {
                String rcode = jsonObject.getString("rcode");
                if ("0".equals(rcode)) {
                    b = true;
                }
            } else if (jsonObject.has("stat")) {
                String rcode = jsonObject.getString("stat");
                if ("1".equals(rcode)) {
                    b = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            b = false;
        }
        return b;
    }

    @Override
    protected boolean checkRequestSuccess(String strJson) {
        try {
            return "0".equals(new JSONObject(strJson).getString("rcode"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected JSONObject onHandleHttpRet(String ret) throws Exception {
        // A reply equal to the token_error string starts the login event, queues a new token
        // request, and then throws, so the caller gets no result.
        if (XApplication.getApplication().getString(R.string.token_error).equals(ret)) {
            AndroidEventManager.getInstance().runEvent(EventCode.LoginActivityLaunched);
            AndroidEventManager.getInstance().pushEvent(GWEventCode.HTTP_GetToken);
            throw new StringIdException(R.string.token_error_msg);
        }
        return super.onHandleHttpRet(ret);
    }

    @Override
    protected void onHandleXError(JSONObject jo) throws Exception {
        if (jo.has("resultMsg")) {
            String resultMsg = jo.getString("resultMsg");
            throw new XHttpException(0, resultMsg);
        } else if (jo.has("rcode")) {
            String rcode = jo.getString("rcode");
            ThrowMessage(rcode);
        }
    }

    /**
     * Always throws: each listed rcode maps to its string resource, and any other value maps to
     * resultcode_unkown.
     */
    protected void ThrowMessage(String rcode) throws Exception {
        if ("1".equals(rcode)) {
            throw new StringIdException(R.string.resultcode_1);
        } else if ("2".equals(rcode)) {
            throw new StringIdException(R.string.resultcode_2);
        } else if ("3".equals(rcode)) {
            throw new StringIdException(R.string.resultcode_3);
        } else if ("4".equals(rcode)) {
            throw new StringIdException(R.string.resultcode_4);
        } else if ("1001".equals(rcode)) {
            throw new StringIdException(R.string.resultcode_1001);
        } else if ("1002".equals(rcode)) {
            throw new StringIdException(R.string.resultcode_1002);
        } else if ("1003".equals(rcode)) {
            throw new StringIdException(R.string.resultcode_1003);
        } else if ("1004".equals(rcode)) {
            throw new StringIdException(R.string.resultcode_1004);
        } else if ("1024".equals(rcode)) {
            throw new StringIdException(R.string.resultcode_1001);
        } else if ("1101".equals(rcode)) {
            throw new StringIdException(R.string.resultcode_1101);
        } else if ("1201".equals(rcode)) {
            throw new StringIdException(R.string.resultcode_1201);
        } else if ("1202".equals(rcode)) {
            throw new StringIdException(R.string.resultcode_1202);
        } else if ("1203".equals(rcode)) {
            throw new StringIdException(R.string.resultcode_1203);
        } else if ("1204".equals(rcode)) {
            throw new StringIdException(R.string.resultcode_1204);
        } else {
            throw new StringIdException(R.string.resultcode_unkown);
        }
    }
}
