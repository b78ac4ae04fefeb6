package com.pelroren.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Base64 text of files, for images sent in request bodies.
 */
public class Base64 {

	/**
	 * Reads the whole file and returns its standard Base64 encoding (no line breaks).
	 *
	 * @throws IOException when the file is missing or cannot be read
	 */
	public static String encodeFromFile(String filename) throws IOException {
		File file = new File(filename);
		FileInputStream fin = new FileInputStream(file);
		try {
			// The buffer size is taken once from file.length(). The loop keeps reading because a
			// single read may return fewer bytes than asked for.
			byte[] data = new byte[(int) file.length()];
			int read = 0;
			while (read < data.length) {
				int count = fin.read(data, read, data.length - read);
				// If the file gets shorter after its length was taken, the stream ends early and
				// this throws instead of encoding unfilled zero bytes.
				if (count < 0) {
					throw new IOException("Unexpected end of file: " + filename);
				}
				read += count;
			}
			return java.util.Base64.getEncoder().encodeToString(data);
		} finally {
			fin.close();
		}
	}
}
