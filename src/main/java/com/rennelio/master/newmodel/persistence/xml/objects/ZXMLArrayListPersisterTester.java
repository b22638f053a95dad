package com.rennelio.master.newmodel.persistence.xml.objects;

import java.util.ArrayList;

import org.junit.Test;

/**
 * A junit test for XMLArrayListPersister.
 * 
 */
public class ZXMLArrayListPersisterTester extends AbstractPersisterTester
{
	/** Test value */
	private static final ArrayList<Object> TEST;
	static
	{
		TEST = new ArrayList<Object>();
		TEST.add(1);
		TEST.add("blue");
		TEST.add("green");
		TEST.add(-123);
	}

	/**
	 * Tests that arrayLists can be persisted and unpersisted
	 */
	@Test
	public void testArrayListPersistence()
	{
		performTest(new XMLArrayListPersister(), TEST);
	}
}
