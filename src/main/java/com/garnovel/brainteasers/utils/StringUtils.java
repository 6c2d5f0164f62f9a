/*
 * Holds static string helpers: a test for null or empty text, and a reader that turns a whole
 * stream into one string.
 */
package com.garnovel.brainteasers.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public final class StringUtils {

	private StringUtils() {
	}

	public static boolean isEmptyOrNull(String text) {
		return text == null || text.length() == 0;
	}

	/**
	 * Reads the whole stream as UTF-8 and closes it.
	 */
	public static String convertStreamToString(InputStream stream) throws IOException {
		StringBuilder sb = new StringBuilder();
		Reader reader = new InputStreamReader(stream, "UTF-8");
		try {
			// Reads up to 4096 chars per call; for example, a 10000-char stream takes reads of
			// 4096, 4096 and 1808 before -1 ends the loop.
			char[] buffer = new char[4096];
			int read;
			while ((read = reader.read(buffer)) != -1) {
				sb.append(buffer, 0, read);
			}
		} finally {
			// Closing the reader also closes the wrapped stream, and the finally block does so
			// even when a read throws.
			reader.close();
		}
		return sb.toString();
	}
}
