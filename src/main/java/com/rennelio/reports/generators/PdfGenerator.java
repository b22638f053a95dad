/*
 * Defines the contract for one section renderer of an inspection report. Callers inject the page
 * and narrative number controllers first, then call render to append the section to an open PDF
 * document through its writer.
 */
package com.rennelio.reports.generators;

import com.rennelio.master.InspectReportUserSelection;
import com.rennelio.master.newmodel.Inspection;
import com.rennelio.reports.NardocNumberController;
import com.rennelio.reports.PageNumberController;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfWriter;

public interface PdfGenerator {
    void render (Document document, Inspection inspection, InspectReportUserSelection inspectReportUserSelection, PdfWriter writer) throws DocumentException;
    public void setPageNumberController(PageNumberController pageNumberController);
    public void setNardocNumberController(NardocNumberController nardocNumberController);
}
