/*
 * Stores small user settings in the private SharedPreferences file "UserInfo". String values go
 * through get and save, which lowercase the key. Screen width, height and the first-start flag use
 * fixed keys with typed getters and setters. Writes use commit, so each save finishes writing
 * before it returns.
 */
package cn.com.evmeren.pay.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreStore {

	private static final String WIDTH_REAL = "width_real";
	private static final String HEIGHT_REAL = "height_real";

	public static String get(Context context, String key) {
		String result;

		SharedPreferences pref = context.getSharedPreferences("UserInfo",
				Context.MODE_PRIVATE);

		// Keys are lowercased on both read and write, so "OID" and "oid" address the same entry; a
		// missing key gives "".
		if (pref.contains(key.toLowerCase())) {
			result = pref.getString(key.toLowerCase(), "");
		} else {
			result = "";
		}

		return result;
	}

	/**
	 * 获取手机屏幕高度
	 */
	public static int getHeightReal(Context context) {
		int result;
		SharedPreferences pref = context.getSharedPreferences("UserInfo",
				Context.MODE_PRIVATE);
		// Returns 0 until saveHeightReal has stored a value; the int keys are not lowercased,
		// unlike those used by get and save.
		result = pref.getInt(HEIGHT_REAL, 0);
		return result;
	}

	public static int getWidthReal(Context context) {
		int result;
		SharedPreferences pref = context.getSharedPreferences("UserInfo",
				Context.MODE_PRIVATE);
		result = pref.getInt(WIDTH_REAL, 0);
		return result;
	}

	/**
	 * 是否第一次启动
	 * 
	 * @param context
	 */
	public static boolean isFirstStart(Context context) {
		boolean result;
		SharedPreferences pref = context.getSharedPreferences("UserInfo",
				Context.MODE_PRIVATE);
		// Defaults to true, so a fresh install reports a first start until saveFirstStart(context,
		// false) runs.
		result = pref.getBoolean("first_start", true);
		return result;
	}

	private static boolean isLogin(Context context) {
		// Logged in means a non-empty "oid" entry stored through save.
		String oid = SharePreStore.get(context, "oid");
		if (oid == null || "".equals(oid)) {
			return false;
		}
		return true;
	}

	// 以键 值对的形式
	public static void save(Context context, String key, Object value) {
		// A null or empty key is ignored and nothing is written.
		if (key == null || "".equals(key)) {
			return;
		}
		SharedPreferences pref = context.getSharedPreferences("UserInfo",
				Context.MODE_PRIVATE);
		try {
			// Every value is stored as its String.valueOf text, so an Integer 5 is read back by
			// get as "5" and a null value as "null".
			pref.edit().putString(key.toLowerCase(), String.valueOf(value))
					.commit();
		} catch (Exception e) {
			DebugUtil.i(SharePreStore.class.getSimpleName(), "save " + key
					+ ": " + e.getMessage());
			e.printStackTrace();
		}
		return;
	}

	/**
	 * 保存是否第一次启动
	 * 
	 * @param context
	 * @param first_start
	 */
	public static void saveFirstStart(Context context, boolean first_start) {
		SharedPreferences pref = context.getSharedPreferences("UserInfo",
				Context.MODE_PRIVATE);
		pref.edit().putBoolean("first_start", first_start).commit();
		return;
	}

	/**
	 * 保存手机屏幕高度
	 */
	public static void saveHeightReal(Context context, int height_real) {
		SharedPreferences pref = context.getSharedPreferences("UserInfo",
				Context.MODE_PRIVATE);
		pref.edit().putInt(HEIGHT_REAL, height_real).commit();
	}

	/**
	 * 保存手机屏幕宽度
	 */
	public static void saveWidthReal(Context context, int width_real) {
		SharedPreferences pref = context.getSharedPreferences("UserInfo",
				Context.MODE_PRIVATE);
		pref.edit().putInt(WIDTH_REAL, width_real).commit();
	}

}
