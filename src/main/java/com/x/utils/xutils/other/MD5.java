package com.x.utils.xutils.other;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * MD5 of the bytes as 32 lower-case hex digits; null when the input is null.
	 */
	public static String getMessageDigest(byte[] buffer) {
		if (buffer == null)
			return null;
		try {
			byte[] md = MessageDigest.getInstance("MD5").digest(buffer);
			// MD5 gives 16 bytes, so the result is always 32 characters.
			char[] str = new char[md.length * 2];
			int k = 0;
			for (byte b : md) {
				// The mask drops the sign bits a negative byte brings in. For example, byte 0xAB
				// gives 'a' and then 'b'.
				str[k++] = HEX[(b >>> 4) & 0x0f];
				str[k++] = HEX[b & 0x0f];
			}
			return new String(str);
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5.
			throw new IllegalStateException(e);
		}
	}
}
