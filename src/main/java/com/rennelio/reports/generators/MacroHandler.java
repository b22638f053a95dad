/*
 * Writes one macro's value into the PDF through an HTML nardoc body visitor. handle first tries
 * macros with a fixed meaning: page index and count, title, status enums, a nested narrative body,
 * pictures, a horizontal line and cell width. When none applies, it falls back on the value's
 * kind: selection defaults and text are written as raw text, and images go through the visitor.
 * The visitor also supplies the writer and image quality for the image renderer built in the
 * constructor. Page number, images per line, font size and value supplier come from setters, must
 * be set before handle needs them, and are never reset between calls.
 */
package com.rennelio.reports.generators;

import com.rennelio.master.FurnishedStatus;
import com.rennelio.master.InspectionStatus;
import com.rennelio.master.OccupationStatus;
import com.rennelio.master.newmodel.Macro;
import com.rennelio.master.newmodel.MacroValue;
import com.rennelio.master.newmodel.MacroValueSupplier;
import com.rennelio.master.newmodel.MarkedImage;
import com.rennelio.master.newmodel.NardocBody;
import com.rennelio.refactor.data.report.PDFReportGenerator;
import com.rennelio.reports.NumberParser;
import com.lowagie.text.BadElementException;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Phrase;
import com.lowagie.text.Table;

import java.util.Collection;
import java.util.logging.Logger;

public class MacroHandler {
    private static final Logger logger = Logger.getLogger(MacroHandler.class.getName());
    private final HTMLNardocBodyVisitor nardocBodyVisitor;
    private int pageNumber;
    private int imagesPerLine;
    private float fontSize;
    private ImageRenderer renderer;
    private MacroValueSupplier macroValueSupplier;

    public MacroHandler(HTMLNardocBodyVisitor htmlNardocBodyVisitor) {
        nardocBodyVisitor = htmlNardocBodyVisitor;
        renderer = new ImageRenderer(nardocBodyVisitor.getWriter(), nardocBodyVisitor.getImageQuality());
    }

    /**
     * The fallback checks selection, then text, then image. Any other value type under a
     * non-special macro writes nothing.
     */
    public void handle(Macro macro, MacroValue macroValue) throws DocumentException {
        if (!handleSpecial(macro, macroValue)) {
            if (macroValue instanceof MacroValue.Selection) {
                nardocBodyVisitor.visitRawText(((MacroValue.Selection) macroValue).getDefaultSelection());
            } else if (macroValue instanceof MacroValue.Text) {
                visitTextMacro((MacroValue.Text) macroValue);
            } else if (macroValue instanceof MacroValue.Image) {
                MacroValue.Image image = (MacroValue.Image) macroValue;
                nardocBodyVisitor.addImage(image.getUrl(), image.getImageData(), nardocBodyVisitor.getCell());
            }
        }
    }

    private void visitTextMacro(MacroValue.Text macroValue) {
        nardocBodyVisitor.visitRawText(macroValue.toString());
    }

    private boolean handleSpecial(Macro macro, MacroValue macroValue) throws DocumentException {
        // Page index prints the last value passed to setPageNumber, which is 0 if it was never
        // set. Page count reads the generator's global count at the moment this macro is rendered.
        if (Macro.PAGE_INDEX == macro) {
            nardocBodyVisitor.visitRawText(String.valueOf(pageNumber));
            return true;
        }
        if (Macro.PAGE_COUNT == macro) {
            nardocBodyVisitor.visitRawText(String.valueOf(PDFReportGenerator.getPageCount()));
            return true;
        }
        if (Macro.DOCUMENT_TITLE == macro) {
            nardocBodyVisitor.visitRawText(nardocBodyVisitor.getNardocTitle());
            return true;
        }

        // For each status macro, MacroUtils returns the localized label, or "" when the value is
        // blank or does not name a constant.
        if (Macro.PROPERTY_OCCUPATION_STATUS == macro) {
            nardocBodyVisitor.visitRawText(MacroUtils.process(OccupationStatus.class, macroValue));
            return true;
        }
        if (Macro.PROPERTY_FURNISHED_STATUS == macro) {
            nardocBodyVisitor.visitRawText(MacroUtils.process(FurnishedStatus.class, macroValue));
            return true;
        }
        if (Macro.INSPECTION_STATUS == macro) {
            nardocBodyVisitor.visitRawText(MacroUtils.process(InspectionStatus.class, macroValue));
            return true;
        }
        if (Macro.NARRATIVE_BODY == macro) {
            handleNarrativeBody(macroValue);
            return true;
        }
        // Pictures count as handled only when the value is a NarrativePictures. Otherwise control
        // falls to return false and handle tries the generic types. Because of the else-if chain,
        // the horizontal line and cell width are checked only for macros other than pictures.
        if (Macro.NARRATIVE_PICTURES == macro) {
            if (handleNarrativePictures(macroValue)) return true;
        } else if (Macro.HORIZONTAL_LINE == macro) {
            handleHorizontalLine();
            return true;
        } else if (Macro.CELL_WIDTH == macro) {
            // The value's HTML form is parsed as an integer, so "40" sets a cell width of 40.
            int cellWidth = NumberParser.parseInt(macroValue.toHTML());
            nardocBodyVisitor.setCellWidth(cellWidth);
            return true;
        }

        return false;
    }

