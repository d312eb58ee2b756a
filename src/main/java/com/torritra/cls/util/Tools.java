/*
 * Converts dotted IPv4 text to an int.
 */
package com.torritra.cls.util;

/**
 * 工具函数
 */
public final class Tools {

	/**
	 * IPv4地址转为32位整数, 如 "192.168.0.1" 得到 0xC0A80001
	 */
	public static int getIntIP(String ip) {
		String[] parts = ip.split("\\.");
		int result = 0;
		for (int i = 0; i < parts.length; i++) {
			// Each part is masked to 8 bits and shifted in, so the example gives the negative int
			// -1062731775, and a part of 256 counts as 0.
			result = (result << 8) | (Integer.parseInt(parts[i].trim()) & 0xFF);
		}
		return result;
	}

	private Tools() {
	}
}
