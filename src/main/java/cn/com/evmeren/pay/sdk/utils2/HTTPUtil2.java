/*
 * Sends form requests to HTTP endpoints and turns their JSON replies into maps. sendWithDefaults
 * adds a serial number, a transaction code and fixed platform fields, then passes the map to
 * postRequest. postRequest posts the map through SimpleHttpsClient and merges the reply's data and
 * header objects into one map. uploadFiles instead writes a hand-built multipart/form-data body
 * over HttpURLConnection, sending the text fields first and then each file's bytes, and parses the
 * reply with JsonTool. postRequest logs its failures and returns null instead of throwing.
 */
package cn.com.evmeren.pay.sdk.utils2;

import android.util.Log;

import cn.com.evmeren.pay.sdk.http.HttpSendResult;
import cn.com.evmeren.pay.sdk.http.SimpleHttpsClient;
import cn.com.evmeren.pay.sdk.utils.JsonTool;
import cn.com.evmeren.pay.sdk.utils.JsonUtils;
import cn.com.evmeren.pay.sdk.utils.StringUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class HTTPUtil2 {
	public static String cachedUrl = null;

	/**
	 * Joins the optional prefix, the current time in milliseconds and two random GUID strings;
	 * with a null prefix only the time and the GUIDs remain.
	 */
	private static String createSerial(String txncd) {
		StringBuffer strb = new StringBuffer();
		if (txncd != null)
			strb.append(txncd);
		strb.append(System.currentTimeMillis());
		strb.append(StringUtils.getRandomGUID());
		strb.append(StringUtils.getRandomGUID());
		return strb.toString();
	}

	/**
	 * 加入默认属性
	 * 
	 * @param url
	 * @param maps
	 * @return
	 */
	public static Map<String, Object> sendWithDefaults(String url,Map<String, String> maps) {
		Map<String, Object> returnMap = null;
		// A null or empty URL returns null before any defaults are added or anything is sent.
		if (url == null || "".equals(url)) {
			return returnMap;
		}
		if (maps == null) {
			maps = new HashMap<String, String>();
		}
		// One serial fills both spellings of the serial key, and a value the caller already set
		// for either key is kept; the caller's map is changed in place.
		String serial = createSerial(null);
		if (!maps.containsKey("SERLNO")) {
			maps.put("SERLNO", serial);
		}
		if (!maps.containsKey("SERL_NO")) {
			maps.put("SERL_NO", serial);
		}
		try {
			String txn = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
			maps.put("TXN_CD", txn);
			maps.put("MCID", "");
		} catch (Exception e) {
		}
		// These three fields are always overwritten, whatever the caller passed.
		maps.put("PLAT", "3");
		maps.put("VERSION", "1.0");
		maps.put("CONTTYPE", "text/html");
		// Only absolute http or https URLs are sent; any other URL returns null, with the defaults
		// already written into the map.
		if (url.indexOf("http://") == 0 || url.indexOf("https://") == 0) {
			returnMap = postRequest(url, maps);
		}
		return returnMap;
	}

	/**
	 * 上传文件 请求
	 * 
	 * @param httpUrl
	 * @param params
	 * @param files
	 * @throws IOException
	 */
	public static Map<String, Object> uploadFiles(String httpUrl,Map<String, String> params, Map<String, File> files)throws IOException {
		String MULTIPART_FORM_DATA = "multipart/form-data";
		String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
		String CHARSET = "UTF-8";

		URL url = new URL(httpUrl);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setReadTimeout(20 * 1000);
		conn.setDoInput(true);// 允许输入流
		conn.setDoOutput(true);// 允许输出流
		conn.setUseCaches(false); // 不允许使用缓存
		conn.setRequestMethod("POST"); // 请求方式
		conn.setRequestProperty("connection", "keep-alive");
		conn.setRequestProperty("Charsert", "UTF-8");
		// The boundary declared here must match every part delimiter written below, so the body is
		// built from the same BOUNDARY value.
		conn.setRequestProperty("Content-Type", MULTIPART_FORM_DATA + ";boundary=" + BOUNDARY);

		StringBuilder sb = null;
		sb = new StringBuilder();
		// Each text field becomes its own part: a delimiter line, headers, a blank line, the
		// value, then CRLF. params must not be null because it is iterated directly.
		for (Map.Entry<String, String> entry : params.entrySet()) {// 构建表单字段内容
			sb.append("--");
			sb.append(BOUNDARY);
			sb.append("\r\n");
			sb.append("Content-Disposition: form-data; name=\""+ entry.getKey() + "\"\r\n");
			sb.append("Content-Type: text/plain; charset=" + CHARSET+ "\r\n");
			sb.append("Content-Transfer-Encoding: 8bit" + "\r\n");
			sb.append("\r\n");
			sb.append(entry.getValue());
			sb.append("\r\n");
		}

		DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
		// getBytes() with no argument encodes with the platform default charset.
		outStream.write(sb.toString().getBytes());// 发送表单字段数据

		// 文件部分的字节流数据处理
		if (files != null) {
			for (Map.Entry<String, File> file : files.entrySet()) {
				StringBuilder sb1 = new StringBuilder();
				sb1.append("--");
				sb1.append(BOUNDARY);
				sb1.append("\r\n");
				// Every file is sent under the same field name uploadfile, with the File's own
				// name as the filename; the map key is not used.
				sb1.append("Content-Disposition: form-data; name=\"uploadfile\"; filename=\""+ file.getValue().getName() + "\"\r\n");
				sb1.append("Content-Type: application/octet-stream; charset="+ CHARSET + "\r\n");
				sb1.append("\r\n");

				outStream.write(sb1.toString().getBytes());
				InputStream is = new FileInputStream(file.getValue());
				byte[] buffer = new byte[1024];
				int len = 0;
				// Copies the file into the request body in chunks of up to 1024 bytes.
				while ((len = is.read(buffer)) != -1) {
					outStream.write(buffer, 0, len);
				}

				is.close();
				outStream.write("\r\n".getBytes());
			}
		}

		// 请求结束标志
		byte[] end_data = ("--" + BOUNDARY + "--" + "\r\n").getBytes();
		// The delimiter with two trailing dashes closes the last part and ends the multipart body.
		outStream.write(end_data);
		outStream.flush();

		// 得到响应码
		int res = conn.getResponseCode();
		InputStream in = conn.getInputStream();
		StringBuilder sb2 = new StringBuilder();
		// Only a 200 status is read; any other status leaves sb2 empty, and the empty string is
		// what gets parsed. Each byte is appended as one char.
		if (res == 200) {
			int ch;
			while ((ch = in.read()) != -1) {
				sb2.append((char) ch);
			}
		}
		outStream.close();
		conn.disconnect();
		return JsonTool.getMapObject(sb2.toString());
	}

	/**
	 * post 请求
	 * @param url
	 * @param params
	 * @return
	 */
	public static Map<String, Object> postRequest(String url,Map<String, String> params) {
		Map<String, Object> returnMap = null;
		if (url == null || "".equals(url) ) {
			return returnMap;
		}
		if (params == null){
			params = new HashMap<String, String>();
		}
		Log.i("HTTPUtil", url);
		Log.i("HTTPUtil", params.toString());
		String responseBody = null;
        try {
        	SimpleHttpsClient client = new SimpleHttpsClient();
    		String encoding = "UTF-8";
    		// char_set picks the encoding: 01 gives GB2312, and 02, any other value or a missing
    		// key gives UTF-8.
    		if(params.containsKey("char_set")){
    			String char_set = params.get("char_set");
    			if("01".equals(char_set)){
    				encoding = "GB2312";
    			}else if("02".equals(char_set)){
    				encoding = "UTF-8";
    			}
    		}
            HttpSendResult result = client.postRequest(url, params, 30000, encoding);
            Log.i("HTTPUtil", "http.status="+ result.getStatus());
            // A non-200 status leaves responseBody null, so the method returns null, as it also
            // does after any exception.
            if(result.getStatus() == 200) {
                responseBody = result.getResponseBody();
                Log.i("HTTPUtil", "http.returnValue="+ responseBody);
            }
        } catch (Exception e) {
        	Log.i("HTTPUtil", "http.Exception="+ e.getMessage());
            e.printStackTrace();
        }
        if (responseBody != null) {
			String head = null;
			String body = null;
			try {
				// The reply must be a JSON object whose header and data members are objects. A
				// missing header leaves both strings null; a missing data member leaves only body
				// null.
				head = new JSONObject(responseBody).getJSONObject("header").toString();
				body = new JSONObject(responseBody).getJSONObject("data").toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The data keys go in first and the header keys are added over them, so on a name
			// clash the header value wins.
			returnMap = JsonUtils.getMapObject(body);
			returnMap.putAll(JsonUtils.getMapObject(head));
		}
		return returnMap;
	}

	public static void main(String[] args) {
	}
}
