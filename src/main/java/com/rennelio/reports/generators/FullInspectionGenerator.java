/*
 * Renders the full-inspection part of a PDF report. Each top-level narrative category becomes a
 * section that starts a new page and gets a centred title. Its subsections are titled in turn,
 * then each selected heading. Each heading is followed by a two-column table: the left column
 * holds a category caption and the right column holds the rendered narrative body, plus pictures
 * if the user chose them. Sections and subsections are sorted by the narrative database's
 * ControllableNardocOrdering comparators. The helper methods read inherited fields such as
 * inspection, userSelection and writer, not render's parameters.
 */
package com.rennelio.reports.generators;

import com.rennelio.master.InspectReportUserSelection;
import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.Heading;
import com.rennelio.master.newmodel.Inspection;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.NardocType;
import com.rennelio.master.newmodel.NardocUtils;
import com.rennelio.master.newmodel.services.ordering.ControllableNardocOrdering;
import com.rennelio.reports.ImageSize;
import com.rennelio.refactor.data.report.PDFReportGenerator;
import com.rennelio.reports.ReportType;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.FontSelector;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

public class FullInspectionGenerator extends PdfGeneratorAdapter {

	private static final Logger logger = Logger
			.getLogger(FullInspectionGenerator.class.getName());

	
	public void render(final Document document, final Inspection inspection,
			final InspectReportUserSelection inspectReportUserSelection,
			final PdfWriter writer) throws DocumentException {
		super.render(document, inspection, inspectReportUserSelection, writer);
		
		
		final FontSelector titleFontSelector = new FontSelector();
        titleFontSelector.addFont(fontController.getSectionFont());
		
		// Gathers categories below the root with depth argument 0. They are copied into a list
		// because a Set cannot be sorted with Collections.sort.
		Set<Category> categories = NardocUtils.getCategories(Category.ROOT, inspection.getNarratives(), 0);
		List<Category> sections = new ArrayList<Category>(categories);
		ControllableNardocOrdering narrativeOrdering = inspection.getDatabase( NardocType.NARRATIVE )
				.getService(ControllableNardocOrdering.class);
		Comparator<Category> categoryComparator = narrativeOrdering.getCategoryComparator(Category.ROOT);
		Collections.sort(sections, categoryComparator);
		
		for (Category section : sections) {
			
			Collection<Nardoc> set = NardocUtils.getNardocs(inspection.getNarratives(), section);
			// Sections with no narratives are skipped entirely, so they add no blank page,
			// page-number entry or title.
			if(!set.isEmpty()) {
				startNewPage(document);
				// Both the report type and the section name are recorded at the page count taken
				// after startNewPage, so they point at the section's first page.
				pageNumberController.setPageNumber(
						ReportType.FULL_INSPECTION.getText(),
						PDFReportGenerator.getPageCount());
				pageNumberController.setPageNumber(section.getName(),
						PDFReportGenerator.getPageCount());
				final Phrase ph = titleFontSelector.process("Section " + 
						nardocNumberController.getNumber(section) + " - " +
						section.getSubmost());
	            Paragraph p = new Paragraph(ph);
	            p.setAlignment("center");
	            p.setSpacingAfter(20);
	            document.add(p);
	            
	            renderSubsections(document, section, set);
			}
		}
		
	}

	/**
	 * Receives only the narratives already filtered to this section, and sorts the subsections
	 * with the comparator belonging to that section. Under each subsection title it keeps only the
	 * headings the user selected, and adds each heading paragraph before that heading's table.
	 */
	private void renderSubsections(Document document, Category section, Collection<Nardoc> narratives)
			throws DocumentException {
		Set<Category> categories = NardocUtils.getCategories(section, narratives, 1);
		List<Category> subsections = new ArrayList<Category>(categories);
		ControllableNardocOrdering narrativeOrdering = inspection.getDatabase( NardocType.NARRATIVE )
				.getService(ControllableNardocOrdering.class);
		Collections.sort(subsections, narrativeOrdering.getCategoryComparator(section));
		
		final FontSelector titleFontSelector = new FontSelector();
        titleFontSelector.addFont(fontController.getSubSectionFont());
		for (Category category : subsections) {
			String subSection = nardocNumberController.getNumber(category);
			// The char ' ' joins as a space here because the left operand is already a String.
			final Phrase ph = titleFontSelector.process(subSection + ' ' + category.getSubmost());
            Paragraph p = new Paragraph(ph);
            p.setSpacingAfter(16);
            document.add(p);
            Collection<Nardoc> nardocs = NardocUtils.getNardocs(narratives, category);
            Collection<Heading> headings = NardocUtils.collectHeadings(nardocs, userSelection.getSelectedHeadings());
            for (Heading heading : headings) {
            	Paragraph paragraph = renderHeading(heading);
            	document.add(paragraph);
            	renderNardocs(category, document, heading);
            }
		}
	}

