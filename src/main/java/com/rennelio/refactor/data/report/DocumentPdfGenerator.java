package com.rennelio.refactor.data.report;

import com.rennelio.master.newmodel.HTMLNardocBody;
import com.rennelio.master.newmodel.MapImageSupplier;
import com.rennelio.refactor.data.model.ReportPage;
import com.rennelio.reports.generators.DocumentBodyVisitor;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

import java.util.logging.Logger;

/**
 * A {@code DocumentPdfGenerator} is used when generating a PDF report to create
 * a new page from the body of a {@link ReportPage} object associated with the
 * generator. The user's report settings (font size, image size and quality)
 * are applied when rendering the page.
 * 
 * 
 */

public class DocumentPdfGenerator extends AbstractGenerator {
    
    private static final Logger logger = Logger.getLogger(DocumentPdfGenerator.class.getName());

    protected ReportPage REPORT_PAGE = null;

    /**
     * Creates a {@code DocumentPdfGenerator} to create a page in the PDF
     * report.
     * 
     * @param page
     *            the page to generate
     */
    public DocumentPdfGenerator(ReportPage page) {

        REPORT_PAGE = page;
    }

    public void renderImpl() {
        
        startNewPage(DOCUMENT);

        if (TOC != null) {

            TOC.addItem(new TableOfContentsItem(1,REPORT_PAGE.getName(), WRITER.getCurrentPageNumber()));
        }
       
        PdfPTable mainTable = new PdfPTable(1);
        
        PdfPCell cell = new PdfPCell();
        cell.setBorder(0);
        
        Rectangle pageSize = DOCUMENT.getPageSize();
        nardocBodyVisitor = new DocumentBodyVisitor(DOCUMENT, REPORT_PAGE.getName(),
        		cell, USER_SELECTION.getFontSize(), USER_SELECTION.getImageSize()
                        .getPerLine(), (int) pageSize.width(), (int) pageSize.height(), WRITER, USER_SELECTION.getImageQuality(),META_INSPECTION.getInspection().getMacroValueSupplier());

        HTMLNardocBody nardocbody = new HTMLNardocBody(REPORT_PAGE.getBody(), new MapImageSupplier(), META_INSPECTION.getInspection().getMacroValueSupplier());

        nardocbody.acceptVisitor(nardocBodyVisitor);

        nardocBodyVisitor.flush();

        mainTable.addCell(cell);
        
        try {
			DOCUMENT.add(mainTable);
		} catch (DocumentException e) {
			logger.warning(e.toString());
			e.printStackTrace();
		}

    }
}
