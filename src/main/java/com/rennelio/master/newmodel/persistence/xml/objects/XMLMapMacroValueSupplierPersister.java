/*
 * Saves a MapMacroValueSupplier as the XML of its map contents and rebuilds one from that XML,
 * handing both directions to a single XMLHashMapPersister held in a field.
 */
package com.rennelio.master.newmodel.persistence.xml.objects;

import com.rennelio.master.newmodel.MapMacroValueSupplier;
import com.rennelio.master.newmodel.persistence.PersistenceException;
import com.rennelio.master.newmodel.persistence.xml.AbstractXMLObjectPersister;
import com.rennelio.master.newmodel.persistence.xml.XMLInputNode;
import com.rennelio.master.newmodel.persistence.xml.XMLWriter;

import java.util.HashMap;
import java.util.Map;

public class XMLMapMacroValueSupplierPersister extends AbstractXMLObjectPersister<MapMacroValueSupplier>
{
    private final XMLHashMapPersister persister = new XMLHashMapPersister();

    public XMLMapMacroValueSupplierPersister()
    {
        super(MapMacroValueSupplier.class);
    }

    public void persistInner(MapMacroValueSupplier o, XMLWriter writer) throws PersistenceException
    {
        // The map is copied into a HashMap first, so the HashMap persister receives the type it
        // handles whatever map asMap returns.
        persister.persist(new HashMap(o.asMap()), writer);
    }

    public MapMacroValueSupplier unpersistInner(XMLInputNode node) throws PersistenceException
    {
        return new MapMacroValueSupplier((Map) persister.unpersist(node));
    }
}
