/*
 * Converts between Gson JSON text and plain collections. MapToJson flattens a map into a JSON
 * array of one-entry objects. Each parsing method builds a Gson TypeToken for its target shape and
 * parses the text. Every parse failure is caught and dropped, so a parser returns null when the
 * text is null or cannot be parsed. Each call creates its own Gson, so calls share no state.
 */
package cn.com.evmeren.pay.sdk.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class JsonTool {

	/**把map对象转换成json字符串
	 * */
	public static String MapToJson(Map<?, ?> map) {
		String jsonString = "";
		if (map != null) {
			List<Map<Object, Object>> list = new ArrayList<Map<Object, Object>>();
			Iterator<?> ite = map.entrySet().iterator();
			while (ite.hasNext()) {
				Entry<?, ?> entry = (Entry<?, ?>) ite.next();
				Map<Object, Object> oo = new LinkedHashMap<Object, Object>();
				oo.put(entry.getKey(), " " + entry.getValue());
				list.add(oo);
			}
			jsonString = new Gson().toJson(list);
		}
		return jsonString;
	}
	
	/**JSON格式-->解析成List <Map<String,String>> 类型
	 * */
	public static List<Map<String, String>> getList(String jsonString) {
		List<Map<String, String>> list = null;
		Gson gson = new Gson();
		// The anonymous TypeToken subclass keeps the generic element types at runtime, so Gson
		// builds maps of strings rather than its default untyped values.
		Type type = new TypeToken<List<Map<String, String>>>() {
		}.getType();
		try {
			// Gson returns null for null or empty input; malformed text makes fromJson throw, and
			// the empty catch turns that into a null result.
			list = gson.fromJson(jsonString, type);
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
	/**JSON格式-->解析成json类型
	 * */
	public static Map<String, String> getMap(String jsonString) {
		Map<String, String> map = null;
		Gson gson = new Gson();
		Type type = new TypeToken<Map<String, String>>() {
		}.getType();
		try {
			map = gson.fromJson(jsonString, type);
		} catch (Exception e) {
		}
		return map;
	}
	public static Map<String, Object> getMapObject(String jsonString) {
		Map<String, Object> map = null;
		Gson gson = new Gson();
		// Declaring values as Object lets Gson choose the Java type per value: JSON numbers arrive
		// as Double, objects as maps and arrays as lists.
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
