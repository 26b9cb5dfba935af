/*
 * Gzips a string's bytes and returns the compressed bytes as a String; null and empty input are
 * returned unchanged.
 */
package com.mivinex.plugin.statistics.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public final class GzipUtil {
	
	/**
	 * 压缩字符串
	 * 
	 * @throws IOException
	 */
	public static String compress(String str) throws IOException {
		if (str == null || str.length() == 0) {
			return str;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(out);
		gzip.write(str.getBytes());
		gzip.close();
		// ISO-8859-1 maps each byte to exactly one char, so every byte value 0 to 255 survives as
		// a char.
		return out.toString("ISO-8859-1");
	}
	
}
