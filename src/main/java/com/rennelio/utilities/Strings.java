package com.rennelio.utilities;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.logging.Logger;

public final class Strings {

	private static final Logger logger = Logger
			.getLogger(Strings.class.getName());

	private Strings() {
	}

	/**
	 * Returns true if the text consists only of letters, digits, '+', '/'
	 * and '=' (the Base64 alphabet).
	 * 
	 * @param text
	 *            : the text to be verified
	 * @return boolean valid
	 */
	public static boolean isHumanReadable(String text) {
		return text.matches("([a-zA-Z0-9]|\\+|/|=)*");
	}

	/**
	 * 
	 * @param text
	 *            the text to reference
	 * @return the text, or an empty string if it is null
	 */
	public static String asEmptyIfNull(String text) {
		return text == null ? "" : text;
	}

	/**
	 * Creates a random string as the Base64 encoding of random bytes
	 * @param length the number of random bytes to encode
	 * @return the string
	 */
	public static String getRandomString(int length) {
		SecureRandom r = new SecureRandom();
		byte[] content = new byte[length];
		r.nextBytes(content);
		return Base64.encodeBytes(content);
	}

	/**
	 * Returns the number of occurrences of a character in a string.
	 * @param text a string
	 * @param countedChar the character to count
	 * @return int with the count
	 */
	public static int countChar(String text, char countedChar) {
		int result = 0;
		for (int i = 0; i < text.length(); i++)
			if (text.charAt(i) == countedChar)
				result++;
		return result;
	}

	/**
	 * Removes all whitespace (tabs and spaces) and newlines from a string.
	 * 
	 * @param text
	 *            the text to be purged
	 * @return the cleaned string
	 */
	public static String stripWhitespace(String text) {
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (!isSpaceOrNewline(c))
				buffer.append(c);
		}
		return buffer.toString();
	}

	/**
	 * Converts the string to ASCII: characters outside the ASCII set are
	 * replaced by '?'.
	 * 
	 * @param value
	 *            source string that could contain non-ASCII characters
	 * @return the ASCII-only string, or an empty string for null or empty input
	 */
	public static String stripInvalidUTF8Chars(String value) {
		if (value == null || value.isEmpty()) {
			return "";
		}

		String newValue = null;
		try {
			newValue = new String(value.getBytes("ASCII"), "ASCII");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return newValue;
	}

	/**
	 * Return true if the passed char is a space, a newline, a carriage return
	 * or a tab
	 * 
	 * @param c
	 *            the char to test
	 * @return true if the char is a space
	 */
	private static boolean isSpaceOrNewline(char c) {
		return c == 0x20 || c == 0x0A || c == 0x0D || c == 0x09;
	}
}
