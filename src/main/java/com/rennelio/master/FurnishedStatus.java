/*
 * Three furnishing states, each holding a localization key. getKey and toString both return that
 * key, so plain string display shows the key, not translated text.
 */
package com.rennelio.master;

public enum FurnishedStatus implements Localizable {
	FURNISHED("PropertyPanel.labelFurnished"), PARTIAL(
			"PropertyPanel.labelPartialFurnished"), UNFURNISHED(
			"PropertyPanel.labelUnFurnished");

	private final String text;

	private FurnishedStatus(final String text) {
		this.text = text;
	}

	/**
	 * 
	 * @see com.rennelio.master.Localizable#getKey()
	 */
	public String getKey() {
		return text;
	}

	/**
	 * @see java.lang.Enum#toString()
	 */
	@Override
	public String toString() {
		return text;
	}
}
