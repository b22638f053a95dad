/*
 * Stores a Category as its name in the node body and rebuilds it with the single-argument
 * constructor, so the name is the whole persisted form.
 */
package com.rennelio.master.newmodel.persistence.xml.objects;

import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.persistence.PersistenceException;
import com.rennelio.master.newmodel.persistence.xml.AbstractXMLObjectPersister;
import com.rennelio.master.newmodel.persistence.xml.XMLInputNode;
import com.rennelio.master.newmodel.persistence.xml.XMLWriter;

public class XMLCategoryPersister extends AbstractXMLObjectPersister<Category> {

	public XMLCategoryPersister() {
		super(Category.class);
	}

	@Override
	public void persistInner(Category category, XMLWriter w)
			throws PersistenceException {
		w.body(category.getName());
	}

	@Override
	public Category unpersistInner(XMLInputNode n) throws PersistenceException {
		// A new instance is returned on every read, so equality after a round trip depends on
		// Category.equals.
		return new Category(n.body());
	}

}
