/*
 * Writes an ArrayList as a sequence of element tags, each holding one item persisted through the
 * shared utilities, and rebuilds a new list from those tags in document order.
 */
package com.rennelio.master.newmodel.persistence.xml.objects;

import com.rennelio.master.newmodel.persistence.PersistenceException;
import com.rennelio.master.newmodel.persistence.xml.AbstractXMLObjectPersister;
import com.rennelio.master.newmodel.persistence.xml.XMLInputNode;
import com.rennelio.master.newmodel.persistence.xml.XMLWriter;

import java.util.ArrayList;

public class XMLArrayListPersister extends AbstractXMLObjectPersister<ArrayList> {

	public XMLArrayListPersister() {
		super(ArrayList.class);
	}

	@Override
	public void persistInner(ArrayList list, XMLWriter w) throws PersistenceException {
		for (Object obj : list) {
			// Items the utilities cannot persist are dropped without notice, so the reloaded list
			// can be shorter than the original and later indexes shift.
			if (XMLObjectPersistenceUtils.isObjectPersistable(obj)) {
				w.open("element");
				XMLObjectPersistenceUtils.persist(obj, w);
				w.close();
			}
		}
	}

	@Override
	public ArrayList unpersistInner(XMLInputNode n) throws PersistenceException {
		ArrayList list = new ArrayList();

		for (XMLInputNode elem : n.children("element"))
			list.add(XMLObjectPersistenceUtils.unpersistChild(elem));

		return list;
	}

}
