/*
 * Stores a CategoryAttachmentType enum constant as its name in the node body and restores it by
 * looking that name up.
 */
package com.rennelio.master.newmodel.persistence.xml.objects;

import com.rennelio.master.newmodel.CategoryAttachmentType;
import com.rennelio.master.newmodel.persistence.PersistenceException;
import com.rennelio.master.newmodel.persistence.xml.AbstractXMLObjectPersister;
import com.rennelio.master.newmodel.persistence.xml.XMLInputNode;
import com.rennelio.master.newmodel.persistence.xml.XMLWriter;

public class XMLCategoryAttachmentTypePersister extends
		AbstractXMLObjectPersister<CategoryAttachmentType> {

	public XMLCategoryAttachmentTypePersister() {
		super(CategoryAttachmentType.class);
	}

	@Override
	public void persistInner(CategoryAttachmentType attachmentType,
			XMLWriter w) throws PersistenceException {
		w.body(attachmentType.name());
	}

	@Override
	public CategoryAttachmentType unpersistInner(XMLInputNode n)
			throws PersistenceException {
		// valueOf throws IllegalArgumentException for a body that matches no constant, so renaming
		// a constant makes bodies saved under the old name unreadable.
		return CategoryAttachmentType.valueOf(n.body()); // Enum valueOf
	}

}
