/*
 * Saves a SimpleNardocHistoryProvider's history map, keyed by Long id with HistoryList values,
 * inside an idToHistory element, and rebuilds the provider from that map.
 */
package com.rennelio.master.newmodel.persistence.xml.objects;

import com.rennelio.master.newmodel.persistence.PersistenceException;
import com.rennelio.master.newmodel.persistence.xml.AbstractXMLObjectPersister;
import com.rennelio.master.newmodel.persistence.xml.XMLInputNode;
import com.rennelio.master.newmodel.persistence.xml.XMLWriter;
import com.rennelio.master.newmodel.services.history.HistoryList;
import com.rennelio.master.newmodel.services.history.SimpleNardocHistoryProvider;

import java.util.HashMap;

public class XMLSimpleNardocHistoryProviderPersister extends AbstractXMLObjectPersister<SimpleNardocHistoryProvider>
{

    public XMLSimpleNardocHistoryProviderPersister()
    {
        super(SimpleNardocHistoryProvider.class);
    }

    public void persistInner(SimpleNardocHistoryProvider historyProvider, XMLWriter writer) throws PersistenceException
    {
        // The copy into a HashMap makes the lookup by runtime class choose the HashMap persister,
        // whatever map getNardocHistory returns.
        java.util.HashMap<Long, HistoryList> history = new HashMap(historyProvider.getNardocHistory());
        writer.open("idToHistory");
        XMLObjectPersistenceUtils.persist(history, writer);
        writer.close();
    }

    public SimpleNardocHistoryProvider unpersistInner(XMLInputNode node) throws PersistenceException
    {
        // If the idToHistory child is a null node, unpersist returns a new empty HashMap, so the
        // provider starts with no history.
        java.util.HashMap<Long, HistoryList> history = XMLObjectPersistenceUtils.unpersist(java.util.HashMap.class, node.child("idToHistory"));
        return new SimpleNardocHistoryProvider(history);
    }
}
