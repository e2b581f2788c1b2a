/*
 * Fills objects from JSON by matching public field names to keys, and builds object lists through
 * a class's (JSONObject) constructor. parse walks each public field and picks a getter from the
 * field's type. parseArrays and parseStringArray turn arrays into lists, and a missing key gives
 * an empty list.
 */
package com.base.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON解析：按字段名与JSON键同名的规则给对象的public字段赋值
 */
public class JsonParseUtils {

	/**
	 * 对obj中名字与jo的键相同的public字段赋值。支持String、int、long、double、float、boolean
	 * （及其包装类）、JSONObject、JSONArray和Map字段；键不存在、值为null或类型转换不了的字段不变。
	 * obj本身是Map时，jo的所有键值放入其中。
	 */
	@SuppressWarnings("unchecked")
	public static void parse(JSONObject jo, Object obj) {
		if (jo == null || obj == null) {
			return;
		}
		// Values are put in as opt returns them, so nested objects and arrays stay JSONObject and
		// JSONArray rather than being converted.
		if (obj instanceof Map) {
			((Map<String, Object>) obj).putAll(toMap(jo));
			return;
		}
		// getFields covers public fields only, inherited ones included; static and final fields
		// are skipped because they are not set from data.
		for (Field field : obj.getClass().getFields()) {
			int modifiers = field.getModifiers();
			if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) {
				continue;
			}
			String name = field.getName();
			// A missing or JSON-null key leaves the field unchanged: with "public int age = 5" and
			// {"age":null}, age stays 5.
			if (!jo.has(name) || jo.isNull(name)) {
				continue;
			}
			try {
				Class<?> type = field.getType();
				if (type == String.class) {
					field.set(obj, jo.getString(name));
				} else if (type == int.class || type == Integer.class) {
					field.set(obj, jo.getInt(name));
				} else if (type == long.class || type == Long.class) {
					field.set(obj, jo.getLong(name));
				} else if (type == double.class || type == Double.class) {
					field.set(obj, jo.getDouble(name));
				} else if (type == float.class || type == Float.class) {
					// float has no direct getter, so the double is narrowed; 0.1 stored as a
					// double becomes the nearest float.
					field.set(obj, (float) jo.getDouble(name));
				} else if (type == boolean.class || type == Boolean.class) {
					field.set(obj, jo.getBoolean(name));
				} else if (type == JSONObject.class) {
					field.set(obj, jo.getJSONObject(name));
				} else if (type == JSONArray.class) {
					field.set(obj, jo.getJSONArray(name));
				} else if (type == Map.class || type == HashMap.class) {
					// A Map or HashMap field gets a new one-level HashMap of the nested object's
					// keys.
					field.set(obj, toMap(jo.getJSONObject(name)));
				}
			} catch (Exception e) {
				// 类型不符的值不赋给该字段
			}
		}
	}

	private static HashMap<String, Object> toMap(JSONObject jo) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		Iterator<String> keys = jo.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			map.put(key, jo.opt(key));
		}
		return map;
	}

	/**
	 * 把jo中键为key的数组的每一项用c的(JSONObject)构造函数转成对象；键不存在时返回空列表
	 */
	public static <T> List<T> parseArrays(JSONObject jo, String key, Class<T> c) {
		List<T> list = new ArrayList<T>();
		// Only an absent key, or a value that is not an array, returns the empty list; the
		// constructor check happens only after an array is found.
		JSONArray array = jo.optJSONArray(key);
		if (array == null) {
			return list;
		}
		Constructor<T> constructor;
		try {
			constructor = c.getDeclaredConstructor(JSONObject.class);
			constructor.setAccessible(true);
		} catch (NoSuchMethodException e) {
			// An unchecked exception is thrown for a class without a (JSONObject) constructor,
			// even if it is private, since setAccessible is used.
			throw new IllegalArgumentException(c.getName() + " has no (JSONObject) constructor", e);
		}
		for (int index = 0; index < array.length(); ++index) {
			JSONObject item = array.optJSONObject(index);
			// Entries that are not JSON objects are skipped silently, so the list can be shorter
			// than the array.
			if (item != null) {
				try {
					list.add(constructor.newInstance(item));
				} catch (Exception e) {
					// 解析失败的一项略过
					e.printStackTrace();
				}
			}
		}
		return list;
	}

	public static List<String> parseStringArray(JSONArray array) {
		List<String> list = new ArrayList<String>();
		if (array != null) {
			for (int index = 0; index < array.length(); ++index) {
				list.add(array.optString(index));
			}
		}
		return list;
	}

	/**
	 * jo中键为key的字符串数组；键不存在时返回空列表
	 */
	public static List<String> parseStringArray(JSONObject jo, String key) {
		// jo must not be null, because optJSONArray is called on it directly.
		return parseStringArray(jo.optJSONArray(key));
	}
}
