/*
 * Writes a HashMap as a list of element tags, each with a key tag and a value tag holding the
 * persisted objects, and rebuilds a new HashMap from those pairs.
 */
package com.rennelio.master.newmodel.persistence.xml.objects;

import com.rennelio.master.newmodel.persistence.PersistenceException;
import com.rennelio.master.newmodel.persistence.xml.AbstractXMLObjectPersister;
import com.rennelio.master.newmodel.persistence.xml.XMLInputNode;
import com.rennelio.master.newmodel.persistence.xml.XMLWriter;

import java.util.HashMap;

public class XMLHashMapPersister extends AbstractXMLObjectPersister<HashMap> {

	public XMLHashMapPersister() {
		super(HashMap.class);
	}

	@Override
	public void persistInner(HashMap map, XMLWriter w) throws PersistenceException {
		for (Object key : map.keySet()) {
			Object val = map.get(key);
			
			// An entry is skipped entirely when either its key or its value cannot be persisted,
			// so the reloaded map may have fewer entries.
			if (XMLObjectPersistenceUtils.isObjectPersistable(key) && XMLObjectPersistenceUtils.isObjectPersistable(val)) {
				w.open("element");
				
				w.open("key");
				XMLObjectPersistenceUtils.persist(key, w);
				w.close();
				
				w.open("value");
				XMLObjectPersistenceUtils.persist(map.get(key), w);
				w.close();
				
				w.close();
			}
		}
	}

	@Override
	public HashMap unpersistInner(XMLInputNode n) throws PersistenceException {
		HashMap map = new HashMap();
		
		for (XMLInputNode elem : n.children("element")) {
			Object key = XMLObjectPersistenceUtils.unpersistChild(elem.child("key"));
			Object value = XMLObjectPersistenceUtils.unpersistChild(elem.child("value"));
			
			// If two stored keys restore as equal, put keeps the later value.
			map.put(key, value);
		}
		
		return map;
	}

}
