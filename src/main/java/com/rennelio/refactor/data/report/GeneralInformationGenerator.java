/*
 * Builds the "General Information" section of the PDF report from state inherited from
 * AbstractGenerator: DOCUMENT, WRITER, TOC, META_INSPECTION and FONT_CONTROLLER. renderImpl starts
 * a new page and records a table-of-contents entry when a table of contents is present. It then
 * adds a centered title and fills a two-column label/value table from named attributes of the
 * inspection. Every row goes through addRow, which drops rows with no usable value and recases
 * some uppercase occupancy and furnishing words. The start date is shown as both a date row and a
 * time row, and the presence flags plus any extra names are joined into one comma-separated row.
 */
package com.rennelio.refactor.data.report;

import com.rennelio.refactor.data.attribute.BooleanAttribute;
import com.rennelio.refactor.data.attribute.DateAttribute;
import com.rennelio.refactor.gui.tree.WalkingException;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.FontSelector;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

import java.text.SimpleDateFormat;

public class GeneralInformationGenerator extends AbstractGenerator {
	
	public GeneralInformationGenerator() {
		super();
	}

	/**
	 * Renders the General Information Report
	 */
	@Override
	protected void renderImpl() throws DocumentException, WalkingException {
		
		// Start the report off with a new page prior to starting
		// the general information report
		DOCUMENT.newPage();	
		
		// The table of contents is optional; the page number is read after newPage, so the entry
		// points at the page where this section begins.
		if (TOC != null) {				
			TOC.addItem(new TableOfContentsItem(1, "General Information", WRITER.getCurrentPageNumber()));
		}
		
		// Create the Section Title
		FontSelector titleFontSelector = new FontSelector();
		titleFontSelector.addFont(FONT_CONTROLLER.getSectionFont());
		// The leading newline puts a blank line above the title text.
		Phrase ph = titleFontSelector.process("\n" + "General Information");
		Paragraph p = new Paragraph(ph);
		p.setAlignment("center");
		p.setSpacingAfter(15.0f);
		
		DOCUMENT.add(p);
		
		// Create the main table
		PdfPTable table = new PdfPTable(2);
		table.setWidthPercentage(100);
		// Widths are relative over the full page width, so 40:60 gives the label column two fifths
		// of the page and the value column three fifths.
		int[] widths = new int[2];
		widths[0] = 40;
		widths[1] = 60;
		
		table.setWidths(widths);
		
		FontSelector fontSelector = new FontSelector();
		fontSelector.addFont(FONT_CONTROLLER.getBodyFontNormal());
		
		// Free-text attributes are read with getValue, while choice attributes further down are
		// read with getSelectedValue.
		addRow(table, "Property Address", META_INSPECTION.getAttributes().getAttributeByName("PROPERTY_ADDRESS").getValue(), fontSelector);
		addRow(table, "Property City", META_INSPECTION.getAttributes().getAttributeByName("PROPERTY_CITY").getValue(), fontSelector);
		addRow(table, "Property State", META_INSPECTION.getAttributes().getAttributeByName("PROPERTY_STATE").getValue(), fontSelector);
		SimpleDateFormat formatter = null;
		String s = "";
		// When the start date is null, s stays "" and addRow skips the row.
		if (((DateAttribute) META_INSPECTION.getAttributes().getAttributeByName("INSPECTION_START_DATE")).getDateValue() != null) {
			formatter = new SimpleDateFormat ("MM.dd.yyyy");
			s = formatter.format(((DateAttribute) META_INSPECTION.getAttributes().getAttributeByName("INSPECTION_START_DATE")).getDateValue().getTime());
		}				
		addRow(table, "Inspection Date", s, fontSelector);
		
		// s is reset so that a value from the previous row is not shown again when this date is
		// null.
		s = "";
		if (((DateAttribute) META_INSPECTION.getAttributes().getAttributeByName("INSPECTION_START_DATE")).getDateValue() != null) {
			// hh is the 12-hour clock and a is the AM/PM marker, so 14:05:30 renders as "02:05:30
			// PM".
			formatter = new SimpleDateFormat("hh:mm:ss a");
			s = formatter.format(((DateAttribute) META_INSPECTION.getAttributes().getAttributeByName("INSPECTION_START_DATE")).getDateValue().getTime());
		}
		addRow(table, "Inspection Start Time", s, fontSelector);
		
		s = "";
		if (((DateAttribute) META_INSPECTION.getAttributes().getAttributeByName("INSPECTION_END_DATE")).getDateValue() != null) {
			formatter = new SimpleDateFormat("hh:mm:ss a");
			s = formatter.format(((DateAttribute) META_INSPECTION.getAttributes().getAttributeByName("INSPECTION_END_DATE")).getDateValue().getTime());
		}
		addRow(table, "Inspection End Time", s, fontSelector);
		
		addRow(table, "Inspection Weather", META_INSPECTION.getAttributes().getAttributeByName("INSPECTION_CLIMATE_TYPE").getSelectedValue(), fontSelector);
		addRow(table, "Inspector's Name", META_INSPECTION.getAttributes().getAttributeByName("ASSOCIATED_INSPECTOR").getSelectedValue(), fontSelector);
		addRow(table, "Client's Name", META_INSPECTION.getAttributes().getAttributeByName("CLIENT_NAME").getValue(), fontSelector);
		addRow(table, "Client's Email", META_INSPECTION.getAttributes().getAttributeByName("CLIENT_EMAIL").getValue(), fontSelector);
		addRow(table, "Buyer Agent Name", META_INSPECTION.getAttributes().getAttributeByName("BUYER_AGENT_NAME").getValue(), fontSelector);
		addRow(table, "Buyer Agent Work Phone", META_INSPECTION.getAttributes().getAttributeByName("BUYER_AGENT_WORK_PHONE").getValue(), fontSelector);
		addRow(table, "Seller Agent Name", META_INSPECTION.getAttributes().getAttributeByName("SELLER_AGENT_NAME").getValue(), fontSelector);
		addRow(table, "Seller Agent Work Phone", META_INSPECTION.getAttributes().getAttributeByName("SELLER_AGENT_WORK_PHONE").getValue(), fontSelector);
		addRow(table, "Inspection Fee", META_INSPECTION.getAttributes().getAttributeByName("INSPECTION_FEE").getSelectedValue(), fontSelector);
		addRow(table, "Structure Type", META_INSPECTION.getAttributes().getAttributeByName("PROPERTY_CONSTRUCTION_TYPE").getSelectedValue(), fontSelector);
		addRow(table, "Furnished", META_INSPECTION.getAttributes().getAttributeByName("PROPERTY_FURNISHED_STATUS").getSelectedValue(), fontSelector);
		addRow(table, "Number of Stories", META_INSPECTION.getAttributes().getAttributeByName("PROPERTY_STORIES").getSelectedValue(), fontSelector);
		addRow(table, "Structure Style", META_INSPECTION.getAttributes().getAttributeByName("PROPERTY_DWELLING_OCCUPATION").getSelectedValue(), fontSelector);
		addRow(table, "Structure Orientation", META_INSPECTION.getAttributes().getAttributeByName("PROPERTY_ORIENTATION").getSelectedValue(), fontSelector);
		addRow(table, "Property Occupation Status", META_INSPECTION.getAttributes().getAttributeByName("PROPERTY_OCCUPATION_STATUS").getSelectedValue(), fontSelector);
		String present = "";
		// Each true flag appends its label followed by ", "; the trailing separator is stripped
		// before the row is added.
		if (((BooleanAttribute)META_INSPECTION.getAttributes().getAttributeByName("CLIENT_PRESENT_STATUS")).getBooleanValue()) {
			present += "Buyer, ";
		}
		
		if (((BooleanAttribute)META_INSPECTION.getAttributes().getAttributeByName("BUYER_AGENT_PRESENT_STATUS")).getBooleanValue()) {
			present += "Buyer's Agent, ";
		}
		
		if (((BooleanAttribute)META_INSPECTION.getAttributes().getAttributeByName("SELLER_AGENT_PRESENT_STATUS")).getBooleanValue()) {
			present += "Seller's Agent, ";
		}
		
		// A null list of additional people adds nothing; otherwise each entry is appended with the
		// same ", " separator as the flags.
		if (META_INSPECTION.getAttributes().getAttributeByName("INSPECTION_PERSON_PRESENT_ADDITIONAL").getValues() != null ) {
			for (String additional : META_INSPECTION.getAttributes().getAttributeByName("INSPECTION_PERSON_PRESENT_ADDITIONAL").getValues()) {
				present += additional + ", ";
			}
		}
		
		// The regex removes only the final ", ", so "Buyer, Seller's Agent, " becomes "Buyer,
		// Seller's Agent". When nobody was present, the empty string makes addRow skip the row.
		addRow(table, "People on Site At Time of Inspection", present.replaceAll(", $", ""), fontSelector);
				
		DOCUMENT.add(table);		
		
	}
	
