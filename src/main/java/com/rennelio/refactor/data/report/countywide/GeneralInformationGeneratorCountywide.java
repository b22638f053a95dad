/*
 * Renders the general-information section of an inspection report PDF with iText: a framed title
 * banner, a stack of bordered label/value tables filled from the inspection's named attributes,
 * then a second banner over fixed definitions of the rating words. renderImpl does all the work,
 * using the DOCUMENT, WRITER, TOC and META_INSPECTION members inherited from AbstractGenerator,
 * while the private helpers only build cells. Each coloured banner is painted on the writer's
 * direct content before its title table is added, so the white title text is drawn over the fill.
 */
package com.rennelio.refactor.data.report.countywide;

import com.rennelio.refactor.data.attribute.BooleanAttribute;
import com.rennelio.refactor.data.attribute.DateAttribute;
import com.rennelio.refactor.data.attribute.MoneyAttribute;
import com.rennelio.refactor.data.report.AbstractGenerator;
import com.rennelio.refactor.data.report.TableOfContentsItem;
import com.rennelio.refactor.gui.tree.WalkingException;
import com.lowagie.text.Chunk;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.FontSelector;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

import java.awt.Color;
import java.text.SimpleDateFormat;

public class GeneralInformationGeneratorCountywide extends AbstractGenerator {

