package com.rennelio.master.newmodel;

/**
 * Collects all supported iterator tag types.
 */
public enum IteratorType {
	FOR_EACH_HEADING("FOR_EACH_HEADING"),
	FOR_EACH_CATEGORY("FOR_EACH_CATEGORY"),
	FOR_EACH_CATEGORY1("FOR_EACH_CATEGORY1"),
	FOR_EACH_CATEGORY2("FOR_EACH_CATEGORY2"),
	FOR_EACH_CATEGORY3("FOR_EACH_CATEGORY3"),
	FOR_EACH_NARRATIVE("FOR_EACH_NARRATIVE"),
	FOR_EACH_DOCUMENT("FOR_EACH_DOCUMENT"),
	END_ITERATOR("]"),;

	/** Tag text of this type. */
	private final String elementText;

	private IteratorType(String text) {
		elementText = text;
	}

	public String getText() {
		return elementText;
	}

	/**
	 * Returns<ul>
	 * <li> null if there was no {@link IteratorType} matching to this String
	 * <li> otherwise the IteratorType that matches this String as elementText
	 * </ul>
	 */
	public static IteratorType getByText(String toTest) {
		if (null == toTest) {
			return null;
		}
		for (IteratorType iter : IteratorType.values()) {
			if (iter.elementText.equals(toTest)) {
				return iter;
			}
		}
		return null;
	}
}
