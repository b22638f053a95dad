/*
 * Justification values that render as HTML align attributes; NONE renders an empty string.
 */
package com.rennelio.master.newmodel;

import com.rennelio.html.HTMLAttributeWritable;

import java.io.Serializable;

/**
 * Defines text justification and its HTML align attribute.
 */
public enum Justification implements HTMLAttributeWritable, Serializable {

	LEFT,
	RIGHT,
	CENTER,
	JUSTIFY,
	NONE {
		public String toHTML() {
			return "";
		}
	};

	private final String html;

	/**
	 * Case-insensitive match, so "center" gives CENTER; unknown names give NONE and null throws
	 * NullPointerException.
	 */
	public static Justification fromName(String justification) {
		for (Justification j : values()) {
			if (justification.equalsIgnoreCase(j.name())) {
				return j;
			}
		}
		return NONE;
	}

	private Justification() {
		// For example RIGHT yields align="right".
		html = "align=\"{0}\"".replace("{0}", name().toLowerCase());
	}

	public String toHTML() {
		return html;
	}
}
