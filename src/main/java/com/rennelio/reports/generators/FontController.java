/*
 * Builds Helvetica fonts for iText report generation. Fonts for fixed roles are made on first
 * request from a configured size (a report.body, report.header or report.section font size
 * property, each role with its own default), scaled by the multiplication factor and cached in a
 * field. A second, mutable "current" state of size, bold, italic, underline and color is set
 * through setFontSize, setFontSizeHTML, setFormatting and setColor, then turned into a font by
 * getCurrentFont. clear resets that state between runs of text.
 */
package com.rennelio.reports.generators;

import com.rennelio.ApplicationProperties;
import com.rennelio.RenneLio;
import com.rennelio.master.newmodel.TextFormatting;
import com.rennelio.master.newmodel.TextStyle;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;

import java.awt.Color;
import java.util.logging.Logger;

public class FontController {

	public static final int DEFAULT_FONT_SIZE = 10;
	private static final Logger logger = Logger.getLogger(FontController.class.getName());
	private Font sectionFont;
	private Font subsectionFont;
	private Font componentFont;
	private Font categoryFont;
	private Font headerFont;
	private Font headingFont;
	private Font bodyFontNormal;
	private Font summaryReportHeaderFont;
	private Font tocHeaderFont;
	private Font tocFont;
	private Font tocSectionFont;
	private Font tocCategoryFont;
	private Font tocComponentFont;

	private int fontSize;
	private boolean bold;
	private boolean underline;
	private boolean italic;
	private Color color;
	/**
	 * Scales every size passed to getFont; 1 unless the float constructor sets it.
	 */
	private float multiplicationFactor;


	public FontController() {
		multiplicationFactor = 1f;
	}

	/**
	 * The argument is stored as the scaling factor, not as a size: 1.5 turns the default body size
	 * of 10 into 15.
	 */
	public FontController(float fontSize) {
		multiplicationFactor = fontSize;
	}

	/**
	 * Shares the bodyFontNormal cache with getBodyFontNormal, so whichever of the two runs first
	 * fixes the size both return from then on.
	 */
	public Font getTOCCountywideBodyFontNormal() {
		if (bodyFontNormal == null) {
			bodyFontNormal = getFont(getFontSize("report.body.font.size", 14), Color.BLACK, Font.NORMAL);
		}
		return bodyFontNormal;
	}


	public Font getBodyFontNormal() {
		if (bodyFontNormal == null) {
			bodyFontNormal = getFont(getFontSize("report.body.font.size", DEFAULT_FONT_SIZE), Color.BLACK, Font.NORMAL);
		}
		return bodyFontNormal;
	}

	private Font getFont(int fontSize, Color color, int style) {
		// The int size is multiplied as a float, so fractional sizes are possible: 9 * 1.5 gives
		// 13.5.
		return FontFactory.getFont(FontFactory.HELVETICA, fontSize * multiplicationFactor, style, color);
	}

	private static int getFontSize(String key, int defaultValue) {
		ApplicationProperties applicationProperties = RenneLio.getInstance().getProperties();
		// The property is read as a float and truncated, so 10.7 becomes 10 before any scaling.
		return (int) applicationProperties.getFloat(key, defaultValue);
	}

	public Font getHeaderFont() {
		if (headerFont == null) {
			headerFont = getFont(getFontSize("report.header.font.size", 9), Color.BLACK, Font.NORMAL);
		}
		return headerFont;
	}

	public Font getTocSectionFont() {
		if (tocSectionFont == null) {
			// The TOC section, category and component fonts read the same key with the same
			// default and style, so each gets its own cached object of the same size.
			tocSectionFont = getFont(getFontSize("report.header.font.size", 12), Color.BLACK, Font.NORMAL);
		}
		return tocSectionFont;
	}

	public Font getTocCategoryFont() {
		if (tocCategoryFont == null) {
			tocCategoryFont = getFont(getFontSize("report.header.font.size", 12), Color.BLACK, Font.NORMAL);
		}
		return tocCategoryFont;
	}

	public Font getTocComponentFont() {
		if (tocComponentFont == null) {
			tocComponentFont = getFont(getFontSize("report.header.font.size", 12), Color.BLACK, Font.NORMAL);
		}
		return tocComponentFont;
	}

	public Font getHeadingFont() {
		if (headingFont == null) {
			headingFont = getFont(getFontSize("report.body.font.size", 12), Color.BLACK, Font.BOLD | Font.UNDERLINE);
		}
		return headingFont;
	}

	public Font getSectionFont() {
		if (sectionFont == null) {
			sectionFont = getFont(getFontSize("report.section.font.size", 14), Color.BLACK, Font.BOLD);
		}
		return sectionFont;
	}

	public Font getCategoryFont() {
		if (categoryFont == null) {
			categoryFont = getFont(getFontSize("report.section.font.size", 11), Color.BLACK, Font.BOLD);
		}
		return categoryFont;
	}

