/*
 * Checks Nardoc persistence by handing XMLNardocPersister and a fixed test Nardoc to the shared
 * performTest routine of AbstractPersisterTester.
 */
package com.rennelio.master.newmodel.persistence.xml.objects;

import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.HTMLNardocBody;
import com.rennelio.master.newmodel.Heading;
import com.rennelio.master.newmodel.Nardoc;

import java.util.Random;

import org.junit.Test;

/**
 * jUnit test for XMLNardocPersister
 * 
 */
public class ZXMLNardocPersisterTester extends AbstractPersisterTester
{
	/** A test nardoc */
	public static final Nardoc TEST_NARDOC = new Nardoc("The walls are filled with holes", new Category("/Structural/Walls"), new Heading("Needs Service"), new HTMLNardocBody(
			"The walls are filled with holes that compromise their structural integrity. It is recommended they be repaire before the house is used."), new Random().nextLong());

	/**
	 * Tests that Nardoc objects can be persisted and unpersisted.
	 */
	@Test
	public void testNardocPersistence()
	{
		// TEST_NARDOC is static and also reused by the database persister test, so its random long
		// changes between JVM runs but is the same for both tests within one run.
		performTest(new XMLNardocPersister(), TEST_NARDOC);
	}
}
