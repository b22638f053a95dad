/*
 * Round-trips a NardocType enum constant through the element body, as the constant's name.
 */
package com.rennelio.master.newmodel.persistence.xml.objects;

import com.rennelio.master.newmodel.NardocType;
import com.rennelio.master.newmodel.persistence.PersistenceException;
import com.rennelio.master.newmodel.persistence.xml.AbstractXMLObjectPersister;
import com.rennelio.master.newmodel.persistence.xml.XMLInputNode;
import com.rennelio.master.newmodel.persistence.xml.XMLWriter;

public class XMLNardocTypePersister extends AbstractXMLObjectPersister<NardocType>
{
    public XMLNardocTypePersister()
    {
        super(NardocType.class);
    }

    public void persistInner(NardocType nardocType, XMLWriter writer) throws PersistenceException
    {
        writer.body(nardocType.name());
    }

    public NardocType unpersistInner(XMLInputNode node) throws PersistenceException
    {
        // valueOf needs the exact constant name and throws IllegalArgumentException for any other
        // text, such as a renamed constant or a body with no text.
        return NardocType.valueOf(node.body());
    }
}
