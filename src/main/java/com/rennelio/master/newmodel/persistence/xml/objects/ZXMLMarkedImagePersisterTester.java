package com.rennelio.master.newmodel.persistence.xml.objects;

import com.rennelio.master.img.Circle;
import com.rennelio.master.newmodel.ImageMarking;
import com.rennelio.master.newmodel.MarkedImage;
import com.rennelio.master.newmodel.persistence.PersistenceException;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Assert;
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

	/**
	 * Tests that a marking saved with the image is there again when it is loaded.
	 */
	@Test
	public void testMarkingsAreReadBack() throws PersistenceException
	{
		BufferedImage image = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
		ImageMarking circle = new Circle(new Rectangle(2, 3, 4, 5));
		XMLMarkedImagePersister persister = new XMLMarkedImagePersister();
		MarkedImage loaded = (MarkedImage) persister.unpersist(persister.persist(new MarkedImage(image, Collections.singleton(circle))));
		Assert.assertEquals(Collections.singletonList(circle), new ArrayList<ImageMarking>(loaded.getMarkings()));
	}
}
