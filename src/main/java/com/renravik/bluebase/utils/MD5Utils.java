/*
 * Singleton whose static method hex-encodes the MD5 digest of a string's UTF-8 bytes.
 */
package com.renravik.bluebase.utils;

import java.security.MessageDigest;

/** MD5加密 */
public class MD5Utils {
	private static final MD5Utils md5Utils = new MD5Utils();

	public static MD5Utils getIntesen() {
		return md5Utils;
	}

	/** 32位小写十六进制MD5 */
	public static String GetMD5Code(String str) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"))) {
				// Masking with 0xff and %02x gives two lowercase digits per byte, so the result is
				// always 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
