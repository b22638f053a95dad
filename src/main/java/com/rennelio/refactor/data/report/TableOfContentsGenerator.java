/*
 * Writes the table-of-contents page in two passes. On the first pass it only adds a marker entry
 * at the TOC's position in the shared TOC list. On the second pass it renders into a temporary
 * document and writer, set beforehand through the setters, to count the TOC's pages. It then
 * renders again into the real document, shifting page numbers after the marker by that count.
 */
package com.rennelio.refactor.data.report;

import com.rennelio.refactor.gui.tree.WalkingException;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.FontSelector;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

/**
 * TableOfContentsGenerator is a generator that writes out the
 * table of contents page.
 */
public class TableOfContentsGenerator extends AbstractGenerator {
	private boolean SECOND_PASS = false;
	private Document TMP_DOC = null;
	private PdfWriter TMP_WRITER = null;

	public void setTmpDocument (Document doc) {
		TMP_DOC = doc;
	}

	public void setTmpWriter (PdfWriter writer) {
		TMP_WRITER = writer;
	}

	public void setSecondPass (boolean how) {
		SECOND_PASS = how;
	}

	protected void renderImpl () throws DocumentException, WalkingException {
		// First pass only marks the TOC position; the second pass renders it
		if (!SECOND_PASS) {
			// A level -1 entry with an empty name marks where the TOC sits among the entries;
			// renderImplImpl skips it when printing.
			TOC.addItem (new TableOfContentsItem (-1, "", -1));
		} else {
			Document realdoc = DOCUMENT;
			// Rendering into the temporary document first measures the TOC's page count without
			// writing to the real output.
			DOCUMENT = TMP_DOC;
			renderImplImpl (0);
			int sizeoftoc = TMP_WRITER.getCurrentPageNumber ();
			// The real document is restored before the final render, so later generators write to
			// it again.
			DOCUMENT = realdoc;
			renderImplImpl (sizeoftoc);
		}
	}

	protected void renderImplImpl (int adjust) throws DocumentException, WalkingException {
		DOCUMENT.newPage ();
		FontSelector titleFontSelector = new FontSelector ();
		titleFontSelector.addFont (FONT_CONTROLLER.getSectionFont ());
		Phrase ph = titleFontSelector.process ("\nTable of Contents");
		Paragraph p = new Paragraph (ph);
		p.setAlignment ("center");
		p.setSpacingAfter (25);
		DOCUMENT.add (p);

		// Two columns, name and page number at widths 95 to 5, so each entry's two cells fill
		// exactly one row.
		PdfPTable tableOfContents = new PdfPTable (2);
		tableOfContents.setWidthPercentage (100);
		tableOfContents.setWidths (new int[]{95,5});

		FONT_CONTROLLER.getTOCFont ();
		boolean reachedToc = false;

		for (TableOfContentsItem item : TOC.getItems ()) {
			// Entries after the marker are shifted by the TOC's own page count
			if (item.getLevel () < 0) {
				reachedToc = true;
				continue;
			}
			String fullname = null;
			// The indent grows 12 points per level, so a level-3 entry is indented 36.
			int indent = item.getLevel () * 12;
			FontSelector fontSelector = null;
			switch (item.getLevel ()) {
				case 1:
					fontSelector = new FontSelector ();
					fontSelector.addFont (FONT_CONTROLLER.getBodyFontNormal ());
					break;
				case 2:
					fontSelector = new FontSelector ();
					fontSelector.addFont (FONT_CONTROLLER.getBodyFontNormal ());
					break;
				case 3:
					fontSelector = new FontSelector ();
					fontSelector.addFont (FONT_CONTROLLER.getBodyFontNormal ());
					break;
				case 4:
					fontSelector = new FontSelector ();
					fontSelector.addFont (FONT_CONTROLLER.getBodyFontNormal ());
					break;
			}
			fullname = item.getName ();
			PdfPCell sectionName = new PdfPCell (fontSelector.process (fullname));
			sectionName.setNoWrap (true);
			sectionName.setBorderWidth (0);
			sectionName.setIndent (indent);
			tableOfContents.addCell (sectionName);

			int num = item.getPage ();
			if (reachedToc) {
				num += adjust;
			}
			PdfPCell pageNumber = new PdfPCell (fontSelector.process ("" + num));
			pageNumber.setNoWrap (true);
			pageNumber.setBorderWidth (0);
			tableOfContents.addCell (pageNumber);
		}
		DOCUMENT.add (tableOfContents);
	}
}
