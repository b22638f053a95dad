/*
 * Stores a NardocBody as the text body of its element in its HTML form, and restores it by
 * wrapping that body text in a new HTMLNardocBody.
 */
package com.rennelio.master.newmodel.persistence.xml.objects;

import com.rennelio.master.newmodel.HTMLNardocBody;
import com.rennelio.master.newmodel.NardocBody;
import com.rennelio.master.newmodel.persistence.PersistenceException;
import com.rennelio.master.newmodel.persistence.xml.AbstractXMLObjectPersister;
import com.rennelio.master.newmodel.persistence.xml.XMLInputNode;
import com.rennelio.master.newmodel.persistence.xml.XMLWriter;

public class XMLNardocBodyPersister extends AbstractXMLObjectPersister<NardocBody>
{
    public XMLNardocBodyPersister()
    {
        super(NardocBody.class);
    }

    public void persistInner(NardocBody nardocBody, XMLWriter writer) throws PersistenceException
    {
        writer.body(nardocBody.toHTML());
    }

    public NardocBody unpersistInner(XMLInputNode node) throws PersistenceException
    {
        // Every body is read back as an HTMLNardocBody, whatever NardocBody class was written.
        return new HTMLNardocBody(node.body());
    }
}
