/*
 * Round-trip check for an XML persister: writes an object to an XML string, prints it, reads it
 * back and asserts the two are equal.
 */
package com.rennelio.master.newmodel.persistence.xml.objects;

import com.rennelio.master.newmodel.persistence.PersistenceException;
import com.rennelio.master.newmodel.persistence.xml.XMLObjectPersister;

import org.junit.Assert;

public class AbstractPersisterTester {

	public <T> void performTest(XMLObjectPersister<T> helper, T object) {
		try {
			String xml = helper.persist(object);
			System.out.println(xml);
			Object unpersisted = helper.unpersist(xml);
			// Relies on the type's equals; a PersistenceException becomes a test failure.
			Assert.assertEquals(object, unpersisted);
		} catch (PersistenceException e) {
			Assert.fail(e.getMessage());
		}
	}

}
