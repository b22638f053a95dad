/*
 * Writes a LinkedList as a sequence of element nodes, each wrapping one member persisted through
 * XMLObjectPersistenceUtils, and rebuilds a new list from those nodes in document order.
 */
package com.rennelio.master.newmodel.persistence.xml.objects;

import com.rennelio.master.newmodel.persistence.PersistenceException;
import com.rennelio.master.newmodel.persistence.xml.AbstractXMLObjectPersister;
import com.rennelio.master.newmodel.persistence.xml.XMLInputNode;
import com.rennelio.master.newmodel.persistence.xml.XMLWriter;

import java.util.LinkedList;

public class XMLLinkedListPersister extends AbstractXMLObjectPersister<LinkedList> {

	public XMLLinkedListPersister() {
		super(LinkedList.class);
	}

	@Override
	public void persistInner(LinkedList list, XMLWriter w) throws PersistenceException {
		for (Object obj : list) {
			// Members that are not persistable are dropped without error, so the reloaded list can
			// be shorter than the saved one and later indexes shift.
			if (XMLObjectPersistenceUtils.isObjectPersistable(obj)) {
				w.open("element");
				XMLObjectPersistenceUtils.persist(obj, w);
				w.close();				
			}
		}
	}

	@Override
	public LinkedList unpersistInner(XMLInputNode n) throws PersistenceException {
		LinkedList list = new LinkedList();
		
		for (XMLInputNode elem : n.children("element"))
			list.add(XMLObjectPersistenceUtils.unpersistChild(elem));
		
		return list;
	}

}
