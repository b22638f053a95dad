/*
 * Thumbnail panel for a file chooser: it listens for selection changes, reads the chosen file with
 * ImageIO and scales it into a fixed 300 by 200 image, which paintComponent centres. The thumbnail
 * is rebuilt at once while the panel is showing, and otherwise lazily on the next paint that finds
 * no thumbnail.
 */
package com.rennelio.utilities;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;

public class ImageFileChooserPreview extends JComponent implements
		PropertyChangeListener {

	private static final long serialVersionUID = 4137876071955155715L;
	private static final int PREVIEW_WIDTH = 300;
	private static final int PREVIEW_HEIGHT = 200;

	private ImageIcon imageThumb;
	private File imageFile;

	public ImageFileChooserPreview(JFileChooser parent) {
		setPreferredSize(new Dimension(PREVIEW_WIDTH, PREVIEW_HEIGHT));
		parent.addPropertyChangeListener(this);
	}

	/**
	 * Every image is stretched to exactly 300 by 200 rather than kept in proportion; e.g. a 600 by
	 * 100 source is scaled by 0.5 across and 2.0 down. A read error leaves the previous thumbnail
	 * in place.
	 */
	public void loadImage() {
		if (imageFile == null) {
			imageThumb = null;
			return;
		}

		try {
			BufferedImage bsrc = ImageIO.read(imageFile);
			// not a readable image
			if (bsrc == null) {
				imageThumb = null;
				return;
			}
			BufferedImage bdest = new BufferedImage(PREVIEW_WIDTH,
					PREVIEW_HEIGHT, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = bdest.createGraphics();
			AffineTransform at = AffineTransform.getScaleInstance(
					(double) PREVIEW_WIDTH / bsrc.getWidth(),
					(double) PREVIEW_HEIGHT / bsrc.getHeight());
			g.drawRenderedImage(bsrc, at);
			imageThumb = new ImageIcon(bdest);

		} catch (IOException ex) {
			// TODO: find something meaningfull to do
		}

	}

	/**
	 * Only selected-file changes are handled; other chooser property events are ignored.
	 */
	public void propertyChange(PropertyChangeEvent e) {
		if (e.getPropertyName().equals(
				JFileChooser.SELECTED_FILE_CHANGED_PROPERTY)) {
			imageFile = (File) e.getNewValue();
			if (isShowing()) {
				loadImage();
				repaint();
			}

		}
	}

	public void paintComponent(Graphics g) {
		if (imageThumb == null) {
			loadImage();
		}

		if (imageThumb == null) {
			return;
		}

		// Halving the spare space centres the icon; the offsets are then clamped to at least 0
		// vertically and 5 horizontally.
		int x = (getWidth() - imageThumb.getIconWidth()) >> 1;
		int y = (getHeight() - imageThumb.getIconHeight()) >> 1;

		if (y < 0) {
			y = 0;
		}

		if (x < 5) {
			x = 5;
		}

		imageThumb.paintIcon(this, g, x, y);
	}
}
