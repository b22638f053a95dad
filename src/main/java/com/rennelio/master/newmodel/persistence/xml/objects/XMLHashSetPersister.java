/*
 * Writes a HashSet as element tags, one per persistable member, and rebuilds a new HashSet from
 * those tags.
 */
package com.rennelio.master.newmodel.persistence.xml.objects;

import com.rennelio.master.newmodel.persistence.PersistenceException;
import com.rennelio.master.newmodel.persistence.xml.AbstractXMLObjectPersister;
import com.rennelio.master.newmodel.persistence.xml.XMLInputNode;
import com.rennelio.master.newmodel.persistence.xml.XMLWriter;

import java.util.HashSet;

public class XMLHashSetPersister extends AbstractXMLObjectPersister<HashSet> {

	public XMLHashSetPersister() {
		super(HashSet.class);
	}

	@Override
	public void persistInner(HashSet set, XMLWriter w) throws PersistenceException {
		// Iteration order follows the set's hashing and is unspecified, so the written element
		// order is too; members the utilities cannot persist are left out.
		for (Object obj : set) {
			if (XMLObjectPersistenceUtils.isObjectPersistable(obj)) {
				w.open("element");
				XMLObjectPersistenceUtils.persist(obj, w);
				w.close();
			}
		}
	}

	@Override
	public HashSet unpersistInner(XMLInputNode n) throws PersistenceException {
		HashSet set = new HashSet();
		
		for (XMLInputNode elem : n.children("element"))
			set.add(XMLObjectPersistenceUtils.unpersistChild(elem));
		
		return set;
	}

}
