/*
 * Writes a DefaultCategoryAttachment as its attachment type followed by its body content, both
 * straight into the same node, and reads both back from that node to build a new attachment.
 */
package com.rennelio.master.newmodel.persistence.xml.objects;

import com.rennelio.master.newmodel.CategoryAttachmentType;
import com.rennelio.master.newmodel.DefaultCategoryAttachment;
import com.rennelio.master.newmodel.NardocBody;
import com.rennelio.master.newmodel.persistence.PersistenceException;
import com.rennelio.master.newmodel.persistence.xml.AbstractXMLObjectPersister;
import com.rennelio.master.newmodel.persistence.xml.XMLInputNode;
import com.rennelio.master.newmodel.persistence.xml.XMLWriter;

public class XMLDefaultCategoryAttachmentPersister extends AbstractXMLObjectPersister<DefaultCategoryAttachment> {
	
	private final XMLNardocBodyPersister bodyPersister = new XMLNardocBodyPersister();

	public XMLDefaultCategoryAttachmentPersister() {
		super(DefaultCategoryAttachment.class);
	}

	@Override
	public void persistInner(DefaultCategoryAttachment attachment, XMLWriter w) throws PersistenceException {
		CategoryAttachmentType type = attachment.getAttachmentType();
		
		// Type and body share one node without wrapper tags, so the type reader and the body
		// reader below both work on the same node n.
		XMLObjectPersistenceUtils.persist(type, w);
		bodyPersister.persist(attachment, w);
	}

	@Override
	public DefaultCategoryAttachment unpersistInner(XMLInputNode n) throws PersistenceException {
		CategoryAttachmentType type = XMLObjectPersistenceUtils.unpersist(CategoryAttachmentType.class, n);
		NardocBody body = bodyPersister.unpersist(n);
		
		// The constructor takes the body first and the type second, the reverse of the order in
		// which they are written.
		return new DefaultCategoryAttachment(body, type);
	}

}
