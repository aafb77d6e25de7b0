/*
 * Returns the MD5 digest of text's UTF-8 bytes as 32 lowercase hex characters, with %02x padding
 * each byte to two digits. If the JVM lacks the algorithm, it throws IllegalStateException.
 */
package com.zaldevo.imooc.logic.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

	public static String MD5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
