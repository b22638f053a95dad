/*
 * Keeps a database of nardocs, categories, headings and category attachments on top of abstract
 * storage hooks (the *Impl methods and the getAll* accessors), and reports every change to
 * watchers through getController(). Each public mutator calls its storage hook and notifies the
 * controller only when the hook reports a change. Compound operations such as renaming, removing a
 * category subtree, merging and inserting another database are built from these mutators. Queries
 * scan the full collections and wrap their results with nardocBacker, so adds and deletes through
 * a result go back through addNardoc and removeNardoc. Watchers also serve as services looked up
 * by class, and mutamorph/unmutamorph convert the database to and from a Nobject.
 */
package com.rennelio.master.newmodel;

import com.ctreesoft.nobject.Data;
import com.ctreesoft.nobject.Mutamorphable;
import com.ctreesoft.nobject.Nobject;
import com.rennelio.manager.NardocManager;
import com.rennelio.master.newmodel.services.MergeableService;
import com.rennelio.master.newmodel.services.ordering.ControllableNardocOrdering;
import com.rennelio.structures.BackedCollection;
import com.rennelio.structures.BackedSet;
import com.rennelio.utilities.Strings;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AbstractNardocDatabase extends NardocDatabaseWatchableImpl implements NardocDatabase, Mutamorphable {

    /**
     * Shared by every BackedSet returned from the queries; it routes edits through the notifying
     * public methods rather than the storage hooks.
     */
    protected final NardocBacker nardocBacker = new NardocBacker();

    /**
     * Not final because unmutamorph reassigns it from the stored name.
     */
    private NardocType databaseType;

    protected AbstractNardocDatabase(NardocType databaseType) {
        this.databaseType = databaseType;
    }

    public NardocType getDatabaseType() {
        return databaseType;
    }

    /**
     * Registers the watcher without replaying the current contents to it.
     */
    public void addWatcherBypassNotify(NardocDatabaseWatcher watcher) {
        super.addWatcher(watcher);
    }

    /**
     * After registering, replays the current contents to the watcher's controller as add events,
     * in the order headings, categories, nardocs, attachments, so a late watcher is told about
     * everything already present.
     */
    public void addWatcher(NardocDatabaseWatcher watcher) {
        super.addWatcher(watcher);
        NardocDatabaseWatcher controller = getController(watcher);
        for (Heading heading : getAllHeadings()) {
            controller.notifyHeadingAdded(this, heading);
        }
        for (Category category : getAllCategories()) {
            controller.notifyCategoryAdded(this, category);
        }
        for (Nardoc nardoc : getAllNardocs()) {
            controller.notifyNardocAdded(this, nardoc);
        }
        Map<Category, Set<CategoryAttachment>> attachments = getAllAttachments();
        for (Category category : attachments.keySet()) {
            for (CategoryAttachment attachment : attachments.get(category)) {
                controller.notifyAttachmentAdded(this, category, attachment);
            }
        }
    }

    /**
     * Each *Impl hook returns true only when storage actually changed, and the public wrappers
     * send notifications based only on that result.
     */
    protected abstract boolean addNardocImpl(Nardoc nardoc);

    public abstract Nardoc getNardocById(Long id);

    public final boolean addNardoc(Nardoc nardoc) {
        boolean modified = addNardocImpl(nardoc);
        if (modified) {
            getController().notifyNardocAdded(this, nardoc);
        }
        return modified;
    }

    protected abstract boolean removeNardocImpl(Nardoc nardoc);

    public final boolean removeNardoc(Nardoc nardoc) {
        boolean modified = removeNardocImpl(nardoc);
        if (modified) {
            getController().notifyNardocRemoved(this, nardoc);
        }
        // Runs whether or not the removal succeeded, so a category left empty by the removal is
        // reported as removed.
        notifyVirtualCategoriesDeletion(nardoc.getCategory(), getAllRealCategories());
        return modified;
    }

    protected abstract Set<Category> getAllRealCategories();

    /**
     * A category counts as virtual when it is neither in the real set nor the root; it exists only
     * through its contents. Once a virtual category has no direct nardocs and no child categories,
     * its removal is reported and the check moves up to its parent. Example: if C's parent is B,
     * B's parent is the root, and neither is real, removing C's last nardoc reports C, then B if B
     * is now empty, and stops at the root.
     */
    private void notifyVirtualCategoriesDeletion(Category category, Set<Category> categories) {
        if (categories.contains(category) || category.isRoot()) {
            return;
        } else {
            if (getNardocsByParent(category).size() != 0) {
                return;
            }
            if (getCategoriesByParent(category).size() != 0) {
                return;
            }
            getController().notifyCategoryRemoved(this, category);
            notifyVirtualCategoriesDeletion(category.getParent(), categories);
        }
    }

    protected abstract boolean addCategoryImpl(Category category);

    public final boolean addCategory(Category category) {
        boolean modified = addCategoryImpl(category);
        if (modified) {
            getController().notifyCategoryAdded(this, category);
        }
        return modified;
    }

    protected abstract boolean removeCategoryImpl(Category category);

    /**
     * Works depth-first: child categories are removed first, then every nardoc under the category,
     * then the category itself. getCategoriesByParent returns a freshly built set, so removals
     * during the loop do not change what it iterates. The result is true if any step removed
     * something.
     */
    public final boolean removeCategory(Category category) {
        boolean modified = false;
        for (Category child : getCategoriesByParent(category)) {
            modified |= removeCategory(child);
        }
        for (Nardoc nardoc : getNardocsByAncestor(category)) {
            modified |= removeNardoc(nardoc);
        }
        if (removeCategoryImpl(category)) {
            modified = true;
            getController().notifyCategoryRemoved(this, category);
        }
        return modified;
    }

    protected abstract boolean addHeadingImpl(Heading heading);

    public final boolean addHeading(Heading heading) {
        boolean modified = addHeadingImpl(heading);
        if (modified) {
            getController().notifyHeadingAdded(this, heading);
        }
        return modified;
    }

    protected abstract boolean removeHeadingImpl(Heading heading);

    public final boolean removeHeading(Heading heading) {
        boolean modified = removeHeadingImpl(heading);
        if (modified) {
            getController().notifyHeadingRemoved(this, heading);
        }
        return modified;
    }

    public final boolean updateNardoc(Nardoc oldNardoc, Nardoc newNardoc) {
        return updateNardoc(oldNardoc, newNardoc, NardocManager.DEFAULT_OWNER);
    }

    /**
     * Returns false without any event when the old nardoc is already stored and the new one
     * matches it in all fields. Otherwise it swaps the two through the raw hooks, so listeners get
     * a single updated event instead of separate removed and added events. The virtual-category
     * check runs after the new nardoc is added, so an old category that still holds the new nardoc
     * is kept.
     */
    public final boolean updateNardoc(Nardoc oldNardoc, Nardoc newNardoc, Object owner) {

        if (oldNardoc.equalsAllFields(newNardoc) && containsNardoc(oldNardoc))
            return false;
        boolean modified = false;
        if (removeNardocImpl(oldNardoc)) {
            modified = true;
        }
        if (addNardocImpl(newNardoc)) {
            modified = true;
        }
        if (modified) {
            notifyVirtualCategoriesDeletion(oldNardoc.getCategory(), getAllRealCategories());
            getController().notifyNardocUpdated(this, oldNardoc, newNardoc, owner);
        }
        return modified;
    }

    /**
     * Rebases each nardoc's category under baseCategory with plus and adds it through addNardoc,
     * so each one fires its own added event.
     */
    public void insertNardocs(Category baseCategory, Collection<Nardoc> nardocs) {
        for (Nardoc nardoc : nardocs) {
            addNardoc(nardoc.withCategory(baseCategory.plus(nardoc.getCategory())));
        }
    }

    /**
     * Returns only direct children as judged by isChildOf, as a plain set that is not backed.
     */
    public Set<Category> getCategoriesByParent(Category parent) {
        Set<Category> children = new HashSet<Category>();
        for (Category category : getAllCategories()) {
            if (category.isChildOf(parent)) {
                children.add(category);
            }
        }
        return children;
    }

    /**
     * Unlike getNardocsByParent, this matches any depth under the category using isDescendantOf.
     */
    public Set<Nardoc> getNardocsByAncestor(Category category) {
        Set<Nardoc> nardocs = new HashSet<Nardoc>();
        for (Nardoc nardoc : getAllNardocs()) {
            if (nardoc.getCategory().isDescendantOf(category)) {
                nardocs.add(nardoc);
            }
        }
        return new BackedSet<Nardoc>(nardocs, nardocBacker);
    }

    /**
     * Returns the first attachment of the requested type, or null when the category has no entry
     * or none of its attachments has that type.
     */
    public CategoryAttachment getAttachment(Category category, CategoryAttachmentType attachmentType) {
        Map<Category, Set<CategoryAttachment>> categoryToAttachments = getAllAttachments();
        Collection<CategoryAttachment> attachments = categoryToAttachments.get(category);
        if (null == attachments) {
            return null;
        }
        for (CategoryAttachment cur : attachments) {
            if (cur.getAttachmentType().equals(attachmentType)) {
                return cur;
            }
        }
        return null;
    }

    /**
     * Removes whichever watcher getService returns for the class.
     */
    public <T extends NardocDatabaseWatcher> void uninstallService(Class<T> theClass) {
        this.getAllWatchers().remove(this.getService(theClass));
    }

    @SuppressWarnings("unchecked")
    public <T extends NardocDatabaseWatcher> T getService(Class<T> theClass) {
        synchronized (getAllWatchers()) {
            for (NardocDatabaseWatcher watcher : getAllWatchers()) {
                if (theClass.isAssignableFrom(watcher.getClass())) {
                    return (T) watcher;
                }
            }
            try {
                T created = theClass.newInstance();
                addWatcher(created);
                return created;
            }
            catch (InstantiationException e) {
                return null;
            }
            catch (IllegalAccessException e) {
                return null;
            }
        }
    }

    public Set<Nardoc> getNardocsByCaption(String caption) {
        Set<Nardoc> nardocs = new HashSet<Nardoc>();
        for (Nardoc nardoc : getAllNardocs()) {
            // Uses exact, case-sensitive String equality.
            if (nardoc.getCaption().equals(caption)) {
                nardocs.add(nardoc);
            }
        }
        return new BackedSet<Nardoc>(nardocs, nardocBacker);
    }

    public Set<Nardoc> getNardocsByParent(Category category) {
        Set<Nardoc> nardocs = new HashSet<Nardoc>();
        for (Nardoc nardoc : getAllNardocs()) {
            // Matches only nardocs whose category equals the given one exactly; deeper descendants
            // are excluded.
            if (nardoc.getCategory().equals(category)) {
                nardocs.add(nardoc);
            }
        }
        return new BackedSet<Nardoc>(nardocs, nardocBacker);
    }

    public Set<Nardoc> getNardocsByHeading(Heading heading) {
        Set<Nardoc> nardocs = new HashSet<Nardoc>();
        for (Nardoc nardoc : getAllNardocs()) {
            if (nardoc.getHeading().equals(heading)) {
                nardocs.add(nardoc);
            }
        }
        return new BackedSet<Nardoc>(nardocs, nardocBacker);
    }

    /**
     * Never returns null for a category with no entry: it stores an empty set under the category
     * in the attachments map and returns that set. The assertion only takes effect when assertions
     * are enabled.
     */
    public final Collection<CategoryAttachment> getAttachments(Category category) {
        assert (category != null);

        Set<CategoryAttachment> set = getAllAttachments().get(category);
        if (set == null) {
            set = new HashSet<CategoryAttachment>();
            getAllAttachments().put(category, set);
        }
        return set;
    }

    public boolean containsNardoc(Nardoc nardoc) {
        return getAllNardocs().contains(nardoc);
    }

    /**
     * Checks exact membership first, then falls back to a linear isRelatedTo scan.
     */
    public boolean containsRelatedNardoc(Nardoc nardoc) {
        if (containsNardoc(nardoc))
            return true;
        Collection<Nardoc> nardocs = getAllNardocs();
        for (Nardoc cur : nardocs) {
            if (cur.isRelatedTo(nardoc))
                return true;
        }
        return false;
    }

    /**
     * Returns the argument itself when it is stored, otherwise the first stored nardoc related to
     * it, or null.
     */
    public Nardoc getRelatedNardoc(Nardoc nardoc) {
        if (containsNardoc(nardoc))
            return nardoc;
        Collection<Nardoc> nardocs = getAllNardocs();
        for (Nardoc cur : nardocs) {
            if (cur.isRelatedTo(nardoc))
                return cur;
        }
        return null;
    }

    /**
     * Renames children first: a child whose remainder below oldCategory is R becomes newCategory
     * plus R, and each child moves its own nardocs in its recursive call. The category itself is
     * then swapped through the raw hooks and one renamed event is sent. Finally the nardocs
     * directly in oldCategory are moved with updateNardoc, each firing an updated event.
     */
    public final boolean renameCategory(Category oldCategory, Category newCategory) {
        if (oldCategory.equals(newCategory))
            return false;
        boolean modified = false;
        for (Category category : getCategoriesByParent(oldCategory)) {
            modified |= renameCategory(category, newCategory.plus(category.minus(oldCategory)));
        }
        modified |= removeCategoryImpl(oldCategory);
        modified |= addCategoryImpl(newCategory);
        if (modified) {
            getController().notifyCategoryRenamed(this, oldCategory, newCategory);
        }
        for (Nardoc nardoc : getNardocsByParent(oldCategory)) {
            Category oldNardocCategory = nardoc.getCategory();
            Category newNardocCategory = newCategory.plus(oldNardocCategory.minus(oldCategory));
            if (updateNardoc(nardoc, nardoc.withCategory(newNardocCategory))) {
                modified = true;
            }
        }
        return modified;
    }

    /**
     * Moves the nardocs to the new heading first, each with an updated event, and then swaps the
     * heading. The renamed event is sent if any of these steps changed something.
     */
    public final boolean renameHeading(Heading oldHeading, Heading newHeading) {
        if (oldHeading.equals(newHeading))
            return false;
        boolean modified = false;
        for (Nardoc nardoc : getNardocsByHeading(oldHeading)) {
            if (updateNardoc(nardoc, nardoc.withHeading(newHeading))) {
                modified = true;
            }
        }
        if (removeHeadingImpl(oldHeading)) {
            modified = true;
        }
        if (addHeadingImpl(newHeading)) {
            modified = true;
        }
        if (modified) {
            this.getController().notifyHeadingRenamed(this, oldHeading, newHeading);
        }
        return modified;
    }

    /**
     * Nardocs, categories and attachment keys are rebased under rootToInsertIn, while headings are
     * added unchanged. Every item goes through the notifying methods.
     */
    public final void insertDatabase(Category rootToInsertIn, NardocDatabase nardocDatabase) {
        insertNardocs(rootToInsertIn, nardocDatabase.getAllNardocs());
        Collection<Heading> allHeadings = nardocDatabase.getAllHeadings();
        for (Heading heading : allHeadings) {
            this.addHeading(heading);
        }
        Collection<Category> categories = nardocDatabase.getAllCategories();
        for (Category cat : categories) {
            this.addCategory(rootToInsertIn.plus(cat));
        }
        Map<Category, Set<CategoryAttachment>> map = nardocDatabase.getAllAttachments();
        for (Map.Entry<Category, Set<CategoryAttachment>> entry : map.entrySet()) {
            Category categoryWhereInsert = rootToInsertIn.plus(entry.getKey());
            Set<CategoryAttachment> categoryAttachments = entry.getValue();
            for (CategoryAttachment categoryAttachment : categoryAttachments) {
                attach(categoryWhereInsert, categoryAttachment);
            }
        }
    }

    /**
     * An inner class, so each backer is bound to the database that created it.
     */
    private class NardocBacker implements BackedCollection.Backer<Nardoc>, Serializable {
        public boolean add(Nardoc item) {
            return addNardoc(item);
        }

        public boolean delete(Nardoc item) {
            return removeNardoc(item);
        }
    }

    private static final long serialVersionUID = 1698784148082799549L;

    /**
     * Iterates the collection returned by getAllNardocs.
     */
    public Iterator<Nardoc> iterator() {
        return getAllNardocs().iterator();
    }

    /**
     * Default deserialization; no extra state is restored here.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
    }

    protected Long version;

    public Long getVersion() {
        // Recomputed from hashCode on every call and cached in the field, so mutamorph writes the
        // value from the latest getVersion call or from unmutamorph.
        version = Long.valueOf(this.hashCode());
        return version;
    }

    /** Same type, nardocs, categories and heading names; getVersion() hashes these and the nardoc texts. */
    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof AbstractNardocDatabase && contents().equals(((AbstractNardocDatabase) o).contents());
    }

    @Override
    public int hashCode() {
        // Body HTML adds to the hash on top of contents(); equals does not compare bodies.
        Set<String> bodies = new HashSet<String>();
        for (Nardoc nardoc : getAllNardocs()) {
            bodies.add(nardoc.getBody().toHTML());
        }
        return 31 * contents().hashCode() + bodies.hashCode();
    }

    /**
     * Headings are compared only by name. The list's fixed order lets List.equals and
     * List.hashCode compare the four parts position by position.
     */
    private List<Object> contents() {
        Set<String> headingNames = new HashSet<String>();
        for (Heading heading : getAllHeadings()) {
            headingNames.add(heading.getName());
        }
        return Arrays.<Object>asList(getDatabaseType(), getAllNardocs(), getAllCategories(), headingNames);
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
    }

    public void mergeDatabase(NardocDatabase db2) {
        // Each incoming nardoc is matched against this database by id, or by caption and category.
        // Unmatched nardocs are added, and matched ones are updated, which does nothing when all
        // fields are equal.
        Collection<Nardoc> allNardocs = db2.getAllNardocs();
        for (Nardoc nardoc : allNardocs) {
            Nardoc oldNardoc = getNardocByValue(this.getAllNardocs(), nardoc);
            if (null == oldNardoc) {
                addNardoc(nardoc);
            }
            else {
                updateNardoc(oldNardoc, nardoc);
            }
        }
        // Headings, categories and attachments are added with their keys unchanged, unlike
        // insertDatabase.
        Collection<Heading> headings = db2.getAllHeadings();
        for (Heading heading : headings) {
            addHeading(heading);
        }
        Collection<Category> categories = db2.getAllCategories();
        for (Category category : categories) {
            addCategory(category);
        }

        Map<Category, Set<CategoryAttachment>> attachments = db2.getAllAttachments();

        for (Map.Entry<Category, Set<CategoryAttachment>> entry : attachments.entrySet()) {
            Set<CategoryAttachment> value = entry.getValue();
            for (CategoryAttachment categoryAttachment : value) {
                attach(entry.getKey(), categoryAttachment);
            }
        }
        // Each mergeable service merges with db2's service of the same class, and db2.getService
        // can create that service there if it is missing.
        Collection<NardocDatabaseWatcher> databaseWatchers = getAllWatchers();
        for (NardocDatabaseWatcher databaseWatcher : databaseWatchers) {
            if (databaseWatcher instanceof MergeableService) {
                ((MergeableService) databaseWatcher).mergeWith(db2.getService(databaseWatcher.getClass()));
            }
        }
    }

    /**
     * The first stored nardoc matching by id, or by equal caption and equal category (two null
     * categories count as equal), wins. The incoming nardoc's id must be non-null.
     */
    private static Nardoc getNardocByValue(Collection<Nardoc> nardocs, Nardoc nardoc) {
        for (Nardoc oldNardoc : nardocs) {
            if (nardoc.getId().equals(oldNardoc.getId()))
                return oldNardoc;
            else if (nardoc.getCaption().equals(oldNardoc.getCaption()) && (nardoc.getCategory() == null ? oldNardoc.getCategory() == null : nardoc.getCategory().equals(oldNardoc.getCategory())))
                return oldNardoc;

        }
        return null;
    }

    @Override
    public String map(String language) {
        return null;
    }

    @Override
    public void mutamorph(Nobject nobject) {
        nobject.addScalar("databaseType", Strings.stripInvalidUTF8Chars(databaseType.name()));
        if (version != null) {
            nobject.addScalar("version", version.longValue());
        }
        for (NardocDatabaseWatcher watcher : getAllWatchers()) {
            if (watcher instanceof ControllableNardocOrdering) {
                nobject.addScalar("ControllableNardocOrdering", (ControllableNardocOrdering) watcher);
            }
        }
    }

    @Override
    public void unmutamorph(Nobject nobject) {
        try {
            String databaseTypeStr = nobject.getScalarByNameStringValue("databaseType");
            if (databaseTypeStr.equals("NONE") || databaseTypeStr.equals("NULL")) {
                databaseType = NardocType.NULL;
            }
            else if (databaseTypeStr.equals("NARRATIVE")) {
                databaseType = NardocType.NARRATIVE;
            }
            else if (databaseTypeStr.equals("DOCUMENT")) {
                databaseType = NardocType.DOCUMENT;
            }
            else if (databaseTypeStr.equals("TEST")) {
                databaseType = NardocType.TEST;
            }
            Data data_o = nobject.getScalarByName("ControllableNardocOrdering");
            ControllableNardocOrdering watcher;
            if (data_o != null) {
                watcher = (ControllableNardocOrdering) data_o.resolveReference();
                this.addWatcher(watcher);
            }
            if (nobject.getScalarByName("version") != null) {
                version = new Long(nobject.getScalarByNameLongValue("version"));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
