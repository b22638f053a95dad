package com.rennelio.master.newmodel.persistence.xml.objects;

import java.util.HashSet;

import org.junit.Test;

/**
 * A junit test for XMLHashSetPersister.
 * 
 */
public class ZXMLHashSetPersisterTester extends AbstractPersisterTester
{
	/** The set used to test persistence */
	private static final HashSet<Object> SET;
	static
	{
		SET = new HashSet<Object>();
		SET.add("1");
		SET.add(3);
	}

	/**
	 * Tests that HashSets can be persisted and unpersisted
	 */
	@Test
	public void testHashSetPersistence()
	{
		performTest(new XMLHashSetPersister(), SET);
	}
}
