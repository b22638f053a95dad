/*
 * A named PDF body visitor that adds no behaviour of its own. The constructor passes every
 * argument, including the macro value supplier, to HTMLNardocBodyVisitor unchanged and in the same
 * order. The document generators and DocumentBodyVisitorBuilder create it.
 */
package com.rennelio.reports.generators;

import com.rennelio.master.newmodel.MacroValueSupplier;
import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfWriter;

public class DocumentBodyVisitor extends HTMLNardocBodyVisitor {

	public DocumentBodyVisitor(Document document, String nardocTitle, PdfPCell pdfPCell, float fontMultiplicationFactor, int imagesPerLine, int width, int height,
			final PdfWriter writer, float imageQuality, MacroValueSupplier macroValueSupplier) {
		super(document, nardocTitle, pdfPCell, fontMultiplicationFactor, imagesPerLine, width, height, writer, imageQuality,macroValueSupplier);
	}

}
