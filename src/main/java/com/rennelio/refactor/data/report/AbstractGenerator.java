/*
 * Base for PDF section generators. render stores the document, inspection, user selection, writer
 * and page in protected fields, builds a font controller from the chosen font size, and then calls
 * the subclass's renderImpl, which reads those fields. A table of contents can be attached
 * beforehand for subclasses to fill.
 */
package com.rennelio.refactor.data.report;

import com.rennelio.master.InspectReportUserSelection;
import com.rennelio.refactor.data.inspection.MetaInspection;
import com.rennelio.refactor.data.model.ReportPage;
import com.rennelio.refactor.gui.tree.WalkingException;
import com.rennelio.reports.generators.FontController;
import com.rennelio.reports.generators.HTMLNardocBodyVisitor;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfWriter;

public abstract class AbstractGenerator {

    protected Document DOCUMENT = null;

    protected MetaInspection META_INSPECTION = null;

    protected InspectReportUserSelection USER_SELECTION = null;

    protected PdfWriter WRITER = null;

    protected ReportPage PAGE = null;

    protected FontController FONT_CONTROLLER = null;

    protected HTMLNardocBodyVisitor nardocBodyVisitor;
    
    protected TableOfContents TOC = null;

    public void render(Document document, MetaInspection inspection, InspectReportUserSelection userSelection,
            PdfWriter writer, ReportPage page) throws DocumentException, WalkingException {

        DOCUMENT = document;
        META_INSPECTION = inspection;
        USER_SELECTION = userSelection;
        WRITER = writer;
        PAGE = page;
        // The controller is rebuilt on every render call, so a font size that has changed is
        // picked up each time.
        FONT_CONTROLLER = new FontController(USER_SELECTION.getFontSize());
        // renderImpl runs last, after every field has been set.
        renderImpl();
    }

    /**
     * A failure to start a page is printed and then ignored, so rendering carries on on the
     * current page.
     */
    protected static void startNewPage(Document document) {
        try {
            document.newPage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract void renderImpl() throws DocumentException, WalkingException;
    
    /**
     * Optional. If it is not set, TOC stays null and subclasses that check for it skip the
     * contents entries.
     */
    public void setTableOfContents(TableOfContents toc) {

        TOC = toc;
    }
}
