package com.rennelio.master.newmodel.persistence.xml.objects;

import com.rennelio.master.newmodel.Inspection;
import com.rennelio.master.newmodel.NardocDatabase;
import com.rennelio.master.newmodel.NardocType;

import org.junit.Test;

/**
 * jUnit test for XMLInspectionPersister
 * 
 */
public class ZXMLInspectionPersisterTester extends AbstractPersisterTester
{
	/** Used for testing persistence */
	private static final Inspection TEST_INSPECTION;
	static
	{
		Inspection i = new Inspection();
		NardocDatabase db = i.getDatabase(NardocType.DOCUMENT);
		db.addNardoc(ZXMLNardocPersisterTester.TEST_NARDOC);
		TEST_INSPECTION = i;
	}

	/**
	 * Tests that an inspection can be persisted/unpersisted
	 */
	@Test
	public void testInspectionPersistence()
	{
		performTest(new XMLInspectionPersister(), TEST_INSPECTION);
	}
}
