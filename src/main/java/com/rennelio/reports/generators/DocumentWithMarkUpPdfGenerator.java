/*
 * Renders a nardoc like DocumentPdfGenerator, but the body is walked by a Worker instead of being
 * handed to the visitor directly. The Worker also receives the inspection, the user selection and
 * the page and nardoc number controllers. The table is set to 101 percent width, and the visitor
 * stays local instead of going into the inherited field. Both paths start a new page and record
 * the page number first. In both, the visitor fills one borderless cell, is flushed, and only then
 * does the table go into the document.
 */
package com.rennelio.reports.generators;

import com.rennelio.master.InspectReportUserSelection;
import com.rennelio.master.newmodel.Inspection;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.refactor.data.report.PDFReportGenerator;
import com.rennelio.reports.generators.iter.Worker;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.util.logging.Logger;

public class DocumentWithMarkUpPdfGenerator extends DocumentPdfGenerator {
	private static final Logger logger = Logger.getLogger(DocumentWithMarkUpPdfGenerator.class.getName());

	public DocumentWithMarkUpPdfGenerator(Nardoc nardoc) {
		super(nardoc);
	}

	@Override
	public void render(Document document, Inspection inspection, InspectReportUserSelection selection, PdfWriter writer) {
		startNewPage(document);
		pageNumberController.setPageNumber(nardoc.getCategory() + nardoc.getCaption(), PDFReportGenerator.getPageCount());
		final PdfPTable mainTable = new PdfPTable(1);
		// 101 makes the table slightly wider than the available width.
		mainTable.setWidthPercentage(101f);
		final PdfPCell cell = new PdfPCell();
		cell.setBorder(0);
		final Rectangle pageSize = document.getPageSize();
		final DocumentBodyVisitor bodyVisitor = new DocumentBodyVisitor(document, nardoc.getCaption(), cell, selection.getFontSize(),
				selection.getImageSize().getPerLine(), (int) pageSize.width(), (int) pageSize.height(), writer, selection.getImageQuality(), inspection.getMacroValueSupplier());

		// The Worker walks the body in place of acceptVisitor and passes content to bodyVisitor,
		// with access to the number controllers.
		final Worker worker = new Worker(inspection, nardoc.getBody(), bodyVisitor, selection, pageNumberController, nardocNumberController);
		worker.doWork();
		// Flushed only after doWork returns, so the cell holds the full body before it is added
		// below.
		bodyVisitor.flush();

		mainTable.addCell(cell);
		try {
			document.add(mainTable);
		} catch (DocumentException e) {
			logger.warning(e.toString());
			e.printStackTrace();
		}
	}
}
