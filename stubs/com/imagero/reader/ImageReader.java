/*
 * Stand-in for the commercial Imagero library's com.imagero.reader.ImageReader: a small working
 * replacement written from this program's calls (master/newmodel/ImageUtils).
 */
package com.imagero.reader;

import java.awt.image.ImageProducer;

/**
 * A picture that has been read, ready to be turned into an AWT image.
 */
public interface ImageReader {

    /**
     * @param imageIndex the image in the file; the stand-in reads only the first (0)
     * @return the producer of the image's pixels
     */
    ImageProducer getProducer(int imageIndex);
}
