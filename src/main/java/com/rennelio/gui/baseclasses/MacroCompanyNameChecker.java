/*
 * Checks that a footer-style text or HTML document still carries the ${COMPANY_NAME} macro and,
 * for HTML, that the macro is not shown in a light colour. Documents pass only when the macro text
 * is found and the nearest foreground colour on its element, if any, has every channel below 0xc0.
 */
package com.rennelio.gui.baseclasses;

import com.rennelio.master.newmodel.HTMLUtils;
import com.rennelio.utilities.IUtility;

import java.awt.Color;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTMLDocument;

public class MacroCompanyNameChecker
{
	private static final Pattern PATTERN;

	private static final int MAXIMAL_ALLOWED_COLOR_VALUE = 0xc0; // 0xc0 = 192.
	static
	{
		// (?s) lets "." match line breaks, so the whole-string match finds the macro across
		// multi-line text.
		PATTERN = Pattern.compile("(?s).*\\$\\{COMPANY_NAME\\}.*");
	}

	private MacroCompanyNameChecker()
	{
		super();
	}

	public static boolean isValid(String input)
	{
		Matcher matcher = PATTERN.matcher(input);
		return matcher.matches();
	}

	public static boolean isValid(HTMLDocument document)
	{
		String documentText = new String(IUtility.getCharArrayFromDocument(document));
		return isValid(documentText) && validateColor(document);
	}

	private static boolean validateColor(HTMLDocument document)
	{
		Element element = HTMLUtils.getElement(document, "${COMPANY_NAME}");
		assert null != element;
		Element elementWithAttribute = HTMLUtils.getElementWithAttribute(element, StyleConstants.Foreground);
		// Text without an explicit foreground colour is accepted.
		if (null == elementWithAttribute)
			return true;			
		Color color = (Color) elementWithAttribute.getAttributes().getAttribute(StyleConstants.Foreground);
		return isValidColor(color);
	}

	/**
	 * Each channel must be strictly below 192: #BFBFBF passes, #C0C0C0 and white fail.
	 */
	public static boolean isValidColor(Color color)
	{
		return color.getRed() < MAXIMAL_ALLOWED_COLOR_VALUE && color.getGreen() < MAXIMAL_ALLOWED_COLOR_VALUE
				&& color.getBlue() < MAXIMAL_ALLOWED_COLOR_VALUE;
	}
}
