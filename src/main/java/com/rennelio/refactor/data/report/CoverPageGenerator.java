/*
 * Lays out the cover page as one borderless, centred, single-column table, followed by a
 * disclaimer paragraph. Text comes from named inspection attributes and fixed captions. The logo
 * comes from a macro default and the property photo from the inspection's macro supplier. A
 * missing or failing image is skipped, and any other error is printed with nothing thrown.
 */
package com.rennelio.refactor.data.report;

import com.rennelio.master.newmodel.Macro;
import com.rennelio.master.newmodel.MacroValue;
import com.rennelio.master.newmodel.MacroValueSupplier;
import com.rennelio.refactor.data.attribute.Attribute;
import com.rennelio.refactor.data.attribute.AttributeCollection;
import com.rennelio.refactor.data.common.NewNardocUtils;
import com.rennelio.refactor.gui.tree.WalkingException;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.FontSelector;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

/**
 * Generate the cover page for this inspection. This includes a title, client
 * name, property picture, property address, disclaimer, and (optional)
 * company logo.
 * 
 * 
 */

public class CoverPageGenerator extends AbstractGenerator {

    protected void renderImpl() throws DocumentException, WalkingException {

        try {

            // main font for title of cover page

            FontSelector titleFS = new FontSelector();

            titleFS.addFont(FontFactory.getFont("Helvetica", 18, Font.BOLD,
                    Color.BLACK));

            // The table has one column, so each addCell below becomes a new row.
            PdfPTable table = new PdfPTable(1);

            table.setWidthPercentage(90);

            Image img = null;

            // add logo image
            try {
                // Any failure here, such as a cast error or bad image data, is swallowed, so the
                // page is simply built without a logo.
                MacroValue.Image value = (MacroValue.Image) Macro.CONTACT_LOGO.getDefaultValue();

                System.out.println("LOGO -->" + value);

                // The NULL image marker means that no logo is set.
                if (null != value
                        && !value.equals(MacroValue.Image.NULL)) {

                    img = Image.getInstance(value.getImageData(), null);

                    img.scalePercent(75);

                    PdfPCell cell = new PdfPCell(img);

                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);

                    cell.setBorderWidth(0);

                    table.addCell(cell);
                }

            } catch (Exception e) {
                // do nothing
            }

            // A missing attribute gives an empty title, because getMetaValue returns "" rather
            // than null.
            PdfPCell cell = new PdfPCell(titleFS.process(getMetaValue("COVER_PAGE_REPORT_NAME")));

            // shrink the padding by the logo height so the page still fits
            float pts = (img == null ? 0 : -img.getHeight());

            // With no logo the top padding is 130. A logo whose getHeight is 100 would give 130 -
            // 100 = 30.
            cell.setPaddingTop(130+pts);

            cell.setHorizontalAlignment(Element.ALIGN_CENTER);

            cell.setBorderWidth(0);

            table.addCell(cell);

            // update title font to display prepared for by

            titleFS = new FontSelector();

            titleFS.addFont(FontFactory.getFont("Helvetica", 12, Font.NORMAL,
                    Color.BLACK));

            cell = new PdfPCell(
                    titleFS.process("Prepared For Exclusive Use By"));

            cell.setPaddingTop(20);

            cell.setHorizontalAlignment(Element.ALIGN_CENTER);

            cell.setBorderWidth(0);

            table.addCell(cell);

            // update title font to display client name

            titleFS = new FontSelector();

            titleFS.addFont(FontFactory.getFont("Helvetica", 12, Font.BOLD,
                    Color.BLACK));

            // The client name row is padded below to separate it from the photo row.
            cell = new PdfPCell(titleFS.process(getMetaValue("CLIENT_NAME")));
            cell.setPaddingBottom(25);

            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            
            cell.setBorderWidth(0);

            table.addCell(cell);
            
            //add property picture.
			
			final int photoX = 281;
	        final int photoY = 187;
	        
	        
            // The photo is drawn into a fixed 281 by 187 RGB buffer, with x and y scaled
            // separately, so the aspect ratio is not kept. A 562 by 187 source scales by 0.5 and
            // 1.0. If there is no photo or it fails to load, this row is skipped.
            try{
				MacroValueSupplier macroValueSupplier = META_INSPECTION.getInspection().getMacroValueSupplier();
		        MacroValue.Image photoImage = (MacroValue.Image) macroValueSupplier.supply(Macro.PROPERTY_PICTURE);

		        BufferedImage image1 = (BufferedImage) NewNardocUtils.createImage(photoImage.getImageData());

		        // TYPE_INT_RGB has no alpha channel, so transparent areas of the source are not
		        // kept.
		        BufferedImage bufImg = new BufferedImage(photoX, photoY,
		                BufferedImage.TYPE_INT_RGB);

		        Graphics2D g2d = bufImg.createGraphics();

		        double scaleX = (double) photoX / (double) image1.getWidth();

		        double scaleY = (double) photoY / (double) image1.getHeight();

		        AffineTransform at = AffineTransform
		                .getScaleInstance(scaleX, scaleY);

		        g2d.drawRenderedImage(image1, at);
		        
		        cell = new PdfPCell(Image.getInstance(bufImg, null));

	            cell.setHorizontalAlignment(Element.ALIGN_CENTER);

	            cell.setBorderWidth(0);

	            table.addCell(cell);
	        } catch (Exception e) {
	            // do nothing
	        }
            
            // update title font to display address of property
            
            titleFS = new FontSelector();

            titleFS.addFont(FontFactory.getFont("Helvetica", 12, Font.NORMAL,
                    Color.BLACK));

            cell = new PdfPCell(titleFS.process("For The Property Located At"));

            cell.setPaddingTop(20);

            cell.setPaddingBottom(5);

            cell.setHorizontalAlignment(Element.ALIGN_CENTER);

            cell.setBorderWidth(0);

            table.addCell(cell);

            titleFS = new FontSelector();

            titleFS.addFont(FontFactory.getFont("Helvetica", 12, Font.BOLD,
                    Color.BLACK));

            // Missing parts become empty strings while the separators stay, so an address with no
            // city and no state would read "12 Main St, ,  99999".
            String pAddress = getMetaValue("PROPERTY_ADDRESS") + ", "
                    + getMetaValue("PROPERTY_CITY") + ", "
                    + getMetaValue("PROPERTY_STATE") + " "
                    + getMetaValue("PROPERTY_POSTAL_CODE");

            cell = new PdfPCell(titleFS.process(pAddress));

            // The bottom padding is shrunk by the same logo height as the title's top padding.
            cell.setPaddingBottom(140+pts);

            cell.setHorizontalAlignment(Element.ALIGN_CENTER);

            cell.setBorderWidth(0);

            table.addCell(cell);
            
            //DISCLAIMER

            FontSelector FS = new FontSelector();

            FS.addFont(FontFactory
                    .getFont("Helvetica", 10, 0, new Color(0, 0, 0)));

            // The disclaimer is a paragraph outside the table, so it flows as normal text below
            // the table.
            Paragraph disClaimer = new Paragraph(FS.process(getMetaValue("COVER_PAGE_DISCLAIMER")));

            // The document only receives content at this point, so an exception thrown earlier
            // leaves the cover page empty.
            DOCUMENT.add(table);
            DOCUMENT.add(disClaimer);
            

        } catch (Exception e) {
        	e.printStackTrace();
            
        }

    }
    
    /**
     * Returns the attribute's value, or "" when the attribute is missing or its value is null, so
     * callers can concatenate the result without null checks.
     */
    private String getMetaValue(String name) {

        String value = "";

        AttributeCollection ac = META_INSPECTION.getAttributes();

        Attribute attribute = ac.getAttributeByName(name);

        if (attribute != null) {

            String str = attribute.getValue();

            if (str != null) {

                value = str;
            }
        }

        return value;
    }
}
