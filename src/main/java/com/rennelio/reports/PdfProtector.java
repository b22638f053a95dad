package com.rennelio.reports;

import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Logger;

/**
 * Last step of a report: copies every page of the finished PDF to the output
 * and stamps the watermark on each page. A demo version's watermark is written
 * large across the page over the content; a licensed version's watermark is a
 * light line under the content.
 */
public class PdfProtector {
    private static final Logger logger = Logger.getLogger(PdfProtector.class.getName());

    private final boolean demoVersion;

    public PdfProtector(boolean demoVersion) {
        this.demoVersion = demoVersion;
    }

    /**
     * Reads the PDF from pdf and writes it, stamped with watermarkText, to out.
     * Errors are logged; in that case nothing or only part is written to out.
     */
    public void stampPDFSpecificContent(InputStream pdf, OutputStream out, String watermarkText) {
        try {
            PdfReader reader = new PdfReader(pdf);
            PdfStamper stamper = new PdfStamper(reader, out);
            if (null != watermarkText && watermarkText.trim().length() > 0) {
                BaseFont font = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.WINANSI, BaseFont.NOT_EMBEDDED);
                for (int page = 1; page <= reader.getNumberOfPages(); page++) {
                    Rectangle size = reader.getPageSizeWithRotation(page);
                    if (demoVersion) {
                        // across the diagonal, using at most 80% of its length
                        double diagonal = Math.hypot(size.getWidth(), size.getHeight());
                        float fontSize = (float) Math.min(40, 0.8 * diagonal / font.getWidthPoint(watermarkText, 1));
                        float angle = (float) Math.toDegrees(Math.atan2(size.getHeight(), size.getWidth()));
                        stamp(stamper.getOverContent(page), font, fontSize, 0.6f, watermarkText,
                                size.getWidth() / 2, size.getHeight() / 2, angle);
                    } else {
                        stamp(stamper.getUnderContent(page), font, 8, 0.8f, watermarkText,
                                size.getWidth() / 2, 8, 0);
                    }
                }
            }
            stamper.close();
        } catch (IOException e) {
            logger.warning(e.toString());
            e.printStackTrace();
        } catch (DocumentException e) {
            logger.warning(e.toString());
            e.printStackTrace();
        }
    }

    private static void stamp(PdfContentByte content, BaseFont font, float fontSize, float gray,
            String text, float x, float y, float rotation) {
        content.saveState();
        content.beginText();
        content.setFontAndSize(font, fontSize);
        content.setGrayFill(gray);
        content.showTextAligned(Element.ALIGN_CENTER, text, x, y, rotation);
        content.endText();
        content.restoreState();
    }
}
