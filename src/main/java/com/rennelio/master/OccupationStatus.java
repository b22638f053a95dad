package com.rennelio.master;

public enum OccupationStatus implements Localizable {
	OCCUPIED("PropertyPanel.labelOccupied"), UNOCCUPIED(
			"PropertyPanel.labelUnOccupied");

	private final String text;

	private OccupationStatus(final String text) {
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
