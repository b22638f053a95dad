package com.rennelio.refactor.data.report;

import com.rennelio.master.newmodel.HTMLNardocBody;
import com.rennelio.master.newmodel.Heading;
import com.rennelio.master.newmodel.MapImageSupplier;
import com.rennelio.refactor.data.model.Narrative;
import com.rennelio.refactor.data.model.NarrativeDatabaseNode;
import com.rennelio.refactor.data.model.NarrativeLevel;
import com.rennelio.refactor.gui.tree.TreeView;
import com.rennelio.refactor.gui.tree.TreeViewNode;
import com.rennelio.refactor.gui.tree.WalkingException;
import com.rennelio.refactor.gui.tree.walker.SelectedHeadingsFilteredWalker;
import com.rennelio.reports.ImageSize;
import com.rennelio.reports.generators.ImageRenderer;
import com.rennelio.reports.generators.NarrativeBodyVisitor;
import com.rennelio.structures.Pair;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.FontSelector;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

public class FullInspectionGenerator extends AbstractGenerator {

	private int CURRENT_SECTION = 0;
	private int CURRENT_NARRATIVE = 0;

	public FullInspectionGenerator() {
		super();
	}
	
	/**
	 * Scans levels of inspection tree
	 * from root (whole inspection)
	 * to leaf (narratives)
	 */
	@Override
	protected void renderImpl() throws DocumentException, WalkingException {

		Vector<Pair<Heading, Boolean>> pairs = USER_SELECTION.getHeadings();
		HashSet<String> set = new HashSet<String>();
		
		for (int i = 0; i < pairs.size(); i++) {
			Pair<Heading, Boolean> pair = pairs.get(i);
			if (pair.getValue()) {
				set.add(pair.getKey().getName());
			}			
		}
		
		SelectedHeadingsFilteredWalker walker = new SelectedHeadingsFilteredWalker(META_INSPECTION.getNarrativeDb(), set);
		TreeView view = walker.walk();
		
		// Start the report off with a new page prior to starting
		// the full inspection report
		DOCUMENT.newPage();
		
		if (TOC != null) {			
			TOC.addItem(new TableOfContentsItem(1, META_INSPECTION.getAttributes().getAttributeByName("COVER_PAGE_REPORT_NAME").getValue(), WRITER.getCurrentPageNumber()));
		}		
		
		// Create the Inspection Title
		FontSelector titleFontSelector = new FontSelector();
		titleFontSelector.addFont(FONT_CONTROLLER.getSectionFont());
		Phrase ph = titleFontSelector.process("\n" + META_INSPECTION.getAttributes().getAttributeByName("COVER_PAGE_REPORT_NAME").getValue());
		Paragraph p = new Paragraph(ph);
		p.setAlignment("center");
		p.setSpacingAfter(25.0f);
		DOCUMENT.add(p);
		
		traverse(view.getRoot());

	}
	