	@Override
	protected void renderImpl() throws DocumentException, WalkingException {
		// Starts a fresh page so the fixed coordinates of the first banner refer to this section's
		// own page.
		DOCUMENT.newPage();

		// The table-of-contents entry is optional; when TOC is set, the section is recorded at
		// level 1 with the page number current after newPage.
		if (TOC != null) {
			TOC.addItem(new TableOfContentsItem(1, "General Information / Key Words Used In Report", WRITER.getCurrentPageNumber()));
		}

		PdfContentByte cb = WRITER.getDirectContent();

		// red rectangle
		cb.setColorFill(new Color(128, 0,0));
		// The red rectangle covers x 35–575 and y 721–754; the blue one is inset 3 points on every
		// side (38+534=572, 724+27=751), leaving a 3-point red frame.
		cb.rectangle(35, 721, 540, 33);
		cb.fill();
		// blue rectangle
		cb.setColorFill(new Color(28,83,137));
		cb.rectangle(38, 724, 534, 27);
		cb.fill();

		PdfPTable titleTable = new PdfPTable(1);
		titleTable.setWidthPercentage(89);

		FontSelector titleFontSelector = new FontSelector();
		titleFontSelector.addFont(FontFactory.getFont(FontFactory.HELVETICA, 16, Font.BOLD, Color.WHITE));	    
		// process turns the text into a Phrase in the selector's only font, white 16-point bold
		// Helvetica, so it reads on the blue fill.
		PdfPCell titleCell = new PdfPCell(titleFontSelector.process("GENERAL INFORMATION"));		
		titleCell.setHorizontalAlignment(Element.ALIGN_CENTER);
		titleCell.setBorderWidth(0);

		titleTable.addCell(titleCell);

		DOCUMENT.add(titleTable);

  	// This empty paragraph only adds 25 points of space below the title.
  	Paragraph p = new Paragraph();
	  p.setAlignment("center");
	  p.setSpacingAfter(25);
	  DOCUMENT.add(p);

	    FontSelector fontSelector = new FontSelector();
	    fontSelector.addFont(FontFactory.getFont(FontFactory.HELVETICA, 11, Font.NORMAL, Color.BLACK));

	    // One column; each group table below becomes one bordered cell of it, separated by spacer
	    // cells.
	    PdfPTable outerTable = new PdfPTable(1);
	    outerTable.setWidthPercentage(89);
	    
	    PdfPTable info1 = new PdfPTable(2);
	    info1.setWidthPercentage(89);
	    // Relative widths 70:30 give the label column seven tenths of each row.
	    info1.setWidths(new int[]{70,30});
	    
	    // The attribute returned by getAttributeByName is used without a null check, so each named
	    // attribute has to exist; a null value is turned into an empty cell by addRow.
	    addRow(info1, "Property Address:", META_INSPECTION.getAttributes().getAttributeByName("PROPERTY_ADDRESS").getValue(), fontSelector);
	    addRow(info1, "Property City:", META_INSPECTION.getAttributes().getAttributeByName("PROPERTY_CITY").getValue(), fontSelector);
	    addRow(info1, "Property State:", META_INSPECTION.getAttributes().getAttributeByName("PROPERTY_STATE").getValue(), fontSelector);

	    PdfPTable info2 = new PdfPTable(2);
	    info2.setWidthPercentage(89);
	    info2.setWidths(new int[]{70,30});

	    //We need to display the end time, start time, and the date.
	    SimpleDateFormat formatter = null;
	    String s = "";
	    // Date and start time both come from INSPECTION_START_DATE; when its date value is null
	    // the row is still added, with an empty value.
	    if (((DateAttribute) META_INSPECTION.getAttributes().getAttributeByName("INSPECTION_START_DATE")).getDateValue() != null) {
		    // MM.dd.yyyy gives zero-padded month.day.year.
		    formatter = new SimpleDateFormat("MM.dd.yyyy");
		    s = formatter.format(((DateAttribute) META_INSPECTION.getAttributes().getAttributeByName("INSPECTION_START_DATE")).getDateValue().getTime());
	    } 
	    
	    addRow(info2, "Inspection Date:", s, fontSelector);
	    
	    // s is reset before each time row so a null date leaves the cell empty instead of
	    // repeating the previous row's text.
	    s = "";
	    if (((DateAttribute) META_INSPECTION.getAttributes().getAttributeByName("INSPECTION_START_DATE")).getDateValue() != null) {
		    // hh:mm:ss a is a 12-hour clock with an AM/PM marker, for example 14:05:09 prints as
		    // 02:05:09 PM.
		    formatter = new SimpleDateFormat("hh:mm:ss a");
		    s = formatter.format(((DateAttribute) META_INSPECTION.getAttributes().getAttributeByName("INSPECTION_START_DATE")).getDateValue().getTime());
	    } 
	    
	    addRow(info2, "Inspection Start Time:", s, fontSelector);

	    s = "";
	    // The end time reads INSPECTION_END_DATE, with the same empty-cell rule when its date is
	    // null.
	    if (((DateAttribute) META_INSPECTION.getAttributes().getAttributeByName("INSPECTION_END_DATE")).getDateValue() != null) {
		    formatter = new SimpleDateFormat("hh:mm:ss a");
		    s = formatter.format(((DateAttribute) META_INSPECTION.getAttributes().getAttributeByName("INSPECTION_END_DATE")).getDateValue().getTime());
	    } 
	    
	    addRow(info2, "Inspection End Time:", s, fontSelector);
	    
	    // Choice-type attributes are read with getSelectedValue rather than getValue.
	    addRow(info2, "Inspection Weather:", META_INSPECTION.getAttributes().getAttributeByName("INSPECTION_CLIMATE_TYPE").getSelectedValue(), fontSelector);
	    addRow(info2, "Inspection Temperature:", META_INSPECTION.getAttributes().getAttributeByName("INSPECTION_TEMPERATURE").getSelectedValue() + " degrees", fontSelector);

	    PdfPTable info3 = new PdfPTable(2);
	    info3.setWidthPercentage(89);
	    info3.setWidths(new int[]{70,30});

	    addRow(info3, "Inspector's Name:", META_INSPECTION.getAttributes().getAttributeByName("ASSOCIATED_INSPECTOR").getSelectedValue(), fontSelector);


	    PdfPTable info4 = new PdfPTable(2);
	    info4.setWidthPercentage(89);
	    info4.setWidths(new int[]{70,30});
	    
	    addRow(info4, "Client's Name:", META_INSPECTION.getAttributes().getAttributeByName("CLIENT_NAME").getValue(), fontSelector);

	    PdfPTable info5 = new PdfPTable(2);
	    info5.setWidthPercentage(89);
	    info5.setWidths(new int[]{70,30});
	    
	    // The fee is concatenated as a double, so Java's default number text applies: 350 prints
	    // as $350.0 and 12.5 as $12.5.
	    addRow(info5, "Inspection Fee:", "$" + ((MoneyAttribute) META_INSPECTION.getAttributes().getAttributeByName("INSPECTION_FEE")).getDoubleValue(), fontSelector);

	    PdfPTable info6 = new PdfPTable(2);
	    info6.setWidthPercentage(89);
	    info6.setWidths(new int[]{70,30});
	    
	    addRow(info6, "Property Configuration:", META_INSPECTION.getAttributes().getAttributeByName("PROPERTY_CONFIGURATION").getSelectedValue(), fontSelector);
	    addRow(info6, "Property Furnished Status:", META_INSPECTION.getAttributes().getAttributeByName("PROPERTY_FURNISHED_STATUS").getSelectedValue(), fontSelector);
	    addRow(info6, "Property Lot Type:", META_INSPECTION.getAttributes().getAttributeByName("PROPERTY_LOT_TYPE").getSelectedValue(), fontSelector);

	    PdfPTable info7 = new PdfPTable(2);
	    info7.setWidthPercentage(89);
	    info7.setWidths(new int[]{70,30});

	    //Persons Presents
	    String present = "";
	    
	    // Each true flag appends its role plus a separator, in a fixed order: buyer, buyer's
	    // agent, seller, seller's agent.
	    if (((BooleanAttribute) META_INSPECTION.getAttributes().getAttributeByName("CLIENT_PRESENT_STATUS")).getBooleanValue()) {
	    	present += "Buyer, ";
	    }
	    if (((BooleanAttribute) META_INSPECTION.getAttributes().getAttributeByName("BUYER_AGENT_PRESENT_STATUS")).getBooleanValue()) {
	    	present += "Buyer's Agent, ";
	    }
	    if (((BooleanAttribute) META_INSPECTION.getAttributes().getAttributeByName("SELLER_PRESENT_STATUS")).getBooleanValue()) {
	    	present += "Seller, ";
	    }
	    if (((BooleanAttribute) META_INSPECTION.getAttributes().getAttributeByName("SELLER_AGENT_PRESENT_STATUS")).getBooleanValue()) {
	    	present += "Seller's Agent, ";
	    }
	    
		// Free-text extra attendees are appended after the roles; a null list adds nothing.
		if (META_INSPECTION.getAttributes().getAttributeByName("INSPECTION_PERSON_PRESENT_ADDITIONAL").getValues() != null) {
			for (String s1: META_INSPECTION.getAttributes().getAttributeByName("INSPECTION_PERSON_PRESENT_ADDITIONAL").getValues()) {
				present += s1 + ", "	;
			}
		}
	    
	    // The pattern removes only the final separator: "Buyer, Seller, " becomes "Buyer, Seller",
	    // and an empty string stays empty.
	    addRow(info7, "Persons Present:", present.replaceAll(", $", ""), fontSelector);

	    
	    //Add all these to the outer table
	    outerTable.addCell(makeCell(info1));
	    // Spacer cells alternate with group cells so every pair of framed groups is split by 7
	    // points of padding.
	    outerTable.addCell(makeSpacerCell());
	    outerTable.addCell(makeCell(info2));
	    outerTable.addCell(makeSpacerCell());
	    outerTable.addCell(makeCell(info3));
	    outerTable.addCell(makeSpacerCell());
	    outerTable.addCell(makeCell(info4));
	    outerTable.addCell(makeSpacerCell());
	    outerTable.addCell(makeCell(info5));
	    outerTable.addCell(makeSpacerCell());
	    outerTable.addCell(makeCell(info6));
	    outerTable.addCell(makeSpacerCell());
	    outerTable.addCell(makeCell(info7));
	    
	    DOCUMENT.add(outerTable);
	    
	    
	    // key words
	    cb = WRITER.getDirectContent();
	    int heightadjust = 0;

	    if (present.length() < 18) {
	    	heightadjust = 13;
	    }
	    
	    
	    
	    // red rectangle
	    cb.setColorFill(new Color(128, 0,0));
	    // The second banner is placed relative to the writer's vertical position after the outer
	    // table, 64.5 points below it, because the 22-point spacer paragraph and the title cell's
	    // 15-point top padding are added afterwards and push the title text down into it; changing
	    // either moves the text off the banner.
	    cb.rectangle(35, (int)(WRITER.getVerticalPosition(false) - 64.5), 540, 33);
	    cb.fill();
		// blue rectangle
	    cb.setColorFill(new Color(28,83,137));
	    // Adding 3 to the red rectangle's y and shrinking width and height by 6 repeats the
	    // 3-point inset of the first banner.
	    cb.rectangle(38, (int)(WRITER.getVerticalPosition(false) - 64.5 + 3), 534, 27);
	    cb.fill();
	    
		titleTable = new PdfPTable(1);
		titleTable.setWidthPercentage(89);

		titleFontSelector = new FontSelector();
		titleFontSelector.addFont(FontFactory.getFont(FontFactory.HELVETICA, 16, Font.BOLD, Color.WHITE));	    
		titleCell = new PdfPCell(titleFontSelector.process("DEFINITION OF KEY WORDS USED IN THIS REPORT"));		
		titleCell.setHorizontalAlignment(Element.ALIGN_CENTER);
		titleCell.setBorderWidth(0);
		// Top and bottom padding centre the title inside the 33-point banner and separate it from
		// the first definition.
		titleCell.setPaddingTop(15);
		titleCell.setPaddingBottom(20);
		titleTable.addCell(titleCell);	    

	    // Definitions are further rows of the same one-column title table, so heading and
	    // definitions are added to the document as one table; each text starts with two spaces to
	    // separate it from the bold term.
	    titleTable.addCell(makeDefinitionCell("DEFICIENT:","  A system or component marked \"DEFICIENT\" means it failed to perform or function as intended or that it is in a sub-standard condition. "
	    		+ "\"DEFICIENT\" may also signify a safety concern or, in some cases, that something could not be fully inspected. A \"DEFICIENT\" finding constitutes "
	    		+ "our recommendation to have the system or component evaluated by a competent and qualified contractor or specialist prior to close of escrow to "
	    		+ "ascertain repair options and costs (a process that may lead to discovery of a material defect)."));

	    titleTable.addCell(makeDefinitionCell("INFORMATIONAL:", " "
	    		+ " Provides information as to the configuration or composition of a system or component (e.g. type of roof, size of water heater, etc)."));
	    
	    titleTable.addCell(makeDefinitionCell("SATISFACTORY:", " "
	    		+ " Indicates component or system is functioning as intended (sometimes stated as \"functional\"). It does not necessarily mean that the item is "
	    		+ "in good condition \u201a\u00c4\u00ec only that no serious deficiency has been observed that prevents the system or component from performing as intended."));

	    titleTable.addCell(makeDefinitionCell("NOT INSPECTED:", "  "
	    		+ "The system or component was not inspected (or only a partial or limited inspection was performed). Since your inspector is not "
	    		+ "responsible for deficiencies that may exist as to areas, systems or components that we did not inspect, additional inspection(s) "
	    		+ "of such areas by others is recommended."));
	    
		// A 22-point spacer placed before the title table; the banner offset above depends on it.
		p = new Paragraph();
		p.setAlignment("center");
		p.setSpacingAfter(22);
		DOCUMENT.add(p);

		DOCUMENT.add(titleTable);
	}

