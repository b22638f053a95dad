/*
 * Persists the null image supplier as an element with no content and, on reading, hands back the
 * shared ImageSupplier.NULL instance instead of creating a new one.
 */
package com.rennelio.master.newmodel.persistence.xml.objects;

import com.rennelio.master.newmodel.ImageSupplier;
import com.rennelio.master.newmodel.persistence.PersistenceException;
import com.rennelio.master.newmodel.persistence.xml.AbstractXMLObjectPersister;
import com.rennelio.master.newmodel.persistence.xml.XMLInputNode;
import com.rennelio.master.newmodel.persistence.xml.XMLWriter;

public class XMLNullImageSupplierPersister extends AbstractXMLObjectPersister<ImageSupplier.NullImageSupplier>
{
    public XMLNullImageSupplierPersister()
    {
        super(ImageSupplier.NullImageSupplier.class);
    }

    public void persistInner(ImageSupplier.NullImageSupplier o, XMLWriter writer) throws PersistenceException
    {
    }

    public ImageSupplier.NullImageSupplier unpersistInner(XMLInputNode node) throws PersistenceException
    {
        // Returning the shared instance keeps identity comparisons against ImageSupplier.NULL true
        // after a load, and the cast requires NULL to be a NullImageSupplier.
        return (ImageSupplier.NullImageSupplier) ImageSupplier.NULL;
    }
}
