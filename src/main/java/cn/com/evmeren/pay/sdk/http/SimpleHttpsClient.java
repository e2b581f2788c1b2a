/*
 * Posts a URL-encoded form over HttpURLConnection and collects the status and body into an
 * HttpSendResult. The body is encoded in the given charset and written with a fixed length. The
 * reply is read from the input stream below status 400 and from the error stream otherwise, then
 * decoded with the same charset. Any exception is logged, and the result is returned as it stands.
 */
package cn.com.evmeren.pay.sdk.http;

import com.base.core.http.XHttpRunner;

import cn.com.evmeren.pay.sdk.utils.DebugUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP(S) 表单请求
 */
public class SimpleHttpsClient {

    private static final String TAG = "SimpleHttpsClient";

    /**
     * 以 POST 发送表单（application/x-www-form-urlencoded），值为空的参数不发送
     *
     * @param url     请求地址
     * @param params  表单参数
     * @param timeout 连接与读取超时，毫秒
     * @param charset 参数与应答的字符集
     * @return 应答状态码和应答内容；请求失败时状态码为 -1
     */
    public HttpSendResult postRequest(String url, Map<String, String> params, int timeout, String charset) {
        HttpSendResult result = new HttpSendResult();
        HttpURLConnection conn = null;
        try {
            StringBuilder form = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Only a null value is skipped; for example, {a=1, b=null, c=x} gives a=1&c=x.
                    if (entry.getValue() == null) {
                        continue;
                    }
                    // The separator goes before every pair but the first, so the body has no
                    // leading or trailing ampersand.
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    form.append(URLEncoder.encode(entry.getKey(), charset)).append('=')
                            .append(URLEncoder.encode(entry.getValue(), charset));
                }
            }
            byte[] body = form.toString().getBytes(charset);

            conn = (HttpURLConnection) new URL(XHttpRunner.fixServerUrl(url)).openConnection();
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
            // The declared length is the encoded byte count, which must equal exactly what is
            // written next.
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();

            int status = conn.getResponseCode();
            // getErrorStream can return null, so the body may be absent while the status is still
            // recorded.
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in != null) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, len);
                }
                in.close();
                result.setResponseBody(new String(bytes.toByteArray(), charset));
            }
            // The status is set only after the body is fully read, so an exception while reading
            // leaves it unset.
            result.setStatus(status);
        } catch (Exception e) {
            DebugUtil.e(TAG, url + " " + e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }
}
