/*
 * Stores a Long as its decimal text in the node body and parses it back.
 */
package com.rennelio.master.newmodel.persistence.xml.objects;

import com.rennelio.master.newmodel.persistence.PersistenceException;
import com.rennelio.master.newmodel.persistence.xml.AbstractXMLObjectPersister;
import com.rennelio.master.newmodel.persistence.xml.XMLInputNode;
import com.rennelio.master.newmodel.persistence.xml.XMLWriter;

public class XMLLongPersister extends AbstractXMLObjectPersister<Long> {

	public XMLLongPersister() {
		super(Long.class);
	}

	@Override
	public void persistInner(Long number, XMLWriter w) throws PersistenceException {
		w.body(number.toString());
	}

	@Override
	public Long unpersistInner(XMLInputNode n) throws PersistenceException {
		try {
			return Long.parseLong(n.body());
		} catch (NumberFormatException e) {
			return Long.valueOf(0);
		}
	}

}
