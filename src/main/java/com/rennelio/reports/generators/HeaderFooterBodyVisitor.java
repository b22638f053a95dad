/*
 * Sends each paragraph element into the inherited current cell. In all other respects it behaves
 * as HTMLNardocBodyVisitor, and its constructor passes every argument through unchanged.
 */
package com.rennelio.reports.generators;

import com.rennelio.master.newmodel.MacroValueSupplier;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfWriter;

public class HeaderFooterBodyVisitor extends HTMLNardocBodyVisitor
{
	public HeaderFooterBodyVisitor(
            final Document document,
            final String nardocTitle,
            final PdfPCell cell,
            final float fontMultiplicationFactor,
            final int imagesPerLine,
            final int width,
            final int height ,
            final PdfWriter writer,
            final float imageQuality,
            final MacroValueSupplier macroValueSupplier)
    {
        super(document, 
                nardocTitle,
                cell, 
                fontMultiplicationFactor,
                imagesPerLine, width, height,
                writer,
                imageQuality,
                macroValueSupplier);
    }
    
    /**
     * Despite the method's name, the element is added to currentCell, not to the document.
     */
    protected void addParagraphToDocument(final Element element) 
    {
		currentCell.addElement(element);
	}
}
