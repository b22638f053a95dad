/*
 * Builds a report's table of contents in two passes. On the first pass it only appends a level -1
 * marker item to the shared TOC list. On the second pass, once the caller has supplied a scratch
 * document and writer through the setters and turned on the second-pass flag, it renders the list
 * into the scratch document to measure how many pages it fills. It then renders the list again
 * into the real document, adding that page count to every entry listed after the marker.
 */
package com.rennelio.refactor.data.report.countywide;

import com.rennelio.refactor.data.report.AbstractGenerator;
import com.rennelio.refactor.data.report.TableOfContentsItem;
import com.rennelio.refactor.gui.tree.WalkingException;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.FontSelector;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;

public class TableOfContentsGeneratorCountywide extends AbstractGenerator {
    /**
     * Chooses which branch renderImpl takes. It is false by default, so a render without
     * setSecondPass(true) only records the marker.
     */
    private boolean SECOND_PASS = false;
    /**
     * Scratch document used only to measure the table's length; it must be set and writable before
     * a second-pass render.
     */
    private Document TMP_DOC = null;
    
    private PdfWriter TMP_WRITER = null;
    
    public void setTmpDocument(Document doc) {
        TMP_DOC = doc;
    }

    public void setTmpWriter(PdfWriter writer) {
        TMP_WRITER = writer;
    }
    
    public void setSecondPass(boolean how) {
        SECOND_PASS = how;
    }
    
    protected void renderImpl() throws DocumentException, WalkingException {
        if (!SECOND_PASS) {
            // marker item: pages of entries after it are shifted by the TOC length
            TOC.addItem(new TableOfContentsItem(-1,"",-1));
        } else {
            // renderImplImpl always writes to DOCUMENT, so the field is swapped to send the
            // measuring layout to the scratch copy, then restored before the real layout.
            Document realdoc = DOCUMENT;
            DOCUMENT = TMP_DOC;
            renderImplImpl(0);
            // The page the scratch writer has reached is taken as the table's length; a table
            // filling 2 pages shifts each later entry by 2.
            int sizeoftoc = TMP_WRITER.getCurrentPageNumber();
            DOCUMENT = realdoc;
            renderImplImpl(sizeoftoc);
        }
    }


    
    /**
     * Starts a page, adds the title band and a spacer, then fills a name/page table with one row
     * per level 1 or 2 entry.
     */
    protected void renderImplImpl(int adjust) throws DocumentException, WalkingException {
        DOCUMENT.newPage();
        
        // WRITER is never swapped, so the banner is drawn only when adjust is positive, which
        // keeps it off the measuring pass. A maroon box is drawn, then a blue box inset by 3 units
        // on every side (35+3=38, 540-6=534), leaving a maroon frame behind the white title.
        if (adjust > 0) {
            PdfContentByte cb = WRITER.getDirectContent();
            cb.setColorFill(new Color(128,0,0));
            cb.rectangle(35,721,540,33);
            cb.fill();
            
            cb.setColorFill(new Color(28,83,137));
            cb.rectangle(38,724,534,27);
            cb.fill();        
        }
        
        PdfPTable titleTable = new PdfPTable(1);
        titleTable.setWidthPercentage(100);
        
        FontSelector titleFontSelector = new FontSelector();
        titleFontSelector.addFont(FontFactory.getFont(FontFactory.HELVETICA, 16, Font.BOLD, Color.WHITE));
        PdfPCell titleCell = new PdfPCell(titleFontSelector.process("TABLE OF CONTENTS"));
        titleCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        titleCell.setBorderWidth(0);
        titleTable.addCell(titleCell);
        DOCUMENT.add(titleTable);
        
        Paragraph p = new Paragraph();
        p.setAlignment("center");
        p.setSpacingAfter(25f);
        DOCUMENT.add(p);
        
        PdfPTable tableOfContents = new PdfPTable(2);
        tableOfContents.setWidthPercentage(100);
        // Relative widths: names take 90% of the row and page numbers 10%.
        tableOfContents.setWidths(new int[]{90,10});
        FONT_CONTROLLER.getTOCFont();
        
        // Entries before the marker keep their stored page, since they precede the table itself.
        boolean reachedToc = false;
        for (TableOfContentsItem item : TOC.getItems()) {
            // The marker is never printed; it only switches on the page shift.
            if (item.getLevel() < 0) {
                reachedToc = true;
                continue;
            }
            if (item.getLevel() > 2) {
                continue;
            }
            
            int indent = 25;
            FontSelector fontSelector = null;
            switch (item.getLevel()) {
            case 1:
                fontSelector = new FontSelector();
                fontSelector.addFont(FONT_CONTROLLER.getTOCCountywideBodyFontNormal());
                break;
            case 2:
                fontSelector = new FontSelector();
                fontSelector.addFont(FONT_CONTROLLER.getTOCCountywideBodyFontNormal());
                break;
            case 3:
                fontSelector = new FontSelector();
                fontSelector.addFont(FONT_CONTROLLER.getBodyFontNormal());
                break;
            case 4:
                fontSelector = new FontSelector();
                fontSelector.addFont(FONT_CONTROLLER.getBodyFontNormal());
                break;
            }
            
            // A null name becomes an empty cell so each row still gets both of its cells.
            String fullname = (item.getName() == null) ? "" : item.getName().toUpperCase();
            
            PdfPCell sectionName = new PdfPCell(fontSelector.process(fullname));
            sectionName.setNoWrap(false);
            sectionName.setBorderWidth(0);
            sectionName.setIndent(indent);
            sectionName.setPaddingBottom(6f);
            tableOfContents.addCell(sectionName);
            
            int num = item.getPage();
            // With a 2-page table, an entry stored at page 5 prints as 7.
            if (reachedToc) num += adjust;
            
            PdfPCell pageNumber = new PdfPCell(fontSelector.process("" + num));
            pageNumber.setNoWrap(true);
            pageNumber.setBorderWidth(0);
            tableOfContents.addCell(pageNumber);
        }
        
        
        DOCUMENT.add(tableOfContents);
    }
}
