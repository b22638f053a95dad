package com.rennelio.master.newmodel.persistence.xml.objects;

import java.util.HashMap;

import org.junit.Test;

/**
 * A jUnit test for XMLHashMapPersister.
 * 
 */
public class ZXMLHashMapTester extends AbstractPersisterTester
{
	/** The hashMap used to test persistence */
	private static final HashMap<Object, Object> MAP;
	static
	{
		MAP = new HashMap<Object, Object>();
		MAP.put(1, "tree");
		MAP.put(2, "stump");
		MAP.put("three", "four");
		MAP.put("five", "six");
	}

	/**
	 * Tests that HashMaps can be persisted and unpersisted.
	 */
	@Test
	public void testHashMapPersistence()
	{
		performTest(new XMLHashMapPersister(), MAP);
	}
}
