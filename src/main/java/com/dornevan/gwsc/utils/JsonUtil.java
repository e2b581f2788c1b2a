/*
 * Serializes maps, lists of maps and string arrays into brace and bracket text. fromMap dispatches
 * on each value's type, recursing through fromNestedMap and fromList. Every builder appends a
 * comma after each entry, then drops the last character before closing. A null or empty top-level
 * map gives an empty string, while nested empty maps become {} and empty lists or arrays become
 * []. Keys appear in the map's keySet iteration order.
 */
package com.dornevan.gwsc.utils;

import java.util.List;
import java.util.Map;

/**
 * Output uses single quotes, so it is not strict JSON. Quotes and backslashes inside keys and
 * string values are escaped with a backslash.
 */
public class JsonUtil {
	
	/**
	 * 把一个只有字符串的map变成json格式的字符串
	 */
	public static String fromMapString(Map<String, String> map) {
		// Returns an empty string rather than {} for null or empty input.
		if (map == null || map.isEmpty())
			return "";

		StringBuilder sb = new StringBuilder();
		sb.append("{");
		for (String key : map.keySet()) {
			sb.append("'");
			sb.append(escape(key));
			sb.append("'");
			sb.append(":");

			Object objTmp = map.get(key);
			sb.append("'");
			// String.valueOf turns a null value into the quoted text 'null'.
			sb.append(escape(String.valueOf(objTmp)));
			sb.append("'");

			sb.append(",");
		}

		// At least one entry was written, so the last character is always a trailing comma.
		sb = new StringBuilder(sb.substring(0, sb.length() - 1));
		sb.append("}");

		return sb.toString();
	}

	/**
	 * 把一个map变成json格式的字符串,key为String，值为String、String[]、List、Map、和可toString的类。
	 */
	public static String fromMap(Map<String, Object> map) {
		if (map == null || map.isEmpty())
			return "";

		StringBuilder sb = new StringBuilder();
		sb.append("{");
		for (String key : map.keySet()) {
			sb.append("'");
			sb.append(escape(key));
			sb.append("'");
			sb.append(":");

			Object objTmp = map.get(key);
			if (objTmp instanceof String) {
				sb.append("'");
				sb.append(escape((String) objTmp));
				sb.append("'");
			} else if (objTmp instanceof Map) {
				// The raw cast assumes String keys; a nested map with other key types throws
				// ClassCastException in fromMap's loop.
				sb.append(fromNestedMap((Map) objTmp));
			} else if (objTmp instanceof List) {
				// Each list element must be a Map; any other element fails with ClassCastException
				// when passed to fromNestedMap.
				sb.append(fromList((List) objTmp));
			} else if (objTmp instanceof String[]) {
				sb.append(fromStringArray((String[]) objTmp));
			} else {
				// A null value is emitted as null. Numbers and booleans are emitted
				// unquoted.
				sb.append(String.valueOf(objTmp));// 这里假设toString返回的格式是json格式
			}

			sb.append(",");
		}

		sb = new StringBuilder(sb.substring(0, sb.length() - 1));
		sb.append("}");

		return sb.toString();
	}

	/**
	 * 把一个List变成json格式的字符串
	 */
	public static String fromList(List<Map<String, Object>> list) {
		if (list == null || list.isEmpty())
			return "[]";

		StringBuilder sb = new StringBuilder();
		sb.append("[");
		for (int i = 0; i < list.size(); i++) {
			// An empty map element emits {}.
			sb.append(fromNestedMap(list.get(i)));
			sb.append(",");
		}

		sb = new StringBuilder(sb.substring(0, sb.length() - 1));
		sb.append("]");

		return sb.toString();
	}

	private static String escape(String s) {
		// Backslashes are doubled before quotes are escaped, so the added escapes are not doubled
		// again: a'b\ becomes a\'b\\.
		return s.replace("\\", "\\\\").replace("'", "\\'");
	}

	private static String fromNestedMap(Map<String, Object> m) {
		String s = fromMap(m);
		// Maps fromMap's empty-string result to {}, so an empty nested map still yields valid
		// text.
		return s.isEmpty() ? "{}" : s;
	}

	/**
	 * 把一个String型的数组变成json格式的字符串
	 * */
	public static String fromStringArray(String[] strs) {
		if (strs == null || strs.length == 0)
			return "[]";

		StringBuilder sb = new StringBuilder();
		sb.append("[");
		for (int i = 0; i < strs.length; i++) {
			sb.append("'");
			// A null array element is written as 'null'.
			sb.append(escape(String.valueOf(strs[i])));
			sb.append("'");
			sb.append(",");
		}

		sb = new StringBuilder(sb.substring(0, sb.length() - 1));
		sb.append("]");

		return sb.toString();
	}
	
}
