/*
 * Builds a display name for an inspection by joining its property address, inspector name and
 * inspection date, each read from the inspection's macro values, and throws when none of them
 * gives any text.
 */
package com.rennelio.master.newmodel;

import com.rennelio.Inspector;
import com.rennelio.exception.InvalidInspectionNameException;

import java.text.SimpleDateFormat;

public class InspectionUtils {
	private InspectionUtils() {
	}

	/**
	 * A missing part is skipped, and a separator is added only after earlier text, so a name built
	 * from just an inspector and a date reads as the name, then " on ", then the MM.dd.yyyy date.
	 */
	public static String generateInspectionName(
			final Inspection inspection) throws InvalidInspectionNameException {

		if (null == inspection) {
			throw new InvalidInspectionNameException(
					"The inspection does not have any name defined.");
		}
		final StringBuilder name = new StringBuilder(64);
		// Each cast assumes the macro holds the matching value type; any other stored type throws
		// ClassCastException.
		final MacroValue.Text propertyAddress = (MacroValue.Text) inspection
				.getMacroValue(Macro.PROPERTY_ADDRESS);
		if (propertyAddress != null) {
			name.append(propertyAddress.getText());
		}

		final MacroValue.Inspector inspector = (MacroValue.Inspector) inspection
				.getMacroValue(Macro.INSPECTOR);
		if (null != inspector) {
			final Inspector oldModelInspector = inspector
					.getInspector();
			if (oldModelInspector != null) {
				if (!"".equals(name.toString())) {
					name.append(" by ");
				}
				name.append(oldModelInspector.getName());
			}
		}
		final MacroValue.Date date = (MacroValue.Date) inspection
				.getMacroValue(Macro.INSPECTION_DATE);
		if (date != null) {
			if (!"".equals(name.toString())) {
				name.append(" on ");
			}
			// SimpleDateFormat is not thread-safe, so a new formatter is made on each call rather
			// than shared.
			final SimpleDateFormat formatter = new SimpleDateFormat(
					"MM.dd.yyyy");
			name.append(formatter.format(date.getDate()));
		}

		// Reached with empty text when no macro is set or each one adds nothing.
		if ("".equals(name.toString())) {
			throw new InvalidInspectionNameException(
					"The inspection does not have any name defined.");
		}
		return name.toString();
	}

}
