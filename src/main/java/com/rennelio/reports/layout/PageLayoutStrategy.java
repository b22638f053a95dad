/*
 * Contract for receiving report elements and the text settings that go with them. Callers set font
 * size, style and formatting, then call renderElement for each element, and call flush to write
 * out anything that has been held back.
 */
package com.rennelio.reports.layout;

import com.rennelio.master.newmodel.TextFormatting;
import com.rennelio.master.newmodel.TextStyle;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;

public interface PageLayoutStrategy {
    void renderElement(float width, Element element) throws DocumentException;

    void setFontSize(int fontSize);

    void setTextStyle(TextStyle style);

    /**
     * The size arrives as a float; implementations may store it differently.
     */
    void setDefaultFontSize(float calculatedSize);

    void setTextFormatting(TextFormatting formatting);

    /**
     * Writes out any buffered elements. Implementations that write immediately can leave this
     * empty.
     */
    void flush();
}
