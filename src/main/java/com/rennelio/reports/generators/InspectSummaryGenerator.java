/*
 * Renders the summary section of an inspection report on a fresh page. The base render stores the
 * inspection, selection and writer and builds the fonts. This render then records the page where
 * the section starts and writes a centered title. For each heading it writes the heading
 * paragraph, followed by one row per narrative filed under that heading, numbered through the
 * shared controller. Narratives are grouped under their innermost category caption, and a caption
 * prints once for each run of equal captions. The page and narrative number controllers must be
 * injected before render, because both are read during it.
 */
package com.rennelio.reports.generators;

import com.rennelio.master.InspectReportUserSelection;
import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.Heading;
import com.rennelio.master.newmodel.Inspection;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.NardocUtils;
import com.rennelio.refactor.data.report.PDFReportGenerator;
import com.rennelio.reports.ReportType;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.FontSelector;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.util.Collection;

public class InspectSummaryGenerator extends PdfGeneratorAdapter {

    @Override
    public void render(Document document,
                       Inspection inspection,
                       InspectReportUserSelection inspectReportUserSelection,
                       PdfWriter writer) throws DocumentException {
        // The base call must come first: it assigns inspection and fontController, which both this
        // method and renderNardocs read.
        super.render(document, inspection, inspectReportUserSelection, writer);
        startNewPage(document);
        // Stores the page count at the moment the summary starts, keyed by this report type's
        // text.
        pageNumberController.setPageNumber(ReportType.INSPECT_SUMMARY.getText(), PDFReportGenerator.getPageCount());

        FontSelector titleFontSelector = new FontSelector();
        titleFontSelector.addFont(fontController.getSummaryReportHeaderFont());
        Phrase ph = titleFontSelector.process("Summary Report");
        Paragraph p = new Paragraph(ph);

        p.setAlignment("center");
        p.setSpacingAfter(20);
        document.add(p);

        // The headings come from the inspection's narratives together with the user's selected
        // headings, and their iteration order sets the order of sections in the summary.
        Collection<Heading> headings = NardocUtils.collectHeadings(inspection.getNarratives(), inspectReportUserSelection.getSelectedHeadings());

        for (Heading heading : headings) {
            Paragraph paragraph = renderHeading(heading);
            document.add(paragraph);
            renderNardocs(document, heading);
        }
    }

    private void renderNardocs(Document document, Heading heading) throws DocumentException {
        Collection<Nardoc> narratives = NardocUtils.collectNardocs(inspection, Category.ROOT, heading);
        FontSelector selector = new FontSelector();
        selector.addFont(fontController.getHeadingFont());
        // previousCaption starts empty, so the first non-empty caption always prints. Empty
        // captions print nothing and leave previousCaption unchanged, so captions A, "", A, B
        // print A once and then B.
        String previousCaption = "";
        int i = 1;
        for (Nardoc nardoc : narratives) {
            String caption = nardoc.getCategory().getSubmost();
            if (!"".equals(caption)) {
                if (!previousCaption.equals(caption)) {
                    Paragraph paragraph = new Paragraph(selector.process(caption));
                    paragraph.setSpacingAfter(5);
                    document.add(paragraph);
                }
                previousCaption = caption;
            }
            String sectionNumber = nardocNumberController.getNumber(nardoc);

            boolean calculatePageIndex = false;
            // Each narrative becomes a row reading "<number> - <caption>", with an empty value
            // cell beside it.
            document.add(getTable(sectionNumber + " - " + nardoc.getCaption(), "", calculatePageIndex));
            ++i;
        }
    }


    /**
     * Builds a borderless two-column row. Widths 100:0 give all the space to the key column, and
     * 101 percent makes the table slightly wider than the text area. setSplitLate(false) lets a
     * row break across pages instead of being pushed whole to the next page.
     */
    protected PdfPTable getTable(String strKey, String strValue, boolean bCalculatePageIndex) throws DocumentException {
        FontSelector fontSelector = new FontSelector();
        fontSelector.addFont(fontController.getBodyFontNormal());
        PdfPTable tblDoc = new PdfPTable(2);
        tblDoc.setSplitLate(false);
        PdfPCell pCell = new PdfPCell(fontSelector.process(strKey));
        pCell.setBorder(PdfPCell.NO_BORDER);
        tblDoc.addCell(pCell);
        PdfPCell pCell1 = new PdfPCell(fontSelector.process(strValue));
        pCell1.setBorder(PdfPCell.NO_BORDER);
        pCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        tblDoc.addCell(pCell1);
        tblDoc.setWidths(new int[]{100, 0});
        tblDoc.setWidthPercentage(101);
        return tblDoc;
    }
}
