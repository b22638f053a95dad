/*
 * Converts String values to and from XML element bodies: persistInner writes the string as the
 * body through the XMLWriter, and unpersistInner returns the body text read from an XMLInputNode.
 */
package com.rennelio.master.newmodel.persistence.xml.objects;

import com.rennelio.master.newmodel.persistence.PersistenceException;
import com.rennelio.master.newmodel.persistence.xml.AbstractXMLObjectPersister;
import com.rennelio.master.newmodel.persistence.xml.XMLInputNode;
import com.rennelio.master.newmodel.persistence.xml.XMLWriter;

/**
 * A class used to persist Strings for storage in xml documents.
 * 
 */
public class XMLStringPersister extends AbstractXMLObjectPersister<String>
{
	/**
	 * Construction
	 */
	public XMLStringPersister()
	{
		// Passes String.class to the abstract persister as the type this persister handles.
		super(String.class);
	}

	@Override
	public void persistInner(String obj, XMLWriter writer) throws PersistenceException
	{
		writer.body(obj);
	}

	@Override
	public String unpersistInner(XMLInputNode node)
	{
		return node.body();
	}
}
