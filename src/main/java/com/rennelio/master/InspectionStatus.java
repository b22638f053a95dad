package com.rennelio.master;

public enum InspectionStatus implements Localizable {
	PENDING("InspectionPanel.labelPending"), SCHEDULED(
			"InspectionPanel.labelScheduled"), COMPLETED(
			"InspectionPanel.labelCompleted");

	private final String text;

	private InspectionStatus(final String text) {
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
