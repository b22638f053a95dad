/*
 * Saves a BufferedImage as an imageData element whose width, height and colorModel attributes
 * describe it and whose body lists every pixel as a hex ARGB value, row by row. Reading checks
 * that the body holds enough values for the stated size, then builds the image and fills it pixel
 * by pixel in the same order.
 */
package com.rennelio.master.newmodel.persistence.xml.objects;

import com.rennelio.master.newmodel.persistence.PersistenceException;
import com.rennelio.master.newmodel.persistence.xml.AbstractXMLObjectPersister;
import com.rennelio.master.newmodel.persistence.xml.XMLInputNode;
import com.rennelio.master.newmodel.persistence.xml.XMLWriter;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XMLBufferedImagePersister extends
		AbstractXMLObjectPersister<BufferedImage> {

	// pixels are written as hex strings separated by commas
	private static final Pattern NUMBER = Pattern.compile("\\s*,?([0-9a-fA-F]+)");
	private static final int NUMBER_GROUP = 1;

	public XMLBufferedImagePersister() {
		super(BufferedImage.class);
	}

	@Override
	public void persistInner(BufferedImage img, XMLWriter w)
			throws PersistenceException {

		int width = img.getWidth();
		int height = img.getHeight();

		// Only whether the image has alpha is kept, so an image of any other type reloads as
		// TYPE_INT_ARGB or TYPE_INT_RGB.
		String typeString = img.getColorModel().hasAlpha() ? "TYPE_INT_ARGB" : "TYPE_INT_RGB";

		Map<String, String> attrMap = new HashMap<String, String>();
		attrMap.put("width", String.valueOf(width));
		attrMap.put("height", String.valueOf(height));
		attrMap.put("colorModel", typeString);

		w.open("imageData", attrMap);

		for (int y = 0; y < height; y++) {
			StringBuffer buff = new StringBuffer();
			for (int x = 0; x < width; x++) {
				int intColor = img.getRGB(x, y);

				if (x > 0)
					buff.append(", ");
				// toHexString prints the value unsigned, so an opaque pixel becomes eight digits
				// such as ff112233.
				buff.append(Integer.toHexString(intColor));
			}
			// Without this separator the last pixel of one row would run into the first pixel of
			// the next when the row bodies are read back as one text.
			if (y < height - 1)
				buff.append(", ");

			w.body(buff.toString());
		}

		w.close();
	}

	@Override
	public BufferedImage unpersistInner(XMLInputNode n)
			throws PersistenceException {
		XMLInputNode dataNode = n.child("imageData");

		Map<String, String> attrMap = new HashMap<String, String>();
		dataNode.attributes(attrMap);

		int width = Integer.parseInt(attrMap.get("width"));
		int height = Integer.parseInt(attrMap.get("height"));
		String colorModel = attrMap.get("colorModel");

		try {
			// the color model attribute names a BufferedImage.TYPE_* constant
			Field colorModelField = BufferedImage.class.getField(colorModel);

			Integer colorModelValue = (Integer) colorModelField.get(null);

			Matcher m = NUMBER.matcher(dataNode.body());

			// the body has to hold one value for every pixel of the stated size
			long pixelCount = (long) width * height;
			// countNumbers resets the matcher, so the fill loop below scans again from the start;
			// e.g. a 2x3 image needs six values, and a body with five is rejected.
			if (width <= 0 || height <= 0 || countNumbers(m, pixelCount) < pixelCount)
				throw new PersistenceException(new IllegalArgumentException(
						"image data does not match its dimensions " + width + "x" + height));

			BufferedImage img = new BufferedImage(width, height, colorModelValue.intValue());

			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					m.find();
					String num = m.group(1);
					
					// Parsing as long keeps values above 7fffffff, like ff112233, which
					// Integer.parseInt would reject.
					img.setRGB(x, y, (int) Long.parseLong(num, 16));
				}
			}

			return img;
		} catch (NoSuchFieldException e) {
			throw new PersistenceException(e);
		} catch (IllegalAccessException e) {
			throw new PersistenceException(e);
		}
	}

	private static long countNumbers(Matcher m, long max) {
		long count = 0;
		while (count < max && m.find())
			count++;
		m.reset();
		return count;
	}
}
