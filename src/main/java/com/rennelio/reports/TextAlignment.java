/*
 * Maps a string to an alignment ignoring case, falling back to NONE for null or unknown text.
 */
package com.rennelio.reports;

public enum TextAlignment {
	NONE, LEFT, CENTER, RIGHT, JUSTIFY;

	public static TextAlignment get(String value) {
		if (null == value) return NONE;
		for (TextAlignment textAlignment : values()) {
			if (textAlignment.name().equalsIgnoreCase(value)) return textAlignment;  
		}
		return NONE;
	}
}
