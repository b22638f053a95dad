/*
 * Lays out a collection of marked images as a grid table inside a PDF cell. Each public render
 * method gives every image a square box one column wide, draws the image's figure markings onto a
 * copy, and adds one cell per image. While cells are built, the tallest scaled image height is
 * collected in a shared field. The table is then padded to full rows, every row's height is set to
 * that value, and the field is reset for the next table. The two overloads differ in root cell
 * type, table construction, padding and spacing.
 */
package com.rennelio.reports.generators;

import com.rennelio.master.img.BasicFigure;
import com.rennelio.master.newmodel.ImageMarking;
import com.rennelio.master.newmodel.ImageUtils;
import com.rennelio.master.newmodel.MarkedImage;
import com.lowagie.text.BadElementException;
import com.lowagie.text.Cell;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Phrase;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPRow;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.logging.Logger;

public class ImageRenderer {
    static final Logger logger = Logger.getLogger(ImageRenderer.class.getName());
    private final PdfWriter writer;
    /**
     * JPEG quality handed to the PDF library each time an AWT image is embedded.
     */
    private final float imageQuality;
    /**
     * Tallest scaled image height seen since the last prepare call; raised by renderImage and
     * reset to zero by prepare, so render calls on one instance must not interleave.
     */
    private float maximumHeight;

    public ImageRenderer(PdfWriter writer, float imageQuality) {
        this.writer = writer;
        this.imageQuality = imageQuality;
    }

    // Pads the last row with empty cells so that it has the full number of columns
    private static void fixTableSize(PdfPTable imageTable, int imagesPerLine, int cellCount, int realheight) {
        // For example 7 images at 3 per line leave 7 % 3 = 1 cell in the last row, so 2 blank
        // cells are added; an exact multiple adds none.
        int unusedCells = cellCount % imagesPerLine;
        if (unusedCells != 0) {
            int emptyCellToAdd = imagesPerLine - unusedCells;
            for (int i = 0; i < emptyCellToAdd; i++) {
                PdfPCell pdfPCell = new PdfPCell(new Phrase(" "));
                pdfPCell.setBorder(PdfPCell.NO_BORDER);
                pdfPCell.setVerticalAlignment(Element.ALIGN_TOP);
                pdfPCell.setMinimumHeight(0);
                imageTable.addCell(pdfPCell);
            }
        }
    }

    public void renderNardocPictures(Cell rootCell, float width, int imagesPerLine, float fontSize, Collection<MarkedImage> markedImages) throws DocumentException {
        System.out.println("IN renderNardocPictures width=" + width);

        // The table is built through the older Table API and converted, so its zero spacing and
        // border settings carry over into the PdfPTable.
        Table table = new Table(imagesPerLine, 0);
        table.setConvert2pdfptable(true);
        table.setBorder(0);
        table.setSpacing(0);
        table.setSpaceInsideCell(0);
        table.setSpaceBetweenCells(0);
        table.setBorderWidth(0.0f);
        PdfPTable imageTable = table.createPdfPTable();
        imageTable.setSpacingBefore(0);
        imageTable.setSpacingAfter(0);

        imageTable.setTotalWidth(width);
        imageTable.setWidths(getArray(imagesPerLine));
        imageTable.setWidthPercentage(75f);
        int cellCount = 0;
        if (null != markedImages && !markedImages.isEmpty()) {
            for (MarkedImage markedImage : markedImages) {
                // Each image gets a square box as wide as one column, e.g. width 300 with 3 per
                // line gives a 100 by 100 box.
                float allowedWidth = width / imagesPerLine;
                PdfPCell cell = renderImage(markedImage, allowedWidth, allowedWidth, fontSize);
                cell.setVerticalAlignment(Element.ALIGN_TOP);
                ++cellCount;
                imageTable.addCell(cell);
            }
        }
        // A table is attached to the root cell only when at least one image produced a cell.
        if (cellCount > 0) {
            prepare(imagesPerLine, imageTable, cellCount);
            rootCell.addElement(imageTable);
        }
    }