    /**
     * Attaching this handler's supplier to the nested body lets macros inside it resolve from the
     * same source and write through the same visitor. The cast throws ClassCastException for any
     * value that is not a NarrativeBody.
     */
    private void handleNarrativeBody(MacroValue macroValue) {
        MacroValue.NarrativeBody body = (MacroValue.NarrativeBody) macroValue;
        NardocBody nardocBody = body.getBody();
        nardocBody = nardocBody.withMacroValueSupplier(macroValueSupplier);
        nardocBody.acceptVisitor(nardocBodyVisitor);
    }

    private boolean handleNarrativePictures(MacroValue macroValue) throws DocumentException {
        if (macroValue instanceof MacroValue.NarrativePictures) {
            MacroValue.NarrativePictures pictures = (MacroValue.NarrativePictures) macroValue;
            Collection<MarkedImage> markedImages = pictures.getMarkedImages();

            // A null or empty list still counts as handled, so nothing else is written for this
            // macro.
            if (null == markedImages || markedImages.isEmpty()) {
                return true;
            }

            if (!markedImages.isEmpty()) {
                // When the visitor has no current cell, a new borderless cell is filled and then
                // added to the visitor's table. Otherwise the pictures go into the existing cell
                // where it already sits.
                Cell rightCell = nardocBodyVisitor.getCell();
                boolean needToAddToTable = false;
                if (null == rightCell) {
                    needToAddToTable = true;
                    rightCell = new Cell();
                }
                rightCell.setBorder(0);
                rightCell.setBorderWidth(0);
                // A new paragraph starts before the images, so they do not run on from the text
                // before them.
                nardocBodyVisitor.visitTextNewParagraph();

                // The renderer is given the visitor's width, the configured images per line and
                // the font size to lay out the marked images in the cell.
                renderer.renderNardocPictures(rightCell, nardocBodyVisitor.getWidth(), imagesPerLine, fontSize, markedImages);
                if (needToAddToTable) {
                    Table table = nardocBodyVisitor.getTable();
                    table.setBorderWidth(0);
                    nardocBodyVisitor.addIfNotExist(table, rightCell);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Draws the line as a full-width table holding one blank, borderless cell, with only a bottom
     * border of width 1. The blank chunk gives the cell content so the row has height. If adding
     * the phrase fails, the error is logged and the cell is still added.
     */
    private void handleHorizontalLine() {
        nardocBodyVisitor.visitTableStart();
        Table table = nardocBodyVisitor.getTable();
        table.setWidth(100);
        Chunk chunk = new Chunk(" ");
        Cell cell = new Cell();
        try {
            cell.addElement(new Phrase(chunk));
        } catch (BadElementException e) {
            logger.warning(e.toString());
            e.printStackTrace();
        }
        cell.setBorderWidth(0);
        cell.setBorder(0);
        nardocBodyVisitor.addIfNotExist(table, cell);
        table.setBorderWidthBottom(1);
        table.setSpaceInsideCell(5);
        nardocBodyVisitor.visitTableEnd();
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    /**
     * The text written for DOCUMENT_TITLE is read from the visitor, not from this setter.
     */
    public void setNardocTitle(String nardocTitle) {

    }

    public void setImagesPerLine(int imagesPerLine) {
        this.imagesPerLine = imagesPerLine;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public void setMacroValueSupplier(MacroValueSupplier macroValueSupplier) {
        this.macroValueSupplier = macroValueSupplier;
    }
}
