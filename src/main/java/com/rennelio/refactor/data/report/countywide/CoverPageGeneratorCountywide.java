/*
 * Renders a report cover page. It copies every page of a bundled PDF template into the output
 * document, then lays over the last page a one-column, borderless table. The table holds a
 * heading, the client name, an optional property photo, the property address and two fixed
 * paragraphs of notice text. It reads the inherited WRITER, DOCUMENT and META_INSPECTION, so it
 * must run while the document is open for writing.
 */
package com.rennelio.refactor.data.report.countywide;

import com.rennelio.master.newmodel.Macro;
import com.rennelio.master.newmodel.MacroValue;
import com.rennelio.master.newmodel.MacroValueSupplier;
import com.rennelio.refactor.data.common.NewNardocUtils;
import com.rennelio.refactor.data.report.AbstractGenerator;
import com.rennelio.refactor.gui.tree.WalkingException;
import com.lowagie.text.Chunk;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Image;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.FontSelector;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfReader;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.InputStream;

/**
 * Cover-page generator that supplies only the rendering step to AbstractGenerator.
 */
public class CoverPageGeneratorCountywide extends AbstractGenerator {
    public CoverPageGeneratorCountywide() {
        super();
    }

    /**
     * Any failure, whether template, attribute lookup or table layout, is caught at the end and
     * printed, so the cover may be partial or only the template pages, but the report generation
     * is not interrupted.
     */
    @Override
    protected void renderImpl() throws DocumentException, WalkingException {
        try {
            // The template is read from the classpath; if it is absent the stream is null and the
            // PdfReader constructor fails, which lands in the outer catch before any page is
            // written.
            InputStream inputStream = getClass().getResourceAsStream("/com/rennelio/resource/countywide-cover.pdf");
            PdfReader reader = new PdfReader(inputStream);

            int numOfPages = reader.getNumberOfPages();
            Rectangle psize = reader.getPageSize(1);
            float height = psize.getHeight();
            float width = psize.getWidth();

            int currentPage = 0;
            int pageCount = 0;

            // copy every page of the cover template into the document
            PdfContentByte cb = WRITER.getDirectContent();
            // Each pass starts a fresh output page and stamps one template page onto it, so a
            // two-page template yields two new output pages in the same order.
            while (currentPage < numOfPages) {
                DOCUMENT.newPage();
                pageCount++;

                // PdfReader numbers pages from 1, so the counter is incremented before use: passes
                // 1 and 2 import pages 1 and 2.
                currentPage += 1;

                PdfImportedPage page = WRITER.getImportedPage(reader, currentPage);
                // Placed at the origin without scaling, so the template keeps its own size on the
                // new page.
                cb.addTemplate(page, 0, 0);

            }
            FontSelector fs = new FontSelector();
            fs.addFont(FontFactory.getFont("Helvetica", 16, Font.BOLD, Color.BLACK));

            // The table spans 90% of the usable width; its cells stack vertically in the order
            // they are added below, which is the visual order of the cover.
            PdfPTable headerTable = new PdfPTable(1);
            headerTable.setWidthPercentage(90);
            PdfPCell clientNameCell = new PdfPCell(fs.process("HOME INSPECTION REPORT"));
            // This 130-point top padding pushes the heading down the page, clear of the template
            // artwork at the top.
            clientNameCell.setPaddingTop(130);
            clientNameCell.setHorizontalAlignment(com.lowagie.text.Element.ALIGN_CENTER);
            clientNameCell.setBorderWidth(0);
            headerTable.addCell(clientNameCell);

            fs = new FontSelector();
            fs.addFont(FontFactory.getFont("Helvetica", 10, Font.NORMAL, Color.BLACK));
            clientNameCell = new PdfPCell(fs.process("Prepared For Exclusive Use By"));
            clientNameCell.setPaddingTop(20);
            clientNameCell.setHorizontalAlignment(com.lowagie.text.Element.ALIGN_CENTER);
            clientNameCell.setBorderWidth(0);
            headerTable.addCell(clientNameCell);

            fs = new FontSelector();
            fs.addFont(FontFactory.getFont("Helvetica", 10, Font.BOLD, Color.BLACK));
            // If the CLIENT_NAME attribute lookup returns null, the exception goes to the outer
            // catch and the whole table is dropped, leaving only the template pages.
            clientNameCell = new PdfPCell(fs.process(META_INSPECTION.getAttributes().getAttributeByName("CLIENT_NAME").getValue()));
            clientNameCell.setPaddingBottom(25);
            clientNameCell.setHorizontalAlignment(com.lowagie.text.Element.ALIGN_CENTER);
            clientNameCell.setBorderWidth(0);
            headerTable.addCell(clientNameCell);

            int width1 = 281;
            int height1 = 187;

            // Any failure in this block, such as a missing picture, a value of another MacroValue
            // type failing the cast, or unreadable image data, only omits the photo cell; the rest
            // of the table still renders.
            try {
                MacroValueSupplier supplier = META_INSPECTION.getInspection().getMacroValueSupplier();
                MacroValue.Image value = (MacroValue.Image) supplier.supply(Macro.PROPERTY_PICTURE);
                BufferedImage img = (BufferedImage) NewNardocUtils.createImage(value.getImageData());
                BufferedImage resizedImg = new BufferedImage(width1, height1, BufferedImage.TYPE_INT_RGB);
                Graphics2D g2d = resizedImg.createGraphics();


                // Width and height are scaled independently, so every photo is forced to exactly
                // 281x187 pixels: a 562x374 source scales by 0.5 on both axes, while a 1000x500
                // source scales by 0.281 horizontally and 0.374 vertically and is stretched.
                AffineTransform transform = AffineTransform.getScaleInstance(width1 / (double) img.getWidth(), height1 / (double) img.getHeight());

                g2d.drawRenderedImage(img, transform);
                clientNameCell = new PdfPCell(Image.getInstance(resizedImg, null));
                clientNameCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                clientNameCell.setBorderWidth(0);
                headerTable.addCell(clientNameCell);
            } catch (Exception e) {
                // no usable property picture; the cover is rendered without it
            }

            fs = new FontSelector();
            fs.addFont(FontFactory.getFont("Helvetica", 10, Font.NORMAL, Color.BLACK));
            clientNameCell = new PdfPCell(fs.process("For The Property Located At"));
            clientNameCell.setPaddingTop(20);
            clientNameCell.setPaddingBottom(5);
            clientNameCell.setHorizontalAlignment(com.lowagie.text.Element.ALIGN_CENTER);
            clientNameCell.setBorderWidth(0);
            headerTable.addCell(clientNameCell);

            fs = new FontSelector();
            fs.addFont(FontFactory.getFont("Helvetica", 10, Font.BOLD, Color.BLACK));
            // Built as "ADDRESS, CITY, STATE POSTAL_CODE"; an attribute whose value is null
            // appears as the text "null" through string concatenation.
            String joinedArray = META_INSPECTION.getAttributes().getAttributeByName("PROPERTY_ADDRESS").getValue() + ", " + META_INSPECTION.getAttributes().getAttributeByName("PROPERTY_CITY").getValue() + ", "
                    + META_INSPECTION.getAttributes().getAttributeByName("PROPERTY_STATE").getValue() + " " + META_INSPECTION.getAttributes().getAttributeByName("PROPERTY_POSTAL_CODE").getValue();
            clientNameCell = new PdfPCell(fs.process(joinedArray));
            // The 70-point bottom padding separates the address block from the notice paragraphs
            // below.
            clientNameCell.setPaddingBottom(70);
            clientNameCell.setHorizontalAlignment(com.lowagie.text.Element.ALIGN_CENTER);
            clientNameCell.setBorderWidth(0);
            headerTable.addCell(clientNameCell);

            // Leading of 16 points gives the 10-point body text extra line spacing.
            Phrase phrase = new Phrase(16);
            Chunk chunk1 = new Chunk("This inspection report is the narrative counterpart to the on-site checklist inspection report prepared at the time of the inspection, and is based upon " +
                    "the results of that on-site inspection report. It does not supersede the on-site inspection report but rather, complements it. Additional comments regarding deficiencies " +
                    "may be found in this report, including additional recommendations for further evaluation of a reported defect (which we urge you to follow up on). In the event of a conflict " +
                    "between the two reports as to findings and/or recommendations, or should you have any questions about the inspection results, please contact our office as soon as possible " +
                    "after the inspection - our inspector will be happy to explain or clarify the results of the inspection at your convenience.", FontFactory.getFont("Helvetica", 10, Font.NORMAL, new Color(0, 0, 0)));
            phrase.add(chunk1);
            clientNameCell = new PdfPCell(phrase);
            clientNameCell.setHorizontalAlignment(com.lowagie.text.Element.ALIGN_JUSTIFIED);
            clientNameCell.setBorderWidth(0);
            clientNameCell.setPaddingBottom(10);
            headerTable.addCell(clientNameCell);

            phrase = new Phrase(16);
            // The bold "NOTICE: " label and the normal-weight text share one phrase, so they flow
            // as one justified paragraph.
            chunk1 = new Chunk("NOTICE: ", FontFactory.getFont("Helvetica", 10, Font.BOLD, new Color(0, 0, 0)));
            phrase.add(chunk1);
            chunk1 = new Chunk("The acceptance of this report by Client(s) acknowledge(s) the Client's consent to be bound by all terms and " +
                    "conditions of the Inspection Agreement, specifically but not limited to, the scope of the inspection and the consequences of failing to follow " +
                    "any recommendation for further evaluation.", FontFactory.getFont("Helvetica", 10, Font.NORMAL, new Color(0, 0, 0)));
            phrase.add(chunk1);
            clientNameCell = new PdfPCell(phrase);
            clientNameCell.setHorizontalAlignment(com.lowagie.text.Element.ALIGN_JUSTIFIED);
            clientNameCell.setBorderWidth(0);
            headerTable.addCell(clientNameCell);

            // Added only after the copy loop, so the table lands on the page made by the last
            // newPage call, which is the last template page.
            DOCUMENT.add(headerTable);
        } catch (Exception ex) {
            // The exception is printed and swallowed rather than rethrown, so callers see a normal
            // return even when the cover is incomplete.
            ex.printStackTrace();

        }
    }
}
