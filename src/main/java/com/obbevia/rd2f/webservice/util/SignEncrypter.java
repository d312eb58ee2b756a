/*
 * Produces a lowercase hex MD5 signature of content followed by key.
 */
package com.obbevia.rd2f.webservice.util;

import java.security.MessageDigest;

/**
 * 内容签名: MD5(content + key), 按charset取字节, 结果为十六进制文本
 */
public final class SignEncrypter {

	public static String encrypt(String content, String key, String charset) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest((content + key).getBytes(charset));
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < digest.length; i++) {
			// Masking to 0–255 and padding to two digits turns the 16 digest bytes into exactly 32
			// characters; byte -1 becomes "ff".
			sb.append(String.format("%02x", digest[i] & 0xFF));
		}
		return sb.toString();
	}

	private SignEncrypter() {
	}
}
