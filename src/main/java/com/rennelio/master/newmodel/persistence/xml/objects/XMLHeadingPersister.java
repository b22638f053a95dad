/*
 * Writes a Heading as three child tags, name, color and priority, each persisted through the
 * shared utilities, and reads each child back by tag name with its expected type before calling
 * the Heading constructor.
 */
package com.rennelio.master.newmodel.persistence.xml.objects;

import com.rennelio.master.newmodel.Heading;
import com.rennelio.master.newmodel.persistence.PersistenceException;
import com.rennelio.master.newmodel.persistence.xml.AbstractXMLObjectPersister;
import com.rennelio.master.newmodel.persistence.xml.XMLInputNode;
import com.rennelio.master.newmodel.persistence.xml.XMLWriter;

import java.awt.Color;

public class XMLHeadingPersister extends AbstractXMLObjectPersister<Heading> {

	public XMLHeadingPersister() {
		super(Heading.class);
	}

	@Override
	public void persistInner(Heading heading, XMLWriter w) throws PersistenceException {
		w.open("name");
		XMLObjectPersistenceUtils.persist(heading.getName(), w);
		w.close();
		
		w.open("color");
		XMLObjectPersistenceUtils.persist(heading.getColor(), w);
		w.close();
		
		w.open("priority");
		// The int priority is boxed so it goes through the same object path as the other fields
		// and is read back as an Integer.
		XMLObjectPersistenceUtils.persist(Integer.valueOf(heading.getPriority()), w);
		w.close();
	}

	@Override
	public Heading unpersistInner(XMLInputNode n) throws PersistenceException {
		String name = XMLObjectPersistenceUtils.unpersist(String.class, n.child("name"));
		Color color = XMLObjectPersistenceUtils.unpersist(Color.class, n.child("color"));
		// If unpersist returns null for this child, intValue throws NullPointerException.
		int priority = XMLObjectPersistenceUtils.unpersist(Integer.class, n.child("priority")).intValue();
		
		return new Heading(name, color, priority);
	}

}
