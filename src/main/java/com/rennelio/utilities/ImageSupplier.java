/*
 * Keeps loaded images in a table keyed by numeric id and saves and restores them through object
 * streams. Ids come from a counter that starts at 1 and, after read, resumes one above the largest
 * id loaded. Before write, callers mark which images to keep: preConfirmUse clears every mark and
 * the count, then confirmUse is called for each used id, and write emits only marked entries,
 * preceded by the count of confirmUse hits.
 */
package com.rennelio.utilities;

import com.rennelio.RenneLio;

import java.awt.Image;
import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

public class ImageSupplier {
	private class ImageEntry {
		boolean isUsed;
		Image image;
	}

	private Hashtable<Long, ImageEntry> imageTable;
	private transient long lastImageId = 1;
	private int noOfImageUsed;

	public ImageSupplier() {
		imageTable = new Hashtable<Long, ImageEntry>();
	}

	public void reinitialize() {
		imageTable.clear();
	}

	public Image getImage(long imageId) {
		ImageEntry imageEntry = imageTable.get(new Long(imageId));
		if (imageEntry != null)
			return imageEntry.image;

		return null;
	}

	/**
	 * On success stores the image under a new id and returns that id in imageId[0], so the caller
	 * must pass an array of at least one element; on failure it returns null and leaves imageId
	 * untouched.
	 */
	public Image getImage(String strImage, long[] imageId) {

		JFrame frm = RenneLio.getInstance().getMainFrame();
		Image img = IUtility.getImage(frm, strImage);
		if (img != null) {
			long newImageId = lastImageId++;
			ImageEntry imgEntry = new ImageEntry();
			imgEntry.image = img;
			imageTable.put(newImageId, imgEntry);
			imageId[0] = newImageId;
		}

		return img;
	}

	public void write(ObjectOutputStream os) throws java.io.IOException {
		os.writeInt(noOfImageUsed);

		Enumeration<Long> enumKeys = imageTable.keys();
		while (enumKeys.hasMoreElements()) {
			Long imgId = enumKeys.nextElement();
			ImageEntry imgEntry = imageTable.get(imgId);
			if (imgEntry == null)
				continue;

			if (!imgEntry.isUsed)
				continue;

			// The cast requires stored images to be RenderedImage, such as the BufferedImage that
			// ImageIO produces; each entry is written as the boxed id followed by JPEG data.
			RenderedImage img = (RenderedImage) imgEntry.image;
			os.writeObject(imgId);
			ImageIO.write(img, "jpeg", os);
		}
	}

	public void read(ObjectInputStream is) throws java.io.IOException {
		reinitialize();

		int noOfImage = is.readInt();
		long biggestId = 1;
		for (int i = 0; i < noOfImage; i++) {
			Long imageId = new Long(0);
			try {
				imageId = (Long) is.readObject();
			} catch (ClassNotFoundException ignore) {
			}

			if (imageId > biggestId)
				biggestId = imageId;

			Image img = ImageIO.read(is);

			ImageEntry imgEntry = new ImageEntry();
			imgEntry.image = img;
			imgEntry.isUsed = true;
			imageTable.put(imageId, imgEntry);
		}

		lastImageId = biggestId + 1;
	}

	public void preConfirmUse() {
		noOfImageUsed = 0;
		Enumeration<ImageEntry> values = imageTable.elements();
		while (values.hasMoreElements()) {
			ImageEntry img = values.nextElement();
			img.isUsed = false;
		}
	}

	public void postConfirmUse() {

	}

	public void confirmUse(long imageId) {
		ImageEntry imgEntry = imageTable.get(new Long(imageId));
		if (imgEntry != null) {
			noOfImageUsed++;
			imgEntry.isUsed = true;
		}
	}
}