	/**
	 * Builds one borderless, justified cell whose phrase has the term in bold and the text in
	 * regular 10-point black Helvetica; the 16 given to Phrase is its leading, the spacing between
	 * wrapped lines.
	 */
	private PdfPCell makeDefinitionCell(String name, String text) {
		Phrase phrase = new Phrase(16);
		phrase.add(new Chunk(name, FontFactory.getFont(FontFactory.HELVETICA, 10, Font.BOLD, new Color(0,0,0))));
		phrase.add(new Chunk(text, FontFactory.getFont(FontFactory.HELVETICA, 10, Font.NORMAL, new Color(0,0,0))));

      PdfPCell cell = new PdfPCell(phrase);
      cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
      cell.setBorderWidth(0);
      cell.setPaddingBottom(10);
      return cell;

	}
	
	/**
	 * An empty borderless cell whose 7-point padding is the only thing giving it height.
	 */
	private PdfPCell makeSpacerCell() {
		PdfPCell cell = new PdfPCell();
      cell.setBorderWidth(0);
      cell.setPadding(7);
		return cell;
	}

	/**
	 * Wraps one group table in a cell with a 1.5-point border in the banner's dark red, padded 2.5
	 * points and 6 at the bottom.
	 */
	private PdfPCell makeCell(PdfPTable innerTable) {
		PdfPCell cell = new PdfPCell(innerTable);
      cell.setBorderColor(new Color(128, 0, 0));
      cell.setBorderWidth(1.5f);
      cell.setPadding(2.5f);
      cell.setPaddingBottom(6);
		return cell;
	}
	
	/**
	 * Adds a label/value pair as two borderless cells, so on a two-column table each call fills
	 * exactly one row. The label is kept on one line; the value may wrap, and a null value becomes
	 * an empty string.
	 */
	private void addRow(PdfPTable table, String name, String text, FontSelector fontSelector) {
		PdfPCell key = new PdfPCell(fontSelector.process(name));
		key.setNoWrap(true);
		key.setBorderWidth(0);
		table.addCell(key);

		PdfPCell value = new PdfPCell(fontSelector.process(text == null ? "" : text));
		value.setNoWrap(false);
		value.setBorderWidth(0);
		table.addCell(value);
	}
}
