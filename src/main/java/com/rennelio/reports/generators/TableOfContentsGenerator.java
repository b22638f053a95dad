/*
 * Renders the table of contents page. After the base render and a new page, it records the current
 * page count under the table of contents' own name and writes a centred "Contents" header. It then
 * builds a two-column, borderless table of section titles and page numbers, ordered by page.
 * getText turns each section key into a title and carries a running counter that numbers only the
 * sections it cannot otherwise name. Exceptions inside the try block are logged and not rethrown;
 * the base render and startNewPage run outside it.
 */
package com.rennelio.reports.generators;

import com.rennelio.master.InspectReportUserSelection;
import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.Inspection;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.NardocUtils;
import com.rennelio.refactor.data.report.PDFReportGenerator;
import com.rennelio.reports.ReportType;
import com.rennelio.structures.Pair;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.FontSelector;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

public class TableOfContentsGenerator extends PdfGeneratorAdapter {

	private static final Logger logger = Logger
	.getLogger(TableOfContentsGenerator.class.getName());

	@Override
	public void render(Document document, Inspection inspection,
			final InspectReportUserSelection inspectReportUserSelection,
			PdfWriter writer) throws DocumentException {
		super.render(document, inspection, inspectReportUserSelection, writer);
		startNewPage(document);
		pageNumberController.setPageNumber(ReportType.TABLE_OF_CONTENTS.getText(), PDFReportGenerator.getPageCount());
        try {
            inspection.getNarratives();
			/*
			 * write header
			 */
			final String text = "Contents";
			final Font headerFont = fontController.getTOCHeaderFont();
			final Paragraph paragraph = new Paragraph(new Chunk(text, headerFont));
            paragraph.setAlignment(Paragraph.ALIGN_CENTER);
			paragraph.setSpacingAfter(20.0f);
			document.add(paragraph);
			
			/*
			 * write table of contents info
			 */
			final PdfPTable tableOfContents = new PdfPTable(2);
			tableOfContents.setWidthPercentage(100.0f);
			// Titles get 95 percent of the full page width and page numbers get 5 percent.
			tableOfContents.setWidths(new int[]{95, 5});
			
			final Font tocFont = fontController.getTOCFont();
			final FontSelector fontSelector = new FontSelector();
			fontSelector.addFont(tocFont);
			
			int i = 1;
			final Map<String, Integer> pageNumbers =  pageNumberController.getSectionToPageNumbers();
			final Set<String> strings = pageNumbers.keySet();
			ArrayList<String> list = new ArrayList<String>(strings);
			// Keys are sorted by ascending page number, so pages 3 and 7 list in that order; the
			// sort is stable, so keys on the same page keep the set's iteration order.
			Collections.sort(list, new Comparator<String>() {

				@Override
				public int compare(String o1, String o2) {
					return pageNumbers.get(o1) - pageNumbers.get(o2);
				}
			});
			for (String string : list) {
				Pair<String, Integer> text2 = getText(string, i);
				if (null != text2) {
					// The counter moves on only for sections that get a generic "Section" title,
					// so those are numbered 1, 2, 3 while report types and captioned documents use
					// no number.
					i = text2.getValue();
					final PdfPCell sectionName = new PdfPCell(fontSelector.process(text2.getKey()));
					sectionName.setNoWrap(true);
					sectionName.setBorderWidth(0.0f);
					tableOfContents.addCell(sectionName);
					
					// The page number is looked up again through getPageNumber rather than taken
					// from the map that was used for sorting.
					final PdfPCell pageNumber = new PdfPCell(fontSelector.process(String.valueOf(pageNumberController.getPageNumber(string))));
					pageNumber.setNoWrap(true);
					pageNumber.setBorderWidth(0.0f);
					tableOfContents.addCell(pageNumber);
				}
			}
			document.add(tableOfContents);
		} catch (final DocumentException e) {
			logger.warning(e.toString());
			e.printStackTrace();
		} catch (final Exception e) {
			logger.warning(e.toString());
			e.printStackTrace();
		}

	}

	/**
	 * Resolves a key in three steps: a ReportType constant name gives its display text; otherwise
	 * a document whose category caption matches gives its caption; otherwise the result is
	 * "Section i -  " plus the category's submost part, with the counter raised by one. For
	 * example, i = 2 with no match gives "Section 2 -  …" and a next counter of 3.
	 */
	private Pair<String, Integer> getText(String string, int i) {
		ReportType reportType = null;
		try {
			// valueOf throws IllegalArgumentException for any name that is not a constant; it is
			// ignored so the other lookups are tried.
			reportType = ReportType.valueOf(string);
		} catch (IllegalArgumentException e) {
		}
		if (null != reportType) {
			return new Pair<String, Integer>(reportType.getText(), i);
		}
		
		Nardoc nardoc = NardocUtils.getNardocByCategoryCaption(inspection.getDocuments(), string);
		if (null != nardoc) {
			return new Pair<String, Integer>(nardoc.getCaption(), i);
		}
		
		Category name = new Category(string);
		return new Pair<String, Integer>("Section " + i + " -  " + name.getSubmost(), i + 1);
	}

}
