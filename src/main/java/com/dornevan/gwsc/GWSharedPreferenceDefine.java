package com.dornevan.gwsc;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.base.core.XApplication;

/**
 * 应用默认SharedPreferences中的键值读写
 */
public class GWSharedPreferenceDefine {

	private static SharedPreferences getSharedPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(XApplication.getApplication());
	}

	public static int getIntValue(String key, int defValue) {
		// SharedPreferences.getInt throws ClassCastException if the key holds a non-int value.
		return getSharedPreferences().getInt(key, defValue);
	}

	public static void setIntValue(String key, int value) {
		// commit writes synchronously on the calling thread before returning.
		getSharedPreferences().edit().putInt(key, value).commit();
	}

	public static String getStringValue(String key, String defValue) {
		return getSharedPreferences().getString(key, defValue);
	}

	public static void setStringValue(String key, String value) {
		getSharedPreferences().edit().putString(key, value).commit();
	}
}
