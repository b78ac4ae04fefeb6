package com.pelroren.common.utils;

import java.nio.charset.Charset;

/**
 * Reads values out of the binary record files (little-endian ints and doubles, strings with a
 * 2-byte length prefix) and maps route style codes to car route methods.
 */
public class Convert {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	/**
	 * Result of convert2bString: the string read and the number of bytes it took after the 2-byte
	 * length prefix. One bean is reused for every string of a file.
	 */
	public static class ConvertStringBean {
		public String value;
		public int byteLength;
	}

	/**
	 * 4-byte little-endian int at offset.
	 */
	public static int getInt(byte[] data, int offset) {
		// The & 0xff stops each byte from sign-extending. The top byte shifted by 24 sets the sign
		// of the result.
		return (data[offset] & 0xff)
				| ((data[offset + 1] & 0xff) << 8)
				| ((data[offset + 2] & 0xff) << 16)
				| ((data[offset + 3] & 0xff) << 24);
	}

	/**
	 * 8-byte little-endian IEEE 754 double at offset.
	 */
	public static double convertDouble(byte[] data, int offset) {
		long bits = 0;
		// Walks from the last byte down, so data[offset + 7] ends up as the most significant byte.
		for (int i = 7; i >= 0; i--) {
			bits = (bits << 8) | (data[offset + i] & 0xff);
		}
		return Double.longBitsToDouble(bits);
	}

	/**
	 * Reads a string stored as a 2-byte little-endian byte count followed by that many UTF-8
	 * bytes. The caller moves its cursor by bean.byteLength + 2.
	 */
	public static void convert2bString(byte[] data, int offset, ConvertStringBean bean) {
		// The prefix is unsigned, so one string holds at most 65535 bytes. The length counts UTF-8
		// bytes, not characters.
		int length = (data[offset] & 0xff) | ((data[offset + 1] & 0xff) << 8);
		bean.byteLength = length;
		bean.value = new String(data, offset + 2, length, UTF8);
	}

	/**
	 * Route style of a navigation URI (0 fastest, 1 least cost, 2 shortest, 3 no highway,
	 * 4 avoid congestion, 5 no highway and no tolls, 6 no highway and avoid congestion, 7 no tolls
	 * and avoid congestion, 8 no highway, no tolls and avoid congestion) as the car route method
	 * string; an unknown style falls back to the fastest route.
	 */
	public static String getRealCarMethod(int style) {
		if (style < 0 || style > 8) {
			style = 0;
		}
		return String.valueOf(style);
	}
}
