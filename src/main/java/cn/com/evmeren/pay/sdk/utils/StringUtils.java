/*
 * Formats and parses the strings used for amounts, dates, versions and identifiers. The amount
 * helpers convert between yuan text and fen (hundredths), and the date helpers slice fixed
 * yyyyMMddHHmmss strings. The null-tolerant converters map null and the text "null" to "" or 0.
 * genSN builds serial numbers from a prefix, the clock and two MD5-based random pieces from
 * getRandomGUID.
 */
package cn.com.evmeren.pay.sdk.utils;

import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

	public static String ObToAmtStr(Object ob, int len) {
		// Empty or null input gives "0.00" whatever len is; otherwise the text must parse as a
		// double, or Double.valueOf throws NumberFormatException.
		if ("".equals(string(ob))) {
			return "0.00";
		}
		return amtToStr(Double.valueOf(string(ob)), len);
	}

	/**
	 * 获得金额的字符串表示--保留len位小数
	 * 
	 * @param amt
	 * @param len
	 * @return
	 */
	public static String amtToStr(double amt, int len) {
		String result;
		try {
			result = amt + "";
			BigDecimal big = new BigDecimal(Double.valueOf(result));

			// HALF_DOWN rounds an exact tie toward zero, so 1.5 with len 0 gives "1", while 1.51
			// gives "2".
			result = big.setScale(len, BigDecimal.ROUND_HALF_DOWN) + "";
		} catch (Exception e) {
			e.printStackTrace();
			result = "0.00";
		}
		return result;
	}

	/**
	 * 逐段比较版本号，version 低于 appversion 时返回 true
	 */
	public static boolean confirmUpdate(String version, String appversion) {
		boolean result = false;
		try {
			
				String[] vs = version.split("\\.");
			
				String[] avs = appversion.split("\\.");
				int vs_len = vs.length;
				int avs_len = avs.length;
				// Versions with different segment counts leave the result false, and equal
				// versions also give false. A non-numeric segment reached before any difference is
				// caught and gives false. Example: "1.2.3" against "1.3.0" stops at the second
				// segment with 2 < 3 and returns true.
				if (vs_len == avs_len) {
					for (int i = 0; i < avs_len; i++) {
						int part_vs = Integer.parseInt(vs[i]);
						int part_avs = Integer.parseInt(avs[i]);
						if (part_vs - part_avs < 0) {
							result = true;
							break;
						} else if (part_vs - part_avs > 0) {
							result = false;
							break;
						}
					}
				}
			

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 分-->元字符串
	 * 
	 * @param fen
	 * @return
	 */

	public static String fen2str(String fen) {
		// Example: "1234" fen becomes 12.34 and formats as "12.34", while "5" gives "0.05".
		// Non-numeric text throws NumberFormatException.
		double y = Double.parseDouble(fen) / 100.0;
		DecimalFormat format = new DecimalFormat("0.00");
		String yuan = format.format(y);
		return yuan;
	}

	// 格式化日期2015-01-05 20:34
	public static String formatDate(Map<String, Object> paraMap) {
		String dateStr = null;
		try {
			// The "time" value must be a Double holding epoch milliseconds, as Gson yields for
			// JSON numbers; a missing or differently typed value ends in "".
			double time = (Double) paraMap.get("time");
			Date d = new Date((long) (time));
			dateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(d);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (dateStr == null) {
			dateStr = "";
		}

		return dateStr;
	}

	/**
	 * With prefix "A" the result is "A", then the current milliseconds, then two 16-character hex
	 * strings; a null prefix is simply left out.
	 */
	public static String genSN(String defined) {
		StringBuffer retval = new StringBuffer();
		try {
			if (defined != null) {
				retval.append(defined);
			}
			retval.append(System.currentTimeMillis());// 获得系统时间
			retval.append(getRandomGUID());
			retval.append(getRandomGUID());
		} catch (Exception e) {
		}
		return retval.toString();
	}

	public static String getRandomGUID() {
		MessageDigest md5 = null;
		StringBuffer sb = new StringBuffer();
		String secureRandom = "";
		long seed = new SecureRandom().nextLong();
		Random rand = new Random(seed);
		String hostname = null;
		try {
			hostname = InetAddress.getLocalHost().toString();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			DebugUtil.e("Error: ", e.getMessage() + "");
		}
		if (md5 == null) {
			return "";
		}
		try {
			String now = String.valueOf(System.currentTimeMillis());
			String s_id = Long.toString(rand.nextLong());
			sb.append(hostname).append(":").append(now).append(":").append(s_id);
			byte[] digest = md5.digest((sb.toString()).getBytes());
			sb = new StringBuffer();
			for (int i = 0; i < digest.length; ++i) {
				// Masking with 0xFF makes the byte non-negative, and the leading zero keeps two
				// digits per byte. So 0x0a becomes "0a", and the 16-byte digest gives 32
				// characters, of which the first 16 are returned.
				int b = digest[i] & 0xFF;
				if (b < 0x10) {
					sb.append('0');
				}
				sb.append(Integer.toHexString(b));
			}
			secureRandom = sb.toString();
		} catch (Exception ex) {
			DebugUtil.e("Error: ", ex.getMessage() + "");
		}
		secureRandom = secureRandom.substring(0, 16);
		return secureRandom;
	}

	public static String getTime(String time) {
		String result;
		// Expects yyyyMMddHHmmss, so "20150105203445" gives "20:34:45"; a string shorter than 14
		// characters throws StringIndexOutOfBoundsException.
		String hh = time.substring(8, 10);
		String mi = time.substring(10, 12);
		String ss = time.substring(12, 14);
		result = hh + ":" + mi + ":" + ss;
		return result;
	}

	public static String getValue(Object v) {
		String result = null;
		// Only String values come back; any other type or null yields null.
		if (v instanceof String) {
			result = (String) v;
		}

		return result;
	}

	/**
	 * 把对象转换为字符串
	 * 
	 * @param ob
	 * @return
	 */
	public static String int2String(Object ob) {
		String result = "";
		if (ob == null || "null".equals(ob)) {
			return result;
		}
		try {
			result = String.valueOf(ob);
		} catch (Exception e) {
		}
		// Everything from the first dot is dropped, so 12.7 gives "12" without rounding.
		if (result != null && result.indexOf(".") > -1) {
			result = result.substring(0, result.indexOf("."));

		}
		return result;
	}

	public static boolean isEmail(String email) {
		String str = "[\\w[.-]]+@[\\w[.-]]+\\.[\\w]+";
		Pattern p = Pattern.compile(str);
		Matcher m = p.matcher(email);
		return m.matches();
	}

	/**
	 * <h1>验证手机号码</h1>
	 */
	public static boolean isMobileNO(String mobiles) {
		// Accepts 11 digits starting 13, 15, 17 or 18; after 15 the third digit may not be 4, so
		// "15412345678" fails and "15512345678" passes.
		String telRegex = "^((13[0-9])|(17[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$";
		return Pattern.compile(telRegex).matcher(mobiles).matches();
	}

	// yyyyMMddHHmmss
	public static String parseTime(String time) {
		String date;
		String format = "yyyyMMddHHmmss";
		date = new SimpleDateFormat(format).format(new Date());
		try {
			// Null or a length other than 14 falls back to the current time. Example:
			// "20150105203445" gives "2015/01/05\n20:34", and null gives now in that layout.
			if (time == null || time.length() != 14) {
				time = date;
			}
			String yyyy = time.substring(0, 4);
			String MM = time.substring(4, 6);
			String dd = time.substring(6, 8);
			String hh = time.substring(8, 10);
			String mi = time.substring(10, 12);
			date = yyyy + "/" + MM + "/" + dd + "\n" + hh + ":" + mi;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	public static String parseTime2(String time) {
		// "20150105" or anything longer gives "2015-01-05"; fewer than 8 characters throws.
		String yyyy = time.substring(0, 4);
		String MM = time.substring(4, 6);
		String dd = time.substring(6, 8);

		time = yyyy + "-" + MM + "-" + dd;
		return time;
	}

	/**
	 * 把元字符串转换为分
	 * 
	 * @param amount
	 * @return
	 */
	public static String str2long(String amount) {
		String result;
		// Allows an optional minus, no leading zeros and at most two decimals. So "12.5" gives
		// "1250" and "-0.01" gives "-1", while "01" or "1.234" throw RuntimeException.
		String reg = "(-)?(([1-9]\\d*)|0)(\\.\\d{1,2})?";
		boolean check = Pattern.matches(reg, amount);
		if (!check) {
			throw new RuntimeException("金额格式错误");
		}

		BigDecimal bgNum = new BigDecimal(amount);
		long b = bgNum.multiply(BigDecimal.valueOf(100)).longValue();
		result = String.valueOf(b);
		return result;
	}

	// 对象-->字符串，默认""
	public static String string(Object ob) {
		String result = "";
		if (ob == null || "null".equals(ob)) {
			return result;
		}
		try {
			result = String.valueOf(ob);
		} catch (Exception e) {
		}
		return result;
	}
	
	// 字符串转日期-->字符串，默认""
		public static String string2Date(Object ob) {
			String result = "";
			if (ob == null || "null".equals(ob)) {
				return result;
			}
			try {
				result = String.valueOf(ob);
				// Keeps the first 10 characters, so "2015-01-05 20:34" becomes "2015-01-05".
				if(result.length()>10){
					result = result.substring(0,10);
				}
			} catch (Exception e) {
			}
			return result;
		}

	public static double toDouble(Object ob) {
		double result = 0;
		if (ob == null || "null".equals(ob)) {
			return result;
		}
		try {
			// Unparsable text prints the stack trace and leaves 0.
			result = Double.valueOf(ob + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static int toInteger(Object ob) {
		int result = 0;
		if (ob == null || "null".equals(ob)) {
			return result;
		}
		try {
			// Integer.valueOf rejects decimal text, so 12.0 or "12.5" print the exception and
			// return 0.
			result = Integer.valueOf(ob + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
