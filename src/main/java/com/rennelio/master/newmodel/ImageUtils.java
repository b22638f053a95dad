/*
 * Loads AWT images, using a reader from ReaderFactory when one is returned and otherwise the
 * default Toolkit. It also provides blocking load waits, pixel extraction and rendering of marked
 * images. Toolkit images load asynchronously, so width, height and pixels are reliable only after
 * assureImageLoaded has waited on them. A shared placeholder Component serves as the MediaTracker
 * target and image observer.
 */
package com.rennelio.master.newmodel;

import com.imagero.reader.ImageReader;
import com.imagero.reader.ReaderFactory;
import com.rennelio.master.img.BasicFigure;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.ImageProducer;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Collection;
import java.util.logging.Logger;

public class ImageUtils
{
	private static final Logger logger = Logger.getLogger( ImageUtils.class.getName() );
	
	private ImageUtils() {}
	
	private static final Component COMPONENT = new Component() {};
	
	
	/**
	 * Blocks until the image finishes loading or fails. An interrupt ends the wait silently, so
	 * the image may still be incomplete.
	 */
	public static void assureImageLoaded(Image newImage)
	{
		MediaTracker mt = new MediaTracker(COMPONENT);
        mt.addImage(newImage, 0);
        try
        {
            mt.waitForID(0);
        }
        catch (InterruptedException ie)
        {
        }
	}
	
	public static void assureImageLoaded(Image newImage, Component component)
	{
		MediaTracker mt = new MediaTracker(component);
        mt.addImage(newImage, 0);
        try
        {
            mt.waitForID(0);
        }
        catch (InterruptedException ie)
        {
        }
	}
	
	public static Image renderMarkedImage(MarkedImage markedImage)
	{
		Image image = markedImage.getImageData();
		assureImageLoaded(image);
		
		// The image must be loaded first, otherwise its size is -1. TYPE_INT_RGB has no alpha
		// channel, so transparency in the source is flattened.
		BufferedImage bufferedImageOut = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_RGB);
		Graphics g = bufferedImageOut.getGraphics();
		g.drawImage(image, 0, 0, null);
		
		//paint all markings on top of it
		Collection<ImageMarking> markings = markedImage.getMarkings();
		// Only markings that are BasicFigure instances are painted; the others are skipped.
		for(ImageMarking marking : markings)
		{
			if(marking instanceof BasicFigure)
				((BasicFigure) marking).paint((Graphics2D)g, 8);
		}
		
		g.dispose();

		return bufferedImageOut;
	}
	
	
	/**
	 * Returns -1 while the width is not yet known.
	 */
	public static int getWidth(Image image)
	{
		return image.getWidth(COMPONENT);
	}

	
	public static int getHeight(Image image)
	{
		return image.getHeight(COMPONENT);
	}
	
	
	
    /**
     * A null reader falls back to Toolkit loading; otherwise the image comes from the reader's
     * producer.
     */
    public static Image loadImage(File imageFile) throws IOException
    {
		final ImageReader imageReader = ReaderFactory.createReader(imageFile);
		if(imageReader == null)
		{
			return loadImageDirectly(imageFile);
    	}

		return loadImage(imageReader);
    }
    
    /**
     * In the Toolkit fallback the string is treated as a file name.
     */
    public static Image loadImage(String imageFile) throws IOException
    {
		final ImageReader imageReader = ReaderFactory.createReader(imageFile);
		if(imageReader == null)
		{
			return loadImageDirectly(imageFile);
    	}

		return loadImage(imageReader);
    }
    
    public static Image loadImage(URL imageFile) throws IOException
    {
		final ImageReader imageReader = ReaderFactory.createReader(imageFile);
		if(imageReader == null)
		{
			return loadImageDirectly(imageFile);
    	}

		return loadImage(imageReader);
    }
	
	public static int[] getPixels(Image image)
	{
        try
        {
	        // Passing true forces default-RGB ints in row-major order, width times height of them.
	        // An interrupt or NullPointerException is logged and turned into an
	        // IllegalArgumentException.
	        PixelGrabber pg = new PixelGrabber(image, 0, 0, getWidth(image), getHeight(image), true);
				pg.grabPixels();
			
			return (int[]) pg.getPixels();
	    }
        catch (InterruptedException e)
        {
        	logger.warning(e.toString());
            e.printStackTrace();
        }
        catch(NullPointerException e)
        {
        	e.printStackTrace();
        }
        
        throw new IllegalArgumentException("Unsupported image");
	}
	

	private static Image loadImageDirectly(File f) throws IOException
	{
		return Toolkit.getDefaultToolkit().createImage(f.toURL());
	}
	
	private static Image loadImageDirectly(String f) throws IOException
	{
		return Toolkit.getDefaultToolkit().createImage(f);
	}
	
	private static Image loadImageDirectly(URL f) throws IOException
	{
		return Toolkit.getDefaultToolkit().createImage(f);
	}
	

    private static Image loadImage(ImageReader imageReader)
    {
    	// Only image 0 of a multi-image source is used.
    	ImageProducer producer = imageReader.getProducer(0);
        return Toolkit.getDefaultToolkit().createImage(producer);
    }
}
