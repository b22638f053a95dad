/*
 * Stores an Integer as its decimal text in the node body and reads it back with bodyAsInt.
 */
package com.rennelio.master.newmodel.persistence.xml.objects;

import com.rennelio.master.newmodel.persistence.PersistenceException;
import com.rennelio.master.newmodel.persistence.xml.AbstractXMLObjectPersister;
import com.rennelio.master.newmodel.persistence.xml.XMLInputNode;
import com.rennelio.master.newmodel.persistence.xml.XMLWriter;

public class XMLIntegerPersister extends AbstractXMLObjectPersister<Integer> {

	public XMLIntegerPersister() {
		super(Integer.class);
	}

	@Override
	public void persistInner(Integer integer, XMLWriter w) throws PersistenceException {
		w.body(integer.toString());
	}

	@Override
	public Integer unpersistInner(XMLInputNode n) throws PersistenceException {
		// The int from bodyAsInt is autoboxed; how a body that is not a number is handled is left
		// to bodyAsInt.
		return n.bodyAsInt();
	}

}
