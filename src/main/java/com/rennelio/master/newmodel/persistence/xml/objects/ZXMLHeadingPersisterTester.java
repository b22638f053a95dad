package com.rennelio.master.newmodel.persistence.xml.objects;

import com.rennelio.master.newmodel.Heading;

import java.awt.Color;

import org.junit.Test;

/**
 * A jUnit test for the XMLHeadingPersister.
 * 
 */
public class ZXMLHeadingPersisterTester extends AbstractPersisterTester
{
	/**
	 * Tests that Heading objects can be persisted/unpersisted
	 */
	@Test
	public void testHeadingPersistence()
	{
		performTest(new XMLHeadingPersister(), new Heading("Information", Color.BLACK, 5));
	}
}
