package com.rennelio.master.newmodel.persistence.xml.objects;

import com.rennelio.master.newmodel.ImageSupplier;

import org.junit.Test;

/**
 * JUnit test for XMLNullImageSupplierPersister class.
 * 
 */
public class ZXMLNullImageSupplierPersisterTester extends AbstractPersisterTester
{
	/**
	 * Tests that NullImageSuppliers can be persisted and unpersisted.
	 */
	@Test
	public void testNullImageSupplierPersistence()
	{
		performTest(new XMLNullImageSupplierPersister(), (ImageSupplier.NullImageSupplier) ImageSupplier.NULL);
	}
}