	/**
	 * Recursive method traverses down the table structure
	 * in a depth first fashion, printing out the sections, categories,
	 * components and then narratives.
	 * 
	 * @param node The node being examined within this iteration of the recursion
	 * @throws DocumentException If there is an error during the conversion
	 */
	private void traverse(TreeViewNode node) throws DocumentException {
		
		NarrativeDatabaseNode dbnode = node.getNode();
		
		// A section node starts a new section number and
		// restarts the narrative numbering within it
		if (dbnode.getLevel() == NarrativeLevel.SECTION) {
			
			CURRENT_SECTION++;
			CURRENT_NARRATIVE = 0;
			
			// Create the Section Title
			FontSelector titleFontSelector = new FontSelector();
			titleFontSelector.addFont(FONT_CONTROLLER.getSectionFont());
			Phrase ph = titleFontSelector.process(dbnode.getName());
			Paragraph p = new Paragraph(ph);
			p.setAlignment("center");
			p.setSpacingAfter(20.0f);
			if (CURRENT_SECTION > 1) {
				p.setSpacingBefore(15.0f);
			}
		
			if (TOC != null) {			
				TOC.addItem(new TableOfContentsItem(2, dbnode.getName(), WRITER.getCurrentPageNumber()));
			}			
			
			DOCUMENT.add(p);
			
		} else if (dbnode.getLevel() == NarrativeLevel.CATEGORY) {
			
			// Create the Category Title
			FontSelector titleFontSelector = new FontSelector();
			titleFontSelector.addFont(FONT_CONTROLLER.getCategoryFont());
			Phrase ph = titleFontSelector.process(dbnode.getName());
			Paragraph p = new Paragraph(ph);
			p.setSpacingAfter(5.0f);
		
			if (TOC != null) {
				TOC.addItem(new TableOfContentsItem(3, dbnode.getName(), WRITER.getCurrentPageNumber()));
			}			
			
			DOCUMENT.add(p);
			
		} else if (dbnode.getLevel() == NarrativeLevel.COMPONENT) {
			
			// Create the Component Title
			FontSelector titleFontSelector = new FontSelector();
			titleFontSelector.addFont(FONT_CONTROLLER.getComponentFont());
			Phrase ph = titleFontSelector.process(dbnode.getName());
			Paragraph p = new Paragraph(ph);
			p.setSpacingAfter(3.0f);
		
			DOCUMENT.add(p);			
			
		} else if (dbnode.getLevel() == NarrativeLevel.NARRATIVE) {
			
			CURRENT_NARRATIVE++;
			
			// Create the Heading Title
			FontSelector titleFontSelector = new FontSelector();
			titleFontSelector.addFont(FONT_CONTROLLER.getHeadingFont());
			
			// Cast the node to a Narrative object
			Narrative narrative = (Narrative)dbnode;
			
			// Make a single-column table to hold the narrative content
			PdfPTable mainTable = new PdfPTable(1);
			int[] mainTableWidths = new int[1];
			mainTableWidths[0]  = 100;
			mainTable.setWidths(mainTableWidths);
			mainTable.setWidthPercentage(101.0f);
			
			// Create the cell within the table that
			// will contain the narrative
			PdfPCell rightCell = new PdfPCell();
			rightCell.setBorder(0);
			rightCell.setLeading(4.0f,1.0f);
			
			// Get the size of the page to set
			// the maximum size for the images
			Rectangle pageSize = DOCUMENT.getPageSize();
			float width = pageSize.width();
			
			// Create the Nardoc Body that will convert the HTML
			// to iText so that it appears in the output document
			// and then render the Nardoc so it appears in the output
			// document
			NarrativeBodyVisitor nardocBodyVisitor = new NarrativeBodyVisitor(
					DOCUMENT, 
					narrative.getName(), 
					rightCell,
					USER_SELECTION.getFontSize(),
					USER_SELECTION.getImageSize().getPerLine(), 
					(int)width,
					(int)pageSize.height(),
					WRITER,
					USER_SELECTION.getImageQuality(),
					META_INSPECTION.getInspection().getMacroValueSupplier());
			
			// Record the narrative's number in the heading map
			HashMap<String, String> headings = GeneratorFactory.getHeadingMap();
			headings.put(dbnode.getId(), CURRENT_SECTION + "." + CURRENT_NARRATIVE);
			
			nardocBodyVisitor.setNumber(CURRENT_SECTION + "." + CURRENT_NARRATIVE);
			
			HTMLNardocBody nardocbody = new HTMLNardocBody(
					"<font color=#" + Integer.toHexString(narrative.getHeading().getColor().getRGB() & 0x00ffffff) + ">" + 
					narrative.getHeading().getName() + ":</font>&nbsp;" + 
					narrative.getBody(), 
					new MapImageSupplier(),
					META_INSPECTION.getInspection().getMacroValueSupplier());
			
			nardocbody.acceptVisitor(nardocBodyVisitor);
	
			nardocBodyVisitor.flush();
			
			// Render the series of pictures for the
			// narrative to the document
			if (USER_SELECTION.isIncludeNarrativePictures()) {
				
				ImageSize imageSize = USER_SELECTION.getImageSize();
				int imagesPerLine = imageSize.getPerLine();			
				ImageRenderer renderer = new ImageRenderer(WRITER, USER_SELECTION.getImageQuality());
				
				renderer.renderNardocPictures(rightCell, width, imagesPerLine, FONT_CONTROLLER.getCurrentFont().getCalculatedSize(), narrative.getMarkedImages());
				
			}
			
			mainTable.addCell(rightCell);
			
			DOCUMENT.add(mainTable);
			
		}
		
		// The children of component nodes are sorted
		// by the position of their headings in the
		// narrative database so that they are printed
		// out in that order
		if (dbnode.getLevel() == NarrativeLevel.COMPONENT) {

			ArrayList<TreeViewNode> list = new ArrayList<TreeViewNode>();
		    for (NarrativeDatabaseNode child : node.getChildren()) {
		    	list.add((TreeViewNode)child);
		    }
		    
	        Collections.sort(list, new HeadingComparator(META_INSPECTION.getNarrativeDb()));
	        
	        Iterator<TreeViewNode> iter = list.iterator();
	        
	        while(iter.hasNext()) {
	        	TreeViewNode child = iter.next();
				traverse(child);
	        }
	        
		} else {
		
		    for (NarrativeDatabaseNode child : node.getChildren()) {
				traverse((TreeViewNode)child);
		    }
	    
		}
		
	}

}
