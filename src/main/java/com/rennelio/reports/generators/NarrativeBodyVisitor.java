/*
 * Gives the HTML nardoc body visitor a distinct type for narrative bodies: every constructor
 * argument goes straight to the parent, and no behavior is added.
 */
package com.rennelio.reports.generators;

import com.rennelio.master.newmodel.MacroValueSupplier;
import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfWriter;

public class NarrativeBodyVisitor extends HTMLNardocBodyVisitor {
    public NarrativeBodyVisitor(Document document, String nardocTitle, PdfPCell cell, float fontMultiplicationFactor, int imagesPerLine, int width, int height, PdfWriter writer, float imageQuality, MacroValueSupplier macroValueSupplier) {
        super(document, nardocTitle, cell, fontMultiplicationFactor, imagesPerLine, width, height, writer, imageQuality, macroValueSupplier);
    }
}
