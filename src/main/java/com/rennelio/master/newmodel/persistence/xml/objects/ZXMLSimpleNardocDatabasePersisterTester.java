/*
 * Builds a narrative SimpleNardocDatabase that holds the shared test Nardoc and passes it, with an
 * XMLSimpleNardocDatabasePersister, to performTest.
 */
package com.rennelio.master.newmodel.persistence.xml.objects;

import com.rennelio.master.newmodel.NardocType;
import com.rennelio.master.newmodel.SimpleNardocDatabase;

import org.junit.Test;

/**
 * JUnit test for the XMLSimpleNardocDatabasePersister.
 * 
 */
public class ZXMLSimpleNardocDatabasePersisterTester extends AbstractPersisterTester
{
	/**
	 * Tests that SimpleNardocDatabases can be persisted
	 */
	@Test
	public void testSimpleNardocDatabasePersistence()
	{
		SimpleNardocDatabase db = new SimpleNardocDatabase(NardocType.NARRATIVE);
		// Adding the nardoc first means the database handed to performTest is not empty.
		db.addNardoc(ZXMLNardocPersisterTester.TEST_NARDOC);
		performTest(new XMLSimpleNardocDatabasePersister(), db);
	}
}
