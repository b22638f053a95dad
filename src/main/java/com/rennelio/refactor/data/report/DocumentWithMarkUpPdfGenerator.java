/*
 * Renders one report page's markup body into the PDF. It starts a new page and records it in the
 * table of contents. A Worker then walks the page body and feeds a visitor that writes into a
 * single borderless cell, and that cell is wrapped in a full-width table and added to the
 * document.
 */
package com.rennelio.refactor.data.report;

import com.rennelio.master.newmodel.HTMLNardocBody;
import com.rennelio.refactor.data.model.ReportPage;
import com.rennelio.reports.NardocNumberController;
import com.rennelio.reports.PageNumberController;
import com.rennelio.reports.generators.DocumentBodyVisitor;
import com.rennelio.reports.generators.iter.Worker;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

import java.util.logging.Logger;

public class DocumentWithMarkUpPdfGenerator extends DocumentPdfGenerator {
	
	private static final Logger logger = Logger.getLogger(DocumentWithMarkUpPdfGenerator.class.getName());

	public DocumentWithMarkUpPdfGenerator(ReportPage page) {
		super(page);
	}
	
	@Override
	public void renderImpl() {
		
		// The new page comes first so that getCurrentPageNumber gives the page this section starts
		// on.
		startNewPage(DOCUMENT);

		if (TOC != null) {

			// The entry is added at level 1 and uses the page's name as its title.
			TOC.addItem(new TableOfContentsItem(1,REPORT_PAGE.getName(), WRITER.getCurrentPageNumber()));
		}
		
		PdfPTable mainTable = new PdfPTable(1);
		
		mainTable.setWidthPercentage(100);
		
		PdfPCell cell = new PdfPCell();
		cell.setBorder(0);
		
		Rectangle pageSize = DOCUMENT.getPageSize();
		// The visitor writes its output into cell, using the page size truncated to whole points
		// together with the user's font, image and quality settings.
		DocumentBodyVisitor nardocBodyVisitor = new DocumentBodyVisitor(DOCUMENT, REPORT_PAGE.getName(),
        		cell, USER_SELECTION.getFontSize(), USER_SELECTION.getImageSize()
                        .getPerLine(), (int) pageSize.width(), (int) pageSize.height(), WRITER, USER_SELECTION.getImageQuality(),META_INSPECTION.getInspection().getMacroValueSupplier());

		Worker worker = new Worker(META_INSPECTION.getInspection(), new HTMLNardocBody(REPORT_PAGE.getBody()), nardocBodyVisitor, USER_SELECTION, new PageNumberController(), 
			new NardocNumberController(META_INSPECTION.getInspection(), USER_SELECTION));
		
		// Content that is still buffered in the visitor goes into the cell only when flush runs,
		// so flush must come before addCell.
		worker.doWork();
        
        nardocBodyVisitor.flush();
		
		mainTable.addCell(cell);
	
		// A failure to add the table is logged and printed but not thrown, so report generation
		// goes on without this page's body.
		try {
			DOCUMENT.add(mainTable);
		} catch (DocumentException e) {
			logger.warning(e.toString());
			e.printStackTrace();
		}
	}
}
