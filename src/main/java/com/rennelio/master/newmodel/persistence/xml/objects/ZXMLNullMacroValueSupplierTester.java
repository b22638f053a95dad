package com.rennelio.master.newmodel.persistence.xml.objects;

import com.rennelio.master.newmodel.MacroValueSupplier;

import org.junit.Test;

/**
 * JUnit test for the XMLNullMacroValueSuppierPersister.
 * 
 */
public class ZXMLNullMacroValueSupplierTester extends AbstractPersisterTester
{
	/**
	 * Tests that NullMacroValueSuppliers can be peristed/unpersisted.
	 */
	@Test
	public void testNullMacroValueSupplierPersistence()
	{
		performTest(new XMLNullMacroValueSupplierPersister(), (MacroValueSupplier.NullMacroValueSupplier) MacroValueSupplier.NULL);
	}
}
