/*
 * Saves a SimpleNardocDatabase as its NardocType followed by six named child elements (nardocs,
 * headings, categories, attachments, services, mergedversions), each holding one collection, and
 * rebuilds the database from them. Each collection is copied into a HashSet or HashMap before
 * writing, so the lookup by runtime class in XMLObjectPersistenceUtils picks the HashSet or
 * HashMap persister. Reading decodes every section first. It then creates an empty database of the
 * saved type and adds nardocs, headings, categories, attachments, watchers and merged versions, in
 * that order.
 */
package com.rennelio.master.newmodel.persistence.xml.objects;

import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.CategoryAttachment;
import com.rennelio.master.newmodel.Heading;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.NardocDatabaseWatcher;
import com.rennelio.master.newmodel.NardocType;
import com.rennelio.master.newmodel.SimpleNardocDatabase;
import com.rennelio.master.newmodel.persistence.PersistenceException;
import com.rennelio.master.newmodel.persistence.xml.AbstractXMLObjectPersister;
import com.rennelio.master.newmodel.persistence.xml.XMLInputNode;
import com.rennelio.master.newmodel.persistence.xml.XMLWriter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class XMLSimpleNardocDatabasePersister extends AbstractXMLObjectPersister<SimpleNardocDatabase>
{

    public XMLSimpleNardocDatabasePersister()
    {
        super(SimpleNardocDatabase.class);
    }

    public void persistInner(SimpleNardocDatabase database, XMLWriter writer) throws PersistenceException
    {
        NardocType type = database.getDatabaseType();
        // The type is written straight into the database element with no wrapping child, and
        // unpersistInner reads it from that same node.
        XMLObjectPersistenceUtils.persist(type, writer);

        writer.open("nardocs");
        XMLObjectPersistenceUtils.persist(new HashSet<Nardoc>(database.getAllNardocs()), writer);
        writer.close();

        writer.open("headings");
        XMLObjectPersistenceUtils.persist(new HashSet<Heading>(database.getAllHeadings()), writer);
        writer.close();

        writer.open("categories");
        XMLObjectPersistenceUtils.persist(new HashSet<Category>(database.getAllCategories()), writer);
        writer.close();

        writer.open("attachments");
        // Maps each category to its set of attachments, while the categories themselves are also
        // saved separately under categories.
        XMLObjectPersistenceUtils.persist(new HashMap<Category, Set<CategoryAttachment>>(database.getAllAttachments()), writer);
        writer.close();

        writer.open("services");
        XMLObjectPersistenceUtils.persist(new HashSet<NardocDatabaseWatcher>(database.getAllWatchers()), writer);
        writer.close();

        writer.open("mergedversions");
        XMLObjectPersistenceUtils.persist(new HashSet<Long>(database.getMergedVersions()), writer);
        writer.close();
    }

    public SimpleNardocDatabase unpersistInner(XMLInputNode node) throws PersistenceException
    {
        // start_time is reset before each step, so each figure printed to standard output covers
        // only the step just above it, not the running total.
        long start_time = System.currentTimeMillis();
        NardocType type = XMLObjectPersistenceUtils.unpersist(NardocType.class, node);
        System.out.println("1unpersist time: " + (System.currentTimeMillis() - start_time) + " ms");

        start_time = System.currentTimeMillis();

        // Passing the raw HashSet.class leaves element types unchecked, and if the section node is
        // null, unpersist returns a new empty HashSet, so the matching loop below does nothing.
        HashSet<Nardoc> nardocs = XMLObjectPersistenceUtils.unpersist(java.util.HashSet.class, node.child("nardocs"));
        System.out.println("2unpersist time: " + (System.currentTimeMillis() - start_time) + " ms");
        start_time = System.currentTimeMillis();

        HashSet<Heading> headings = XMLObjectPersistenceUtils.unpersist(java.util.HashSet.class, node.child("headings"));
        System.out.println("3unpersist time: " + (System.currentTimeMillis() - start_time) + " ms");
        start_time = System.currentTimeMillis();

        HashSet<Category> categories = XMLObjectPersistenceUtils.unpersist(java.util.HashSet.class, node.child("categories"));
        System.out.println("4unpersist time: " + (System.currentTimeMillis() - start_time) + " ms");
        start_time = System.currentTimeMillis();

        HashMap<Category, Set<CategoryAttachment>> attachmentsMap = XMLObjectPersistenceUtils.unpersist(java.util.HashMap.class, node.child("attachments"));
        System.out.println("5unpersist time: " + (System.currentTimeMillis() - start_time) + " ms");
        start_time = System.currentTimeMillis();

        HashSet<NardocDatabaseWatcher> services = XMLObjectPersistenceUtils.unpersist(java.util.HashSet.class, node.child("services"));
        System.out.println("6unpersist time: " + (System.currentTimeMillis() - start_time) + " ms");
        start_time = System.currentTimeMillis();

        HashSet<Long> mergedVersions = XMLObjectPersistenceUtils.unpersist(java.util.HashSet.class, node.child("mergedversions"));
        System.out.println("7unpersist time: " + (System.currentTimeMillis() - start_time) + " ms");

        start_time = System.currentTimeMillis();
        // The database is built empty with only its type, and all content is added afterwards
        // through its add methods.
        SimpleNardocDatabase database = new SimpleNardocDatabase(type);
        System.out.println("8unpersist time: " + (System.currentTimeMillis() - start_time) + " ms");

        start_time = System.currentTimeMillis();
        for (Nardoc nardoc : nardocs)
        {
            database.addNardoc(nardoc);
        }
        System.out.println("9unpersist time: " + (System.currentTimeMillis() - start_time) + " ms");
        start_time = System.currentTimeMillis();

        for (Heading heading : headings)
        {
            database.addHeading(heading);

        }
        System.out.println("10unpersist time: " + (System.currentTimeMillis() - start_time) + " ms");
        start_time = System.currentTimeMillis();

        for (Category category : categories)
        {
            database.addCategory(category);
        }
        System.out.println("11unpersist time: " + (System.currentTimeMillis() - start_time) + " ms");
        start_time = System.currentTimeMillis();

        // Attachments are applied only after every category has been added, each through attach
        // with its category key.
        for (Map.Entry<Category, Set<CategoryAttachment>> entry : attachmentsMap.entrySet())
        {
            Category category = entry.getKey();
            Set<CategoryAttachment> attachments = entry.getValue();
            // A category whose attachment set was saved as null is skipped rather than iterated.
            if (attachments == null)
            {
                continue;
            }
            for (CategoryAttachment attachment : attachments)
            {
                database.attach(category, attachment);
            }
        }
        System.out.println("12unpersist time: " + (System.currentTimeMillis() - start_time) + " ms");
        start_time = System.currentTimeMillis();

        for (NardocDatabaseWatcher service : services)
        {
            // uninstallService is called with the watcher's class before the saved watcher is
            // added, which removes a service of that class the new database may already hold.
            database.uninstallService(service.getClass());
            database.addWatcherBypassNotify(service);
        }
        System.out.println("13unpersist time: " + (System.currentTimeMillis() - start_time) + " ms");
        start_time = System.currentTimeMillis();

        // Merged version numbers are applied last, after all content is in place.
        database.markVersionsAsMerged(mergedVersions);
        System.out.println("14unpersist time: " + (System.currentTimeMillis() - start_time) + " ms");
        return database;
    }
}