	public Font getComponentFont() {
		if (componentFont == null) {
			componentFont = getFont(getFontSize("report.section.font.size", 10), Color.BLACK, Font.BOLD);
		}
		return componentFont;
	}

	public Font getSummaryReportHeaderFont() {
		if (summaryReportHeaderFont == null) {
			summaryReportHeaderFont = getFont(getFontSize("report.section.font.size", 12), Color.BLACK, Font.BOLD | Font.UNDERLINE);
		}
		return summaryReportHeaderFont;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	/**
	 * Not cached: each call builds a fresh font from the current state. The color is whatever
	 * setColor last stored, since clear leaves it alone.
	 */
	public Font getCurrentFont() {
		return getBodyFont(fontSize, bold, italic, underline, color);
	}

	private Font getBodyFont(int fontSize, final boolean isBold, final boolean isItalic, final boolean isUnderline, Color col) {
		int fontStyle = Font.NORMAL;
		if (isBold) {
			fontStyle |= Font.BOLD;
		}
		if (isItalic) {
			fontStyle |= Font.ITALIC;
		}
		if (isUnderline) {
			fontStyle |= Font.UNDERLINE;
		}
		// The chosen size is cast to int before getFont applies the scaling factor.
		int size = (int) calculateFontSize(fontSize);
		return getFont(size, col, fontStyle);
	}

	private static float calculateFontSize(int fontSize) {
		int configFontSize = getFontSize(DEFAULT_FONT_SIZE);
		// A size of 0 means "not set": after clear, the configured body size (default 10) is used
		// in its place.
		return (0 == fontSize) ? configFontSize : fontSize;
	}

	private static int getFontSize(int defaultValue) {
		ApplicationProperties applicationProperties = RenneLio.getInstance().getProperties();
		return (int) applicationProperties.getFloat("report.body.font.size", defaultValue);
	}

	public Font getSubSectionFont() {
		if (subsectionFont == null) {
			subsectionFont = getFont(getFontSize("report.body.font.size", DEFAULT_FONT_SIZE), Color.BLACK, Font.BOLD);
		}
		return subsectionFont;
	}

	public Font getTOCFont() {
		if (tocFont == null) {
			tocFont = getFont(getFontSize("report.body.font.size", DEFAULT_FONT_SIZE), Color.BLACK, Font.NORMAL);
		}
		return tocFont;
	}

	public Font getTOCHeaderFont() {
		if (tocHeaderFont == null) {
			tocHeaderFont = getFont(getFontSize("report.section.font.size", 12), Color.BLACK, Font.NORMAL);
		}
		return tocHeaderFont;
	}

	/**
	 * Any style other than H1 to H6 and P leaves the current size unchanged.
	 */
	public void setFontSize(TextStyle style) {
		if (style == TextStyle.H1) {
			fontSize = 14;
		} else if (style == TextStyle.H2) {
			fontSize = 12;
		} else if (style == TextStyle.H3) {
			fontSize = 11;
		} else if (style == TextStyle.H4) {
			fontSize = 10;
		} else if (style == TextStyle.H5) {
			fontSize = 9;
		} else if (style == TextStyle.H6) {
			fontSize = 8;
		} else if (style == TextStyle.P) {
			fontSize = getFontSize("report.body.font.size", DEFAULT_FONT_SIZE);
		}
	}

	/**
	 * Sets the configured body size from report.body.font.size, default 10, whatever value is
	 * passed in.
	 */
	public void setFontSize(int fontSize) {
		this.fontSize = getFontSize(DEFAULT_FONT_SIZE);
	}

	/**
	 * Other formatting values change nothing. Each flag stays set until this method turns it off
	 * or clear runs.
	 */
	void setFormatting(TextFormatting formatting, boolean enabled) {
		if (formatting == TextFormatting.BOLD) {
			bold = enabled;
		} else if (formatting == TextFormatting.ITALIC) {
			italic = enabled;
		} else if (formatting == TextFormatting.UNDERLINE) {
			underline = enabled;
		}
	}

	/**
	 * Maps an HTML font size attribute value to a point size.
	 */
	public void setFontSizeHTML(int htmlFontSize) {
		// HTML sizes 2 and 3 both give 10. Size 1, and any value outside 2 to 7, falls to the
		// configured body size.
		switch (htmlFontSize) {
		case 7:
			fontSize = 20;
			break;
		case 6:
			fontSize = 14;
			break;
		case 5:
			fontSize = 12;
			break;
		case 4:
			fontSize = 11;
			break;
		case 3:
		case 2:
			fontSize = 10;
			break;
		default:
			fontSize = getFontSize(DEFAULT_FONT_SIZE);
			break;
		}
	}

	/**
	 * Size 0 makes getCurrentFont fall back to the configured body size. The color is not reset.
	 */
	public void clear() {
		bold = false;
		italic = false;
		underline = false;
		fontSize = 0;
	}
}