	/**
	 * Method helps simplify the drawing of rows
	 * as each row has the same two parts, the label
	 * in the left column and its value in the right
	 * column. Rows without a value are skipped.
	 */
	private void addRow(PdfPTable table, String name, String text, FontSelector fontSelector) {
		
		// The pattern also rejects values made only of spaces and commas, such as ", ,", so a
		// label never appears without a value.
		if (text == null || text.length() == 0 || text.matches("^[\\s,]*$")) {
			return;
		}
		
		// The label gets a colon and is kept on one line. The zero border width on both cells
		// hides the table grid.
		PdfPCell key = new PdfPCell(fontSelector.process(name + ":"));
		key.setNoWrap(true);
		key.setBorderWidth(0);
		table.addCell(key);
		// Order matters: UNOCCUPIED must be replaced before OCCUPIED, or "UNOCCUPIED" would become
		// "UNOccupied"; UNFURNISHED comes before FURNISHED for the same reason. Matches are
		// replaced anywhere inside the text, not only in whole values.
		text = text.replaceAll("UNOCCUPIED", "Unoccupied");
		text = text.replaceAll("OCCUPIED", "Occupied");
		text = text.replaceAll("UNFURNISHED", "Unfurnished");
		text = text.replaceAll("FURNISHED", "Furnished");
		text = text.replaceAll("PARTIAL", "Partial");
		PdfPCell value = new PdfPCell(fontSelector.process(text));
		// The value cell may wrap, so a long value breaks across lines inside the wider right
		// column.
		value.setNoWrap(false);
		value.setBorderWidth(0);
		table.addCell(value);

	}

}
