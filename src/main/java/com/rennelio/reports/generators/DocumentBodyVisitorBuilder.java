/*
 * Gathers DocumentBodyVisitor settings through setters and creates the visitor in build(). build()
 * always passes a null macro value supplier. It then calls reset(), which clears the document,
 * title, cell, font factor and images per line. Width, height, writer and image quality are not
 * cleared, so they carry over into the next build unless set again. setPageSize sets width and
 * height in one call instead of using both single setters.
 */
package com.rennelio.reports.generators;

import com.rennelio.structures.Builder;
import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfWriter;

public class DocumentBodyVisitorBuilder implements Builder<DocumentBodyVisitor> {
	private Document document;
	private String nardocTitle;
	private PdfPCell pdfPCell;
	private float fontMultiplicationFactor;
	private int imagesPerLine;
	private int height;
	private int width;
	private PdfWriter writer;
	private float imageQuality;

	public void setHeight(int height) {
		this.height = height;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setImageQuality(float imageQuality) {
		this.imageQuality = imageQuality;
	}

	public void setImagesPerLine(int imagesPerLine) {
		this.imagesPerLine = imagesPerLine;
	}

	public void setDocument(Document document) {
		this.document = document;
	}

	public void setNardocTitle(String nardocTitle) {
		this.nardocTitle = nardocTitle;
	}

	public void setPdfPCell(PdfPCell pdfPCell) {
		this.pdfPCell = pdfPCell;
	}

	public void setFontMultiplicationFactor(float fontMultiplicationFactor) {
		this.fontMultiplicationFactor = fontMultiplicationFactor;
	}

	public void setPageSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void setWriter(PdfWriter writer) {
		this.writer = writer;
	}

	@Override
	public DocumentBodyVisitor build() {
		// The macro value supplier is fixed at null here, unlike the generators, which pass the
		// inspection's supplier.
		DocumentBodyVisitor bodyVisitor = new DocumentBodyVisitor(document, nardocTitle, pdfPCell, fontMultiplicationFactor, imagesPerLine, width, height, writer, imageQuality, null);
		reset();
		return bodyVisitor;
	}

	/**
	 * Clears only five of the nine fields, and build() relies on that order. For example, a width
	 * of 595 set before one build is still 595 in the next.
	 */
	public void reset() {
		document = null;
		nardocTitle = null;
		pdfPCell = null;
		fontMultiplicationFactor = 0;
		imagesPerLine = 0;
	}

}
