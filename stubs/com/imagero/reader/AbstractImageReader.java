/*
 * Stand-in for the commercial Imagero library's com.imagero.reader.AbstractImageReader: a small
 * working replacement on javax.imageio written from this program's calls (gui/Main).
 */
package com.imagero.reader;

import java.awt.image.BufferedImage;
import java.awt.image.ImageProducer;

/**
 * A reader over a picture already decoded by javax.imageio.
 */
public abstract class AbstractImageReader implements ImageReader {

    private final BufferedImage image;

    protected AbstractImageReader(BufferedImage image) {
        this.image = image;
    }

    /**
     * Imagero takes its licence key here. The stand-in has no licence of its own: it keeps
     * nothing and checks nothing.
     */
    public static void install(Class<?> licenseKeyClass) {
    }

    public ImageProducer getProducer(int imageIndex) {
        if (imageIndex != 0) {
            throw new IndexOutOfBoundsException("only image 0 is read: " + imageIndex);
        }
        return image.getSource();
    }
}
