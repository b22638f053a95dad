package com.rennelio.master.newmodel.persistence.xml.objects;

import com.rennelio.master.newmodel.Category;

import org.junit.Test;

/**
 * A jubit test for the XMLCategoryPersister.
 * 
 */
public class ZXMLCategoryPersisterTester extends AbstractPersisterTester
{
	/**
	 * Tests that a category can be peristed/unpersisted
	 */
	@Test
	public void testCategoryPersistence()
	{
		performTest(new XMLCategoryPersister(), new Category("Physics/Waves & Motion"));
	}
}
