/*
 * Renders one nardoc's body into the PDF on a new page. The page number is recorded under the
 * nardoc's category joined with its caption. A borderless cell in a one-column table receives the
 * body through a DocumentBodyVisitor set up from the user's font size, images per line, image
 * quality, the page size and the inspection's macro value supplier. After the body is visited and
 * flushed, the table is added to the document. A DocumentException is logged and printed but not
 * rethrown, so the report carries on.
 */
package com.rennelio.reports.generators;

import com.rennelio.master.InspectReportUserSelection;
import com.rennelio.master.newmodel.Inspection;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.refactor.data.report.PDFReportGenerator;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.util.logging.Logger;

public class DocumentPdfGenerator extends PdfGeneratorAdapter {
	private static final Logger logger = Logger.getLogger(DocumentPdfGenerator.class.getName());

	/**
	 * The single nardoc this generator renders, fixed at construction.
	 */
	protected final Nardoc nardoc;

	public DocumentPdfGenerator(Nardoc nardoc) {
		this.nardoc = nardoc;
	}

	@Override
	public void render(Document document, Inspection inspection, InspectReportUserSelection inspectReportUserSelection, PdfWriter writer) {
		startNewPage(document);
		// The key is category plus caption, paired with the page count at the moment the new page
		// starts.
		pageNumberController.setPageNumber(nardoc.getCategory() + nardoc.getCaption(), PDFReportGenerator.getPageCount());
		PdfPTable mainTable = new PdfPTable(1);
		PdfPCell cell = new PdfPCell();
		cell.setBorder(0);
		// The visitor gets the page size as whole points: width() returns a float that the cast
		// truncates, so 595.0 becomes 595.
		final Rectangle pageSize = document.getPageSize();
		// Stored in the inherited field rather than a local, so the visitor stays reachable after
		// render returns.
		nardocBodyVisitor = new DocumentBodyVisitor(document,
				nardoc.getCaption(),
				cell,
				inspectReportUserSelection.getFontSize(),
				inspectReportUserSelection.getImageSize().getPerLine(),
				(int) pageSize.width(),
				(int) pageSize.height(),
				writer,
				inspectReportUserSelection.getImageQuality(),
				inspection.getMacroValueSupplier());

		nardoc.getBody().acceptVisitor(nardocBodyVisitor);
		nardocBodyVisitor.flush();

		// The cell given to the visitor is the one added here, so whatever the visitor wrote lands
		// in the table.
		mainTable.addCell(cell);
		try {
			document.add(mainTable);
		} catch (DocumentException e) {
			logger.warning(e.toString());
			e.printStackTrace();
		}
	}
}
