/*
 * Measures how tall an iText element will be when laid out at a given width. Tables are measured
 * directly. Any other element is wrapped in a borderless one-column table so iText can compute the
 * height the same way.
 */
package com.rennelio.reports.layout;

import com.lowagie.text.Element;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

public class LayoutHelper {
    private LayoutHelper() {
    }

    /**
     * Sets the table's total width as a side effect, so the caller's table keeps that width when
     * it is later added to the document.
     */
    static public float getHeight(final Element element, final float width) {
        if (element instanceof PdfPTable) {
            final PdfPTable table = (PdfPTable) element;
            table.setTotalWidth(width);
            table.calculateHeightsFast();
            return table.getTotalHeight();
        } else {
            // A throwaway single-cell table used only for measurement; the element is placed in
            // its cell, and the table is never added to a document.
            final PdfPTable table = new PdfPTable(1);

            table.setTotalWidth(width);

            final PdfPCell cell = new PdfPCell();

            // Borders are zeroed so the measured height covers only the content, not any border
            // lines.
            cell.setBorder(0);
            cell.setBorderWidth(0f);

            cell.addElement(element);

            // Paragraph spacing is copied onto the table so the returned height includes it. Other
            // element types get no extra spacing.
            if (element instanceof Paragraph) {
                table.setSpacingAfter(((Paragraph) element).spacingAfter());
                table.setSpacingBefore(((Paragraph) element).spacingBefore());
            }

            table.addCell(cell);
            table.calculateHeightsFast();
            // Example: a 30pt-tall paragraph with 4pt spacing before and 6pt after measures 30 + 6
            // + 4 = 40.
            return table.getTotalHeight() + table.spacingAfter() + table.spacingBefore();
        }
    }


}
