/*
 * Holds one process-wide string that any caller may read or replace.
 */
package cn.com.evmeren.pay.sdk.utils2;

public class GlobalStringStore {
	private static String value;

	public static String getValue() {
		return value;
	}

	public static void setValue(String value) {
		GlobalStringStore.value = value;
	}
}