    public void renderNardocPictures(PdfPCell rootCell, float width, int imagesPerLine, float fontSize, Collection<MarkedImage> markedImages) throws DocumentException {
        PdfPTable imageTable = new PdfPTable(imagesPerLine);
        imageTable.setSpacingBefore(100);
        imageTable.setSpacingAfter(100);

        imageTable.setTotalWidth(width);
        imageTable.setWidths(getArray(imagesPerLine));
        imageTable.setWidthPercentage(77);
        int cellCount = 0;
        if (null != markedImages && !markedImages.isEmpty()) {
            for (MarkedImage markedImage : markedImages) {
                float allowedWidth = width / imagesPerLine;
                PdfPCell cell = renderImage(markedImage, allowedWidth, allowedWidth, fontSize);
                // Unlike the other overload, cells here get 8 points of padding and no border.
                cell.setPadding(8);
                cell.setVerticalAlignment(Element.ALIGN_TOP);
                cell.setBorderWidth(0);
                ++cellCount;
                imageTable.addCell(cell);
            }
        }
        if (cellCount > 0) {
            prepare(imagesPerLine, imageTable, cellCount);
            rootCell.addElement(imageTable);
        }
    }

    private void prepare(int imagesPerLine, PdfPTable imageTable, int cellCount) {
        imageTable.setSpacingAfter(0);
        imageTable.setSpacingBefore(0);

        // Padding must come before the row loop so the blank cells' row also gets the common
        // height.
        fixTableSize(imageTable, imagesPerLine, cellCount, (int) maximumHeight);

        ArrayList<PdfPRow> list = imageTable.getRows();
        for (PdfPRow pdfPRow : list) {
            pdfPRow.setMaxHeights(maximumHeight);
        }
        imageTable.calculateHeightsFast();
        // Reset so the next table starts collecting heights from zero instead of inheriting this
        // table's tallest image.
        maximumHeight = 0;
    }

    // Draws the image together with its figure markings into a new RGB image
    private static Image getImage(MarkedImage markedImage) {
        Image image = markedImage.getImageData();
        ImageUtils.assureImageLoaded(image);

        // Markings are painted onto this new RGB copy, so the image held by the MarkedImage is not
        // drawn on.
        BufferedImage bufferedImageOut = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_RGB);

        Graphics g = bufferedImageOut.getGraphics();
        g.drawImage(image, 0, 0, null);

        Collection<ImageMarking> markings = markedImage.getMarkings();
        for (ImageMarking marking : markings) {
            // Only markings that are BasicFigure instances are painted; any other marking type is
            // skipped.
            if (marking instanceof BasicFigure) {
                BasicFigure basicFigure = (BasicFigure) marking;
                basicFigure.paint((Graphics2D) g, basicFigure.getLineWidth());
            }
        }
        g.dispose();
        return bufferedImageOut;
    }

    private static float[] getArray(int length) {
        float[] result = new float[length];

        // All columns get the same relative width, so only the ratio matters; for 4 columns each
        // entry is 25.
        float f = 100 / length;
        for (int j = 0; j < length; j++) {
            result[j] = f;
        }

        return result;
    }

    private PdfPCell renderImage(MarkedImage markedImage, float width, float height, float fontSize) {
        Image image = getImage(markedImage);
        if (null == image) {
            logger.warning("Passed null image");
            return null;
        }
        PdfPCell result = new PdfPCell();
        result.setBorderWidth(0);
        result.setExtraParagraphSpace(0);

        com.lowagie.text.Image pdfImage = null;
        try {
            // If embedding fails, the error is logged and the cell is returned without an image,
            // and the shared maximum height is left unchanged.
            pdfImage = com.lowagie.text.Image.getInstance(writer, image, imageQuality);
        } catch (IOException e) {
            e.printStackTrace();
            logger.warning(e.toString());
        } catch (BadElementException e) {
            e.printStackTrace();
            logger.warning(e.toString());
        }
        if (pdfImage != null) {
            if (pdfImage.width() > width) {
            }
            if (pdfImage.height() > height) {
            }

            // scaleToFit keeps the aspect ratio, so a 400 by 200 image in a 100 by 100 box becomes
            // 100 by 50.
            pdfImage.scaleToFit(width, height); // all images will be rescaled to fit the same size
            pdfImage.setBorder(0);
            pdfImage.setBorderWidth(0);
            float spacing = 0;
            pdfImage.setSpacingBefore(spacing);
            pdfImage.setSpacingAfter(spacing);

            result.setImage(pdfImage);
            // Records the scaled height so prepare can size every row of this table to the tallest
            // image.
            setMaximumHeight(pdfImage.scaledHeight());
        }
        return result;
    }


    public void setMaximumHeight(float maximumHeight) {
        // The value only ever grows here; a smaller height is ignored until prepare resets the
        // field.
        if (maximumHeight > this.maximumHeight) {
            this.maximumHeight = maximumHeight;
        }
    }
}
