package cn.com.evmeren.pay.sdk.http;

import java.util.HashMap;
import java.util.Map;

public class HttpClientUtil {
	
	/**
	 * Splits "k=v&k=v" and returns the value for name, or "" if it is absent. Only the first '='
	 * splits a pair, pieces with no '=' are skipped, and a repeated key keeps its last value. For
	 * example, getValue("a=1&b=x=y", "b") gives "x=y".
	 */
	public static String getValue(String str, String name) {
		String[] strs = str.split("&");
		Map map = new HashMap();
		for (String s : strs) {
			int i = s.indexOf("=");
			if (i != -1) {
				map.put(s.substring(0, i), s.substring(i + 1));
			}
		}
		return map.get(name) == null ? "" : (String) map.get(name);
	}

	/**
	 * HTTPS请求，Map形式请求
	 * 
	 * @param reqUrl
	 *            请求地址
	 * @param datastr
	 *            请求内容
	 * @return String
	 */
	public static String sendAndRecv(String reqUrl, String datastr,
			String charset) {

		Map<String, String> data = null;
		String[] strs = datastr.split("&");
		// Any charset code other than "00" or "01", including null, keeps this UTF-8 default.
		String charsetValue = "UTF-8";
		data = new HashMap<String, String>();
		// 00:GBK\ 01:GB2312\UTF-8(02)
		if ("00".equals(charset)) {
			charsetValue = "GBK";
		} else if ("01".equals(charset)) {
			charsetValue = "GB2312";
		} else if ("02".equals(charset)) {
			charsetValue = "UTF-8";
		}
		// Uses the same pair rules as getValue: first '=' splits, no '=' skips, last duplicate
		// wins.
		for (int i = 0; i < strs.length; i++) {
			String str = strs[i];
			int pos = str.indexOf('=');
			if (pos != -1) {
				data.put(str.substring(0, pos), str.substring(pos + 1));
			}
		}
		return sendAndRecvMap(reqUrl, data, charsetValue);
	}

	/**
	 * HTTPS请求，Map形式请求
	 * 
	 * @param reqUrl
	 *            请求地址
	 * @param data
	 *            请求参对
	 * @return String
	 */
	public static String sendAndRecvMap(String reqUrl,
			Map<String, String> data, String charset) {
		SimpleHttpsClient client = new SimpleHttpsClient();
		// The timeout argument is 60 * 100 = 6000.
		HttpSendResult sendResult = client.postRequest(reqUrl, data, 60 * 100,
				charset);
		return sendResult.getResponseBody();
	}

	/**
	 * 功能描述：签名 <br>
	 * 
	 * @param plainText
	 *            明文
	 * @param pwd
	 *            密码
	 * @return String 密文
	 */
	public String MD5Sign(String plainText, String pwd) {

		MD5CryptImpl md5 = new MD5CryptImpl();
		// The key is appended after the text, and the MD5 of plainText + pwd is returned as
		// lowercase hex.
		return md5.cryptMd5(plainText + pwd);
	}

	/**
	 * MD5验证方法
	 *
	 * 功能描述：验证 <br>
	 * 
	 * @param text
	 *            明文
	 * @param md5
	 *            密文
	 * @param pwd
	 *            密码
	 * @return true/false 成功/失败
	 */
	public boolean MD5Verify(String text, String md5, String pwd) {

		// 根据传入的密钥进行验证
		String mdString = MD5Sign(text, pwd);
		// The match is case-sensitive, so an uppercase hex value never verifies.
		if (mdString.equals(md5)) {
			return true;
		} else {
			return false;
		}
	}
}
