/*
 * Provides Gson parsing helpers matching those in JsonTool, each returning null when the text is
 * null or unparsable, because exceptions are caught and discarded. Only getMapObject differs, by
 * logging its input through DebugUtil first.
 */
package cn.com.evmeren.pay.sdk.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class JsonUtils {

	
	//JSON格式-->解析成List <Map<String,String>> 类型
	public static List<Map<String, String>> getList(String jsonData) {
		List<Map<String, String>> list = null;
		Gson gson = new Gson();
		Type type = new TypeToken<List<Map<String, String>>>() {
		}.getType();
		try {
			// Gson returns null for null or empty input; malformed text or a nested object or
			// array value makes fromJson throw, and the empty catch turns that into a null result.
			list = gson.fromJson(jsonData, type);
		} catch (Exception e) {
		}
		return list;
	}
public static List<Object> getListObject(String jsonData) {
		List<Object> list = null;
		Gson gson = new Gson();
		Type type = new TypeToken<List<Object>>() {
		}.getType();
		try {
			list = gson.fromJson(jsonData, type);
		} catch (Exception e) {
		}
		return list;
	}
	public static Map<String, String> getMap(String jsonData) {
		Map<String, String> map = null;
		Gson gson = new Gson();
		Type type = new TypeToken<Map<String, String>>() {
		}.getType();
		try {
			map = gson.fromJson(jsonData, type);
		} catch (Exception e) {
		}
		return map;
	}
	public static Map<String, Object> getMapObject(String jsonString) {
		// The raw text is logged before parsing, so it appears in the debug output even when
		// parsing then fails.
		DebugUtil.v("apk----jsonString-" , jsonString);
		Map<String, Object> map = null;
		Gson gson = new Gson();
		Type type = new TypeToken<Map<String, Object>>() {
		}.getType();
		try {
			map = gson.fromJson(jsonString, type);
			if (map.containsKey("msg")&& map.get("msg").equals("sessionTimeout")) {
			}
		} catch (Exception e) {
		}
		return map;
	}
	public static List<Map<String, Object>> getlistmapList(String jsonString) {
		List<Map<String, Object>> list = null;
		Gson gson = new Gson();
		Type type = new TypeToken<List<Map<String, Object>>>() {
		}.getType();
		try {
			list = gson.fromJson(jsonString, type);
		} catch (Exception e) {
		}
		return list;
	}

}
