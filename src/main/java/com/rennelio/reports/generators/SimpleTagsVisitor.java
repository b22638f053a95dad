/*
 * Turns the visit events of a document body into iText content. Start and end events for
 * formatting, style, colour and size change the state of a FontController. Raw text is added to
 * the shared paragraph as chunks in the current font. Images are loaded, scaled down if needed and
 * added as image chunks. The paragraph field is dereferenced directly by visitJustificationStart,
 * visitRawText and addImage, so it must be set before any of them runs. A number given to
 * setNumber is written as a prefix before the next raw text.
 */
package com.rennelio.reports.generators;

import com.rennelio.master.newmodel.IteratorType;
import com.rennelio.master.newmodel.Justification;
import com.rennelio.master.newmodel.NardocBodyVisitorAdapter;
import com.rennelio.master.newmodel.TextFormatting;
import com.rennelio.master.newmodel.TextStyle;
import com.lowagie.text.BadElementException;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

public class SimpleTagsVisitor extends NardocBodyVisitorAdapter {

	private static final Logger logger = Logger
			.getLogger(SimpleTagsVisitor.class.getName());
	protected final FontController fontController;
	/**
	 * Target for every text and image chunk; nothing in this class assigns it.
	 */
	protected Paragraph paragraph;
	protected final float height;
	protected final float width;

	public SimpleTagsVisitor(float width, float height,
			float fontMultiplivationFactor, final PdfWriter writer, float quality) {
		this.height = height;
		this.width = width;
		fontController = new FontController(fontMultiplivationFactor);
		this.writer = writer;
		imageQuality = quality;
	}

	@Override
	public void visitTextFormattingStart(TextFormatting formatting) {
		fontController.setFormatting(formatting, true);
	}

	@Override
	public void visitTextFormattingEnd(TextFormatting formatting) {
		fontController.setFormatting(formatting, false);
	}

	@Override
	public void visitTextStyleStart(TextStyle style) {
		fontController.setFontSize(style);
		// Any style other than P is also made bold; visitTextStyleEnd removes the bold for the
		// same styles, so each start must be paired with an end for the same style.
		if (null != style && style != TextStyle.P) {
			fontController.setFormatting(TextFormatting.BOLD, true);
		}
	}

	@Override
	public void visitTextColorStart(Color color) {
		fontController.setColor(color);
	}

	@Override
	public void visitTextSizeStart(int fontSize) {
		fontController.setFontSizeHTML(fontSize);
	}

	@Override
	public void visitTextSizeEnd(int fontSize) {
		fontController.setFontSizeHTML(0);
	}

	@Override
	public void visitTextColorEnd(Color color) {
		fontController.setColor(Color.BLACK);
	}

	@Override
	public void visitTextStyleEnd(TextStyle style) {
		// Closing any style sets the size to 10, not to the size that was in effect before the
		// matching start.
		fontController.setFontSize(10);
		if (null != style && style != TextStyle.P) {
			fontController.setFormatting(TextFormatting.BOLD, false);
		}
	}

	@Override
	public void visitJustificationEnd(Justification justification) {
	}

	@Override
	public void visitJustificationStart(Justification justification) {
		// The Justification constant's toString value is passed as the alignment name.
		paragraph.setAlignment(justification.toString());
	}

	protected final PdfWriter writer;
	protected final float imageQuality;

	void addImage(final URL url, final Image image,
			final Cell currentCell) {
		if (null != image) {
			final com.lowagie.text.Image pdfImage = createITextImage(url,
					image);

			if (null != pdfImage) {
				// Only images wider than 300 or taller than 200 are scaled, keeping their aspect
				// ratio; for example 600x200 becomes 300x100, while 250x150 is left as is.
				int goodwidth = 300;
				int goodheight = 200;
				if (pdfImage.width() > goodwidth
						|| pdfImage.height() > goodheight) {
					pdfImage.scaleToFit(goodwidth, goodheight);
				}

				pdfImage.setBorder(15);
				// Spacing is twice the current font size plus the image height; a font size of 10
				// and an image height of 100 give 120 before and 120 after.
				float spacing = fontController.getCurrentFont()
						.getCalculatedSize() * 2.0f;
				pdfImage.setSpacingBefore(spacing + pdfImage.height());
				pdfImage.setSpacingAfter(spacing + pdfImage.height());

				try {
					// The zero offsets place the image at the baseline, and the true flag lets the
					// image height change the line leading.
					Chunk ck = new Chunk(pdfImage, 0, 0, true);
					Cell cell = new Cell();
					cell.setBorder(0);

					/**
					 * add new line only if previous chunk is an image or does not end with a new line
					 */
					if (null != currentCell && needAddNewLine()) {
						paragraph.add("\n");
					}
					paragraph.add(ck);

				} catch (Exception ex) {
					logger.warning(ex.toString());
					ex.printStackTrace();
				}

			}
		} else {
			logger.warning("Passed null image");
		}
	}

	/**
	 * @return true if paragraph last chunk is an image or does not end with a new line
	 */
	private boolean needAddNewLine() {
		// An empty paragraph returns false, so no newline is written before the first chunk.
		ArrayList<Chunk> chunks = paragraph.getChunks();
		int i = chunks.size() - 1;
		if (i > -1) {
			Chunk chunk = chunks.get(i);
			if (null != chunk.getImage())
				return true;

			return null == chunk.content() || !chunk.content().endsWith("\n");
		}
		return false;
	}

	private com.lowagie.text.Image createITextImage(final URL url,
			Image image) {
		com.lowagie.text.Image pdfImage = null;
		try {
			// The URL's file part is made canonical and "%20" is turned back into spaces. If that
			// file exists on disk it is read again and used; otherwise the AWT image passed in is
			// converted. Failures are logged and null is returned, and addImage then adds nothing.
			final String canonicalPath = new File(url.getFile())
					.getCanonicalPath().replaceAll("%20", " ");
			if (new File(canonicalPath).exists()) {
				final BufferedImage loadedImage = ImageIO.read(new File(
						canonicalPath));
				pdfImage = com.lowagie.text.Image.getInstance(getWriter(),
						loadedImage, imageQuality);
			} else {
				pdfImage = com.lowagie.text.Image.getInstance(getWriter(),
						image, imageQuality);
			}

		} catch (final IOException e) {
			logger.warning(e.toString());
		} catch (final BadElementException e) {
			logger.warning(e.toString());
		}
		return pdfImage;
	}

	@Override
	public void visitForEachStart(IteratorType iteratorType,int columns) {
	}


	@Override
	public void visitRawText(String rawText) {
		// Runs first so that a pending section number appears before this text.
		addNumber();
		final Chunk chunk = new Chunk(rawText, fontController.getCurrentFont());
		try {
			paragraph.add(chunk);
		} catch (final Exception ex) {
			logger.warning(ex.toString());
			ex.printStackTrace();
		}
	}
	
	private String number;
	
	private void addNumber(){
		if (null != number){
			String section = number + " - ";
			// The number is cleared before the recursive visitRawText call, so the nested
			// addNumber finds null and stops; a number "2" becomes the chunk "2 - ".
			number = null;
			visitRawText(section);
		}
	}
	
	public void setNumber(String s){
		number = s;
	}

	protected void flush(){
		fontController.clear();
	}


	public PdfWriter getWriter() {
		return writer;
	}
}
