/*
 * Saves a SpotlightSearchService as two child elements, its index path string and the set of
 * indexed nardoc ids, and recreates the service from both through its two-argument constructor.
 */
package com.rennelio.master.newmodel.persistence.xml.objects;

import com.rennelio.master.newmodel.persistence.PersistenceException;
import com.rennelio.master.newmodel.persistence.xml.AbstractXMLObjectPersister;
import com.rennelio.master.newmodel.persistence.xml.XMLInputNode;
import com.rennelio.master.newmodel.persistence.xml.XMLWriter;
import com.rennelio.master.newmodel.services.spotlight.SpotlightSearchService;

import java.util.HashSet;

public class XMLSpotlightSearchServicePersister extends AbstractXMLObjectPersister<SpotlightSearchService>
{
    public XMLSpotlightSearchServicePersister()
    {
        super(SpotlightSearchService.class);
    }

    public void persistInner(SpotlightSearchService spotlightSearchService, XMLWriter writer) throws PersistenceException
    {
        writer.open("indexPath");
        XMLObjectPersistenceUtils.persist(spotlightSearchService.getIndexPath(), writer);
        writer.close();
        writer.open("indexedNardocs");
        // The set is copied into a HashSet so that the HashSet persister is chosen, which matches
        // reading it back as HashSet.class.
        XMLObjectPersistenceUtils.persist(new HashSet<Long>(spotlightSearchService.getIndexedNardocs()), writer);
        writer.close();
    }

    public SpotlightSearchService unpersistInner(XMLInputNode node) throws PersistenceException
    {
        // A null indexPath node gives a new String from String's no-arg constructor rather than
        // null, because unpersist creates an instance of the class for null nodes.
        String indexPath = XMLObjectPersistenceUtils.unpersist(String.class, node.child("indexPath"));
        HashSet<Long> indexedNardocs = XMLObjectPersistenceUtils.unpersist(java.util.HashSet.class, node.child("indexedNardocs"));
        return new SpotlightSearchService(indexPath, indexedNardocs);
    }
}
