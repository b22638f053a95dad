package com.rennelio.master.newmodel.persistence.xml.objects;

import com.rennelio.master.newmodel.MarkedImage;

import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * JUnit test to test MarkedImage persistence
 * 
 */
public class ZXMLMarkedImagePersisterTester extends AbstractPersisterTester
{
	/**
	 * Tests that MarkedImage can be persisted/unpersisted correctly.
	 */
	@Test
	public void testMarkedImagePersistence()
	{
		BufferedImage image = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
		MarkedImage markedImage = new MarkedImage(image);
		performTest(new XMLMarkedImagePersister(), markedImage);
	}
}
