/*
 * Gives every PageLayoutStrategy method an empty body, so subclasses override only the calls they
 * care about and ignore the rest.
 */
package com.rennelio.reports.layout;

import com.rennelio.master.newmodel.TextFormatting;
import com.rennelio.master.newmodel.TextStyle;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;

public class PageLayoutStrategyAdapter implements PageLayoutStrategy {
    public void renderElement(float width, Element element) throws DocumentException {
    }

    public void setFontSize(int fontSize) {
    }

    public void setTextStyle(TextStyle style) {
    }

    public void setDefaultFontSize(float calculatedSize) {
    }

    public void setTextFormatting(TextFormatting formatting) {
    }

    public void flush() {
    }
}
