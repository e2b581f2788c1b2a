/*
 * Both calls build the URL from SdkConfig.baseUrl, ShopMobilePay_Config.shopmobilepay and the
 * service name. invokeHTTP posts a UTF-8 form through SimpleHttpsClient and parses the JSON text
 * itself via JsonUtils. post uploads files through HTTPUtil2 and copies from the map it returns.
 */
package cn.com.evmeren.pay.sdk.utils;

import com.base.core.http.XHttpRunner;

import cn.com.evmeren.pay.sdk.app.SdkConfig;
import cn.com.evmeren.pay.sdk.app.ShopMobilePay_Config;
import cn.com.evmeren.pay.sdk.http.HttpSendResult;
import cn.com.evmeren.pay.sdk.http.SimpleHttpsClient;
import cn.com.evmeren.pay.sdk.utils2.HTTPUtil2;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 调用支付平台接口：serviceName 为 ShopMobilePay_Config 中的相对路径，请求发往
 * SdkConfig.baseUrl + "shopmobilepay/" + serviceName。应答为 {"header":{...},"data":{...}}，
 * 返回 data 与 header 合并后的一层结果（同名时以 header 为准）；请求失败时返回 null。
 */
public class HTTPUtil {

    private static final String TAG = "HTTPUtil";
    /**
     * Used for both the connect and read timeouts, in milliseconds.
     */
    private static final int TIMEOUT = 30000;
    private static final String CHARSET = "UTF-8";

    /**
     * 表单 POST 调用接口
     */
    public static Map<String, Object> invokeHTTP(String serviceName, Map<String, String> params)
            throws JSONException {
        String url = SdkConfig.baseUrl + ShopMobilePay_Config.shopmobilepay + serviceName;
        HttpSendResult result = new SimpleHttpsClient().postRequest(url, params, TIMEOUT, CHARSET);
        DebugUtil.i(TAG, url + " http.status=" + result.getStatus());
        // Any status other than 200, including a failed request, gives null; a 200 body that is
        // not JSON throws JSONException to the caller.
        if (result.getStatus() != 200) {
            return null;
        }
        return merge(new JSONObject(result.getResponseBody()));
    }

    /**
     * multipart/form-data 上传文件调用接口
     */
    public static Map<String, Object> post(String serviceName, Map<String, String> params, Map<String, File> files)
            throws IOException {
        String url = SdkConfig.baseUrl + ShopMobilePay_Config.shopmobilepay + serviceName;
        Map<String, Object> reply = HTTPUtil2.uploadFiles(XHttpRunner.fixServerUrl(url), params, files);
        if (reply == null) {
            return null;
        }
        Map<String, Object> result = new HashMap<String, Object>();
        // data is copied only when it is a Map, so a missing or non-object data leaves just the
        // header fields.
        if (reply.get("data") instanceof Map) {
            result.putAll((Map<String, Object>) reply.get("data"));
        }
        result.putAll((Map<String, Object>) reply.get("header"));
        return result;
    }

    private static Map<String, Object> merge(JSONObject reply) throws JSONException {
        Map<String, Object> result = new HashMap<String, Object>();
        JSONObject data = reply.optJSONObject("data");
        if (data != null) {
            result.putAll(JsonUtils.getMapObject(data.toString()));
        }
        // Header goes in after data, so a key such as repcd present in both keeps the header's
        // value; a missing header throws JSONException.
        result.putAll(JsonUtils.getMapObject(reply.getJSONObject("header").toString()));
        return result;
    }
}
