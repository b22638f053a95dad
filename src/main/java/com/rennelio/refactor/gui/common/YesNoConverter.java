package com.rennelio.refactor.gui.common;

import com.jidesoft.converter.BooleanConverter;
import com.jidesoft.converter.ConverterContext;

/**
 * Converts the value of a boolean attribute to "Yes"/"No" and back (case does not matter
 * when reading). Registered for Boolean under {@link #CONTEXT} by the attributes editor.
 */
public class YesNoConverter extends BooleanConverter {

	public static final ConverterContext CONTEXT = new ConverterContext("YesNo");

	@Override
	protected String getTrue() {
		return "Yes";
	}

	@Override
	protected String getFalse() {
		return "No";
	}
} //YesNoConverter
