/*
 * Saves a ControllableNardocOrdering as two maps, parent-to-child categories and parent-to-child
 * nardoc ids, each under its own tag and written by one shared HashMap persister. Reading fetches
 * both tags by name and builds a new ordering from the two maps, so the tag names used for writing
 * and reading must match.
 */
package com.rennelio.master.newmodel.persistence.xml.objects;

import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.persistence.PersistenceException;
import com.rennelio.master.newmodel.persistence.xml.AbstractXMLObjectPersister;
import com.rennelio.master.newmodel.persistence.xml.XMLInputNode;
import com.rennelio.master.newmodel.persistence.xml.XMLWriter;
import com.rennelio.master.newmodel.services.ordering.ControllableNardocOrdering;

import java.util.HashMap;
import java.util.List;

public class XMLControllableNardocOrderingPersister extends AbstractXMLObjectPersister<ControllableNardocOrdering> {

	private final XMLHashMapPersister persister = new XMLHashMapPersister();
	
	public XMLControllableNardocOrderingPersister() {
		super(ControllableNardocOrdering.class);
	}

	@Override
	public void persistInner(ControllableNardocOrdering ordering, XMLWriter w) throws PersistenceException {
		// The maps are copied into HashMaps because the map persister is typed to HashMap,
		// whatever map type the ordering returns.
		HashMap<Category, List<Category>> childCategories = new HashMap<Category, List<Category>>(ordering.getParentToChildCategories());
		HashMap<Category, List<Long>> childNardocs = new HashMap<Category, List<Long>>(ordering.getParentToChildNardocs());
		
		w.open("parentToChildCategories");
		persister.persist(childCategories, w);
		w.close();
		
		w.open("parentToChildNardocs");
		persister.persist(childNardocs, w);
		w.close();
	}

	@Override
	public ControllableNardocOrdering unpersistInner(XMLInputNode n) throws PersistenceException {
		// Raw maps are passed on unchecked, so the key and value types inside depend on what the
		// utilities restore for each stored element.
		HashMap childCategories = persister.unpersist(n.child("parentToChildCategories"));
		HashMap childNardocs = persister.unpersist(n.child("parentToChildNardocs"));
		
		return new ControllableNardocOrdering(childCategories, childNardocs);
	}

}
