/*
 * Central store of Nardoc entries with their categories, headings and category attachments, which
 * can be queried, edited, watched and merged with another database. Being Iterable<Nardoc>, it can
 * be walked in a for-each loop.
 */
package com.rennelio.master.newmodel;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

public interface NardocDatabase extends Serializable, NardocDatabaseWatchable, NardocSink, Iterable<Nardoc> {
    NardocType getDatabaseType();

    Set<Nardoc> getAllNardocs();

    boolean containsNardoc(Nardoc nardoc);

    boolean containsRelatedNardoc(Nardoc nardoc);

    Nardoc getRelatedNardoc(Nardoc nardoc);

    Set<Nardoc> getNardocsByCaption(String caption);

    Set<Nardoc> getNardocsByParent(Category category);

    Set<Nardoc> getNardocsByHeading(Heading category);

    Set<Nardoc> getNardocsByAncestor(Category category);

    void insertNardocs(Category newParent, Collection<Nardoc> nardocs);

    Set<Heading> getAllHeadings();

    Set<Category> getAllCategories();

    Set<Category> getCategoriesByParent(Category parent);

    Map<Category, Set<CategoryAttachment>> getAllAttachments();

    boolean addCategory(Category category);

    boolean renameCategory(Category oldCategory, Category newCategory);

    boolean removeCategory(Category category);

    boolean addHeading(Heading heading);

    boolean renameHeading(Heading oldHeading, Heading newHeading);

    boolean removeHeading(Heading heading);

    boolean attach(Category category, CategoryAttachment attachment);

    boolean unattach(Category category, CategoryAttachmentType type);

    CategoryAttachment getAttachment(Category category, CategoryAttachmentType type);

    <T extends NardocDatabaseWatcher> T getService(Class<T> clazz);

    <T extends NardocDatabaseWatcher> void uninstallService(Class<T> service);

    /**
     * insertDatabase takes a parent Category for the incoming contents; mergeDatabase takes none.
     */
    void insertDatabase(Category parent, NardocDatabase newDatabase);

    void mergeDatabase(NardocDatabase newDatabase);

    /**
     * Merged versions are Long values, the same type getVersion returns, so a caller can record
     * another database's getVersion() through markVersionsAsMerged.
     */
    Set<Long> getMergedVersions();
    void markVersionsAsMerged(Set<Long> versions);

    Long getVersion();
}
