package com.rennelio.master.newmodel.persistence.xml.objects;

import com.rennelio.master.newmodel.NardocType;

import org.junit.Test;

/**
 * A test to tester the XMLNardocTypePersister.
 * 
 */
public class ZXMLNardocTypePersisterTester extends AbstractPersisterTester
{
	/**
	 * Tests that NardocType can be persisted.
	 */
	@Test
	public void testNardocTypePersistence()
	{
		performTest(new XMLNardocTypePersister(), NardocType.TEST);
	}
}
