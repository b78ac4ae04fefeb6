package com.autonavi.minimap.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex text (used to name downloaded files after their URL).
 */
public class MD5Util {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * MD5 of the UTF-8 bytes of str as 32 lower-case hex characters; null for a null str.
	 */
	public static String getStringMD5(String str) {
		if (str == null) {
			return null;
		}
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// The charset is fixed so the same text gives the same digest whatever the device's
			// default charset is.
			byte[] bytes = digest.digest(str.getBytes(Charset.forName("UTF-8")));
			char[] out = new char[bytes.length * 2];
			for (int i = 0; i < bytes.length; i++) {
				// A byte is signed and sign-extends when shifted, so the mask is needed: 0xAB is
				// -85, -85 >> 4 is 0xFFFFFFFA, and masking gives 0xa.
				out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
				out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
			}
			return new String(out);
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
	}
}
