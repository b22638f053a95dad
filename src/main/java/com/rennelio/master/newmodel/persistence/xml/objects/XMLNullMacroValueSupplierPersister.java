/*
 * Follows the same pattern for macro value suppliers: the null supplier writes nothing, and
 * reading any node yields the shared MacroValueSupplier.NULL object.
 */
package com.rennelio.master.newmodel.persistence.xml.objects;

import com.rennelio.master.newmodel.MacroValueSupplier;
import com.rennelio.master.newmodel.persistence.PersistenceException;
import com.rennelio.master.newmodel.persistence.xml.AbstractXMLObjectPersister;
import com.rennelio.master.newmodel.persistence.xml.XMLInputNode;
import com.rennelio.master.newmodel.persistence.xml.XMLWriter;

public class XMLNullMacroValueSupplierPersister extends AbstractXMLObjectPersister<MacroValueSupplier.NullMacroValueSupplier>
{
    public XMLNullMacroValueSupplierPersister()
    {
        super(MacroValueSupplier.NullMacroValueSupplier.class);
    }

    /**
     * Nothing is written, and reading needs no content because it always returns the same shared
     * object.
     */
    public void persistInner(MacroValueSupplier.NullMacroValueSupplier nullMacroValueSupplier, XMLWriter writer) throws PersistenceException
    {

    }

    public MacroValueSupplier.NullMacroValueSupplier unpersistInner(XMLInputNode node) throws PersistenceException
    {
        // The node's contents are not read, so any children it has are ignored.
        return (MacroValueSupplier.NullMacroValueSupplier) MacroValueSupplier.NULL;
    }
}
