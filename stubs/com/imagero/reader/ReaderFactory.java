/*
 * Stand-in for the commercial Imagero library's com.imagero.reader.ReaderFactory: a small
 * working replacement on javax.imageio written from this program's calls (master/newmodel/ImageUtils).
 */
package com.imagero.reader;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

/**
 * Reads a picture with javax.imageio (JPEG, PNG, GIF, BMP, ...). Where javax.imageio does not
 * read it (unknown format, CMYK JPEG, unreadable file) the result is null and the caller
 * falls back to the AWT Toolkit.
 */
public class ReaderFactory {

    private ReaderFactory() {
    }

    public static ImageReader createReader(File file) throws IOException {
        try {
            return wrap(ImageIO.read(file));
        } catch (IOException e) {
            return null;
        }
    }

    public static ImageReader createReader(String path) throws IOException {
        return createReader(new File(path));
    }

    public static ImageReader createReader(URL url) throws IOException {
        try {
            return wrap(ImageIO.read(url));
        } catch (IOException e) {
            return null;
        }
    }

    private static ImageReader wrap(BufferedImage image) {
        if (image == null) {
            return null;
        }
        return new AbstractImageReader(image) {
        };
    }
}
