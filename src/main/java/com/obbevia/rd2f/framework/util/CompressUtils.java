/*
 * Turns Base64 text of gzip data back into a string.
 */
package com.obbevia.rd2f.framework.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.zip.GZIPInputStream;

/**
 * 压缩工具
 */
public final class CompressUtils {

	/**
	 * 解压: content为gzip字节的Base64文本, 返回按charset解出的文本
	 */
	public static String gzipDecompress(String content, String charset) throws IOException {
		// The MIME decoder skips line breaks and other characters outside the Base64 alphabet, so
		// wrapped text decodes too.
		byte[] bytes = Base64.getMimeDecoder().decode(content);
		GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes));
		// The stream is closed even when inflating or decoding the charset fails.
		try {
			return new String(in.readAllBytes(), charset);
		} finally {
			in.close();
		}
	}

	private CompressUtils() {
	}
}
