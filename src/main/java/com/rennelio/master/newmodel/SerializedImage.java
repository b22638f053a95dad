package com.rennelio.master.newmodel;

import com.ctreesoft.nobject.Mutamorphable;
import com.ctreesoft.nobject.Nobject;
import com.rennelio.utilities.Base64;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;

import javax.imageio.ImageIO;

/**
 * An image that can be saved, both by Java serialisation and as a Nobject.
 * <p>
 * The pixels travel with the object itself, as PNG data (lossless). The image
 * is decoded only when it is asked for. Two serialized images are equal when
 * they have the same size and the same pixels. An empty serialized image
 * (made from a null image) has no image data.
 */
public class SerializedImage implements Serializable, Mutamorphable {

    private static final long serialVersionUID = 2405383960542317815L;

    /**
     * The name of a file that holds the image data outside of this object, or
     * null when the data is held by this object only.
     */
    public String EXTERNAL_ID;

    private int width;

    private int height;

    /** The image encoded as PNG; made when it is first needed. */
    private byte[] png;

    private transient BufferedImage image;

    /**
     * Creates an empty image; used when the image is read back from a Nobject.
     */
    public SerializedImage() {
    }

    private SerializedImage(BufferedImage image) {
        this.image = image;
        this.width = image.getWidth();
        this.height = image.getHeight();
    }

    /**
     * Wraps an image so that it can be saved.
     *
     * @param image the image, may be null
     * @return the serialized image; an empty one if image is null or cannot be
     *         read
     */
    public static SerializedImage serializable(Image image) {
        BufferedImage bufferedImage = toBufferedImage(image);

        return bufferedImage == null ? new SerializedImage() : new SerializedImage(bufferedImage);
    }

    /**
     * Wraps an image so that it can be saved.
     *
     * @param image the image, may be null
     * @param fake  if true, the image data is not kept and the result is empty
     * @return the serialized image
     */
    public static SerializedImage serializable(Image image, boolean fake) {
        return fake ? new SerializedImage() : serializable(image);
    }

    /**
     * @return the image, or null if this serialized image is empty
     */
    public synchronized BufferedImage getImageData() {
        if (image == null && png != null) {
            try {
                image = toBufferedImage(ImageIO.read(new ByteArrayInputStream(png)));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return image;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Deletes the image data kept outside of this object. This image keeps its
     * pixels itself, so there is nothing on disk to delete.
     */
    public void deleteImageFromDisk() {
    }

    private synchronized byte[] getPng() {
        if (png == null && image != null) {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(image, "png", out);
                png = out.toByteArray();
            } catch (IOException e) {
                throw new IllegalStateException("The image cannot be encoded as PNG", e);
            }
        }

        return png;
    }

    private int[] getPixels() {
        BufferedImage data = getImageData();

        return data == null ? null : data.getRGB(0, 0, width, height, null, 0, width);
    }

    /**
     * Turns an image into a BufferedImage, waiting for it to be loaded.
     *
     * @return the BufferedImage, or null if image is null or cannot be read
     */
    private static BufferedImage toBufferedImage(Image image) {
        if (image == null || image instanceof BufferedImage) {
            return (BufferedImage) image;
        }

        PixelGrabber grabber = new PixelGrabber(image, 0, 0, -1, -1, true);

        try {
            if (!grabber.grabPixels() || grabber.getWidth() <= 0 || grabber.getHeight() <= 0) {
                return null;
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }

        int w = grabber.getWidth();
        int h = grabber.getHeight();
        BufferedImage result = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        result.setRGB(0, 0, w, h, (int[]) grabber.getPixels(), 0, w);

        return result;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        getPng();
        out.defaultWriteObject();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SerializedImage)) {
            return false;
        }
        SerializedImage that = (SerializedImage) o;

        return width == that.width && height == that.height
                && Arrays.equals(getPixels(), that.getPixels());
    }

    @Override
    public int hashCode() {
        return 31 * (31 * width + height) + Arrays.hashCode(getPixels());
    }

    @Override
    public String toString() {
        return "SerializedImage[width=" + width + ", height=" + height
                + (getImageData() == null ? ", empty" : "") + "]";
    }

    /////////////////EXTERNALIZATION METHODS/////////////

    public String map(String language) {
        return null;
    }

    public void mutamorph(Nobject nobject) {
        nobject.addScalar("width", width);
        nobject.addScalar("height", height);

        byte[] data = getPng();
        if (data != null) {
            nobject.addScalar("png", Base64.encodeBytes(data), true, false);
        }
    }

    public void unmutamorph(Nobject nobject) {
        try {
            width = nobject.getScalarByNameIntValue("width");
            height = nobject.getScalarByNameIntValue("height");

            String data = nobject.getScalarByNameStringValue("png");
            if (data != null) {
                png = Base64.decode(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