	/**
	 * Narratives are collected again from the whole inspection by category and heading, not from
	 * the section subset. Each narrative adds exactly two cells, a caption and a body, so rows
	 * stay aligned in the two-column table.
	 */
	private void renderNardocs(final Category category, final Document document, final Heading heading)
			throws DocumentException {
		Collection<Nardoc> narratives = NardocUtils.collectNardocs(inspection, category, heading);
		
		final FontSelector selector = new FontSelector();
        selector.addFont(fontController.getHeadingFont());
        
        final PdfPTable mainTable = new PdfPTable(2);
		// With split-late off, a row that does not fit begins on the current page and is split
		// across pages rather than moved whole to the next one.
		mainTable.setSplitLate(false);
		mainTable.setWidths(new int[]{25, 75});
		mainTable.setWidthPercentage(101);
		
        // Starting from an empty string means the first narrative's caption is always printed.
        String previousCaption = "";
        
        final ImageSize imageSize = userSelection.getImageSize();
		int imagesPerLine = imageSize.getPerLine();
        for (Nardoc nardoc : narratives) {
			previousCaption = renderNarrativeSubCaption(mainTable, nardoc, previousCaption);

			final PdfPCell rightCell = new PdfPCell();
			rightCell.setBorder(0);
			
			final Rectangle pageSize = document.getPageSize();
			float width = pageSize.width();
			// A fresh visitor is built for each narrative and draws into that narrative's own
			// right cell. flush must follow acceptVisitor to finish the cell's content.
			nardocBodyVisitor = new NarrativeBodyVisitor(
					document, nardoc.getCaption(), rightCell, userSelection.getFontSize(),
					userSelection.getImageSize().getPerLine(), (int)width, (int)pageSize.height(),
					writer, userSelection.getImageQuality(), inspection.getMacroValueSupplier());
			nardocBodyVisitor.setNumber(nardocNumberController.getNumber(nardoc));
			nardoc.getBody().acceptVisitor(nardocBodyVisitor);
			nardocBodyVisitor.flush();
			// Pictures go into the same right cell after the body text.
			if(userSelection.isIncludeNarrativePictures()) {
				ImageRenderer renderer = new ImageRenderer(writer, userSelection.getImageQuality());
				renderer.renderNardocPictures(rightCell, width, imagesPerLine,
						fontController.getCurrentFont().getCalculatedSize(),
						nardoc.getMarkedImages());
			}
			mainTable.addCell(rightCell);
		}
		
		document.add(mainTable);
	}

	/**
	 * Returns the caption to pass to the next call. A caption equal to the previous one is
	 * blanked, so narratives in categories Roof, Roof, Gutters show "Roof", "", "Gutters" in the
	 * left column.
	 */
	private String renderNarrativeSubCaption(final PdfPTable mainTable,
			final Nardoc nardoc,
			String previousCaption) {
		final PdfPCell leftCell = new PdfPCell();
		leftCell.setBorder(0);
		final String subCaptionName = nardoc.getCategory().getSubmost();
		String submost = subCaptionName;
		if(previousCaption.equals(subCaptionName) ) {
			submost = "";
		}
		leftCell.addElement(new Chunk(submost, fontController.getBodyFontNormal()));
		previousCaption = subCaptionName;
		mainTable.addCell(leftCell);
		return previousCaption;
	}
}
