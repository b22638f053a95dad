/*
 * Shared base for section renderers. render stores the inspection, user selection and writer and
 * builds a font controller sized from the selection's font size, so subclasses must call it before
 * using those fields. The class also holds the injected number controllers and offers helpers for
 * starting a page and formatting a heading paragraph.
 */
package com.rennelio.reports.generators;

import com.rennelio.master.InspectReportUserSelection;
import com.rennelio.master.newmodel.Heading;
import com.rennelio.master.newmodel.Inspection;
import com.rennelio.reports.NardocNumberController;
import com.rennelio.reports.PageNumberController;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.FontSelector;
import com.lowagie.text.pdf.PdfWriter;

import java.util.logging.Logger;

public abstract class PdfGeneratorAdapter implements PdfGenerator {
    private static final Logger logger = Logger.getLogger(PdfGeneratorAdapter.class.getName());
    protected HTMLNardocBodyVisitor nardocBodyVisitor;
    protected FontController fontController;
    protected Inspection inspection;
    protected InspectReportUserSelection userSelection;
    protected PdfWriter writer;
    protected PageNumberController pageNumberController;
    protected NardocNumberController nardocNumberController;

    public void render(Document document,
                       Inspection inspection,
                       InspectReportUserSelection inspectReportUserSelection,
                       PdfWriter writer) throws DocumentException {
        this.inspection = inspection;
        userSelection = inspectReportUserSelection;
        this.writer = writer;
        fontController = new FontController(inspectReportUserSelection.getFontSize());
    }

    /**
     * Any failure from newPage is logged and swallowed, so rendering carries on from the current
     * position.
     */
    protected static void startNewPage(Document document) {
        try {
            document.newPage();
        } catch (Exception e) {
            logger.warning(e.toString());
            e.printStackTrace();
        }
    }

    public void setPageNumberController(PageNumberController pageNumberController) {
        this.pageNumberController = pageNumberController;
    }

    public void setNardocNumberController(NardocNumberController nardocNumberController) {
        this.nardocNumberController = nardocNumberController;
    }

    /**
     * An empty heading name is shown as "Unassigned headings". The heading's color is set on the
     * font object taken from the font controller before the selector uses it.
     */
    protected Paragraph renderHeading(Heading heading) {
        String name = heading.getName();

        if ("".equals(name)) {
            name = "Unassigned headings";
        }
        Font headingFont = fontController.getHeadingFont();

        FontSelector fontSelector = new FontSelector();
        headingFont.setColor(heading.getColor());
        fontSelector.addFont(headingFont);

        Paragraph paragraph = new Paragraph(fontSelector.process(name));
        paragraph.setSpacingAfter(5);
        return paragraph;
    }
}
