/*
 * Stores a MapImageSupplier as the contents of its map view, written by a HashMap persister
 * straight into the same node, and rebuilds the supplier from the map read back.
 */
package com.rennelio.master.newmodel.persistence.xml.objects;

import com.rennelio.master.newmodel.MapImageSupplier;
import com.rennelio.master.newmodel.persistence.PersistenceException;
import com.rennelio.master.newmodel.persistence.xml.AbstractXMLObjectPersister;
import com.rennelio.master.newmodel.persistence.xml.XMLInputNode;
import com.rennelio.master.newmodel.persistence.xml.XMLWriter;

import java.util.HashMap;

public class XMLMapImageSupplierPersister extends AbstractXMLObjectPersister<MapImageSupplier> {

	private final XMLHashMapPersister persister = new XMLHashMapPersister();
	
	public XMLMapImageSupplierPersister() {
		super(MapImageSupplier.class);
	}

	@Override
	public void persistInner(MapImageSupplier wrapper, XMLWriter w) throws PersistenceException {
		// asMap is copied into a HashMap because the map persister is typed to HashMap; only
		// entries whose key and value are both persistable are written.
		persister.persist(new HashMap(wrapper.asMap()), w);
	}

	@Override
	public MapImageSupplier unpersistInner(XMLInputNode n) throws PersistenceException {
		return new MapImageSupplier(persister.unpersist(n));
	}

}
