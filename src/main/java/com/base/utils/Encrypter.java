/*
 * Hashes a string's UTF-8 bytes with MD5 and returns hex text; any failure is printed and yields
 * null.
 */
package com.base.utils;

import java.security.MessageDigest;

/**
 * 加密工具
 */
public class Encrypter {

	/**
	 * MD5摘要，返回32位小写十六进制串
	 */
	public static String encryptByMD5(String s) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = md.digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xff makes the byte 0 to 255, so %02x prints exactly two digits;
				// byte -1 gives ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
