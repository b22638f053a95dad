/*
 * Keeps the registered database watchers and passes each database event on to all of them through
 * an inner controller. The controller also remembers which categories and headings it has already
 * announced, so repeated adds, removes or renames of them are not passed on. When a nardoc is
 * added or updated with a category or heading the controller has not seen, it announces that
 * category or heading first. Category adds walk up to unknown parents first, and category removals
 * walk down to known children first. The controller is not serialized: after deserialization
 * getController() returns null until initializeWatchableImpl is called again.
 */
package com.rennelio.master.newmodel;

import com.rennelio.manager.NardocManager;
import com.rennelio.structures.OptionallySerializableCollection;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class NardocDatabaseWatchableImpl implements NardocDatabaseWatchable, Serializable {

    private static final long serialVersionUID = -8374972879107162633L;
    
    /**
     * The controller holds this same collection rather than a copy, so watchers added or removed
     * later are reached without rebuilding it. Because of the CopyOnWriteArrayList, each
     * notification loop iterates a snapshot, so a watcher may add or remove watchers inside a
     * callback without a ConcurrentModificationException.
     */
    private final Collection<NardocDatabaseWatcher> watchers = new OptionallySerializableCollection<>(new CopyOnWriteArrayList<NardocDatabaseWatcher>());
    
    /**
     * readObject sets this to null, so it must be rebuilt through initializeWatchableImpl before
     * getController() is used.
     */
    private transient WatcherController watcherController;
    
    public NardocDatabaseWatchableImpl() {
        initializeWatchableImpl(Collections.<Category>emptySet(), Collections.<Heading>emptySet());
    }
    
    /**
     * Replaces the controller and so discards what it had tracked. The given categories and
     * headings are copied into new sets, so later changes to those collections do not reach the
     * controller. Events for them are then treated as already announced.
     */
    public void initializeWatchableImpl(Collection<Category> allCategories, Collection<Heading> allHeadings) {
        this.watcherController = new WatcherController(watchers, allCategories, allHeadings);
    }

    /**
     * Behaves exactly like addWatcher here: neither one replays the current categories or headings
     * to the new watcher.
     */
    @Override
    public void addWatcherBypassNotify(NardocDatabaseWatcher watcher) {
        watchers.add(watcher);
    }

    @Override
    public void addWatcher(NardocDatabaseWatcher watcher) {
        watchers.add(watcher);
    }

    @Override
    public void removeWatcher(NardocDatabaseWatcher watcher) {
        watchers.remove(watcher);
    }

    /**
     * Returns the live collection, not a copy, so changes made through it change who gets
     * notified.
     */
    @Override
    public Collection<NardocDatabaseWatcher> getAllWatchers() {
        return watchers;
    }
    
    protected NardocDatabaseWatcher getController(NardocDatabaseWatcher watcher) {
        return getController(Collections.singleton(watcher));
    }
    
    /**
     * Each call builds a fresh controller over the given watchers with empty known sets. As a
     * result, every first category or heading add is passed on, category and heading removals are
     * dropped, and a category rename arrives as an add of the new category.
     */
    protected NardocDatabaseWatcher getController(Collection<NardocDatabaseWatcher> watchers) {
        return new WatcherController(watchers);
    }
    
    protected NardocDatabaseWatcher getController() {
        return watcherController;
    }
    
    /**
     * The default read restores the watchers; the controller is left null on purpose because it is
     * transient.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        this.watcherController = null;
    }
    
    private static class WatcherController implements NardocDatabaseWatcher {
        
        private final Set<Category> categories;
        private final Set<Heading> headings;
        private final Collection<NardocDatabaseWatcher> watchers;
        
        private WatcherController(Collection<NardocDatabaseWatcher> watchers, Collection<Category> categories, Collection<Heading> headings) {
            this.watchers = watchers;
            this.categories = new HashSet<>(categories);
            this.headings = new HashSet<>(headings);
        }
        
        private WatcherController(Collection<NardocDatabaseWatcher> watchers) {
            this(watchers, Collections.<Category>emptySet(), Collections.<Heading>emptySet());
        }
        
        /**
         * Scans every known category and collects those for which isChildOf(parent) holds. It
         * returns a new set so that notifyCategoryRemoved can remove them from categories while it
         * loops over the result.
         */
        private Collection<Category> getAllChildrenOf(Category parent) {
            Set<Category> children = new HashSet<>();
            for (Category category : categories) {
                if (category.isChildOf(parent)) {
                        children.add(category);
                }
            }
            return children;
        }

        @Override
        public void notifyNardocAdded(NardocDatabase database, Nardoc nardoc) {
            // Any new category or heading is announced before the nardoc, so watchers already know
            // it when the nardoc arrives.
            notifyNewCategoriesAndHeadings(nardoc);
            
            for (NardocDatabaseWatcher watcher : watchers)
                watcher.notifyNardocAdded(database, nardoc);
        }

        @Override
        public void notifyNardocUpdated(NardocDatabase database, Nardoc oldNardoc, Nardoc newNardoc) {
            notifyNardocUpdated(database, oldNardoc, newNardoc, NardocManager.DEFAULT_OWNER);
        }
        
        @Override
        public void notifyNardocUpdated(NardocDatabase database, Nardoc oldNardoc, Nardoc newNardoc, Object owner) {
            notifyNewCategoriesAndHeadings(newNardoc);
            
            for (NardocDatabaseWatcher watcher : watchers) 
                watcher.notifyNardocUpdated(database, oldNardoc, newNardoc, owner);
        }

        @Override
        public void notifyNardocRemoved(NardocDatabase database, Nardoc nardoc) {
            for (NardocDatabaseWatcher watcher : watchers)
                watcher.notifyNardocRemoved(database, nardoc);
        }

        @Override
        public void notifyCategoryAdded(NardocDatabase database, Category category) {
            
            // Unknown non-root parents are announced before the child. Example: if only A is known
            // and A/B/C is added, then B is added first (its parent A is known, so the recursion
            // stops there), and then C.
            Category parent = category.getParent();
            
            if (!categories.contains(parent) && !parent.isRoot())
                notifyCategoryAdded(database, parent);
            
            // Set.add returns false for a category that is already known, so a duplicate add
            // reaches no watcher.
            if (categories.add(category)) {
                for (NardocDatabaseWatcher watcher : watchers)
                    watcher.notifyCategoryAdded(database, category);
            }
        }

        @Override
        public void notifyCategoryRenamed(NardocDatabase database, Category oldCategory, Category newCategory) {
            if (oldCategory.equals(newCategory)) return;
            
            // The outcome depends on which set change took effect. If both took effect, watchers
            // get a rename; if only the removal did, a remove; if only the add did, an add; if
            // neither did, nothing.
            boolean removed = categories.remove(oldCategory);
            boolean added = categories.add(newCategory);
            
            if (removed && added) {
                for (NardocDatabaseWatcher watcher : watchers)
                    watcher.notifyCategoryRenamed(database, oldCategory, newCategory);
            }
            else if (removed) {
                for (NardocDatabaseWatcher watcher : watchers)
                    watcher.notifyCategoryRemoved(database, oldCategory);
            }
            else if (added) {
                for (NardocDatabaseWatcher watcher : watchers)
                    watcher.notifyCategoryAdded(database, newCategory);
            }
        }

        @Override
        public void notifyCategoryRemoved(NardocDatabase database, Category category) {
            
            // Children are removed before their parent, so watchers see removals from the leaves
            // upward.
            for (Category child : getAllChildrenOf(category))
                notifyCategoryRemoved(database, child);
            
            if (categories.remove(category)) {
                for (NardocDatabaseWatcher watcher : watchers)
                    watcher.notifyCategoryRemoved(database, category);
            }
        }

        @Override
        public void notifyHeadingAdded(NardocDatabase database, Heading heading) {
            
            if (headings.add(heading)) {
                for (NardocDatabaseWatcher watcher : watchers)
                    watcher.notifyHeadingAdded(database, heading);
            }
        }

        @Override
        public void notifyHeadingRemoved(NardocDatabase database, Heading heading) {
            
            if (headings.remove(heading)) {
                for (NardocDatabaseWatcher watcher : watchers)
                    watcher.notifyHeadingRemoved(database, heading);
            }
        }

        @Override
        public void notifyHeadingRenamed(NardocDatabase database, Heading oldHeading, Heading newHeading) {
            
            // The |= operator does not short-circuit, so the add always runs. Unlike a category
            // rename, the event is passed on as a rename even when only one side changed the set.
            boolean changed = headings.remove(oldHeading);
            changed |= headings.add(newHeading);
            
            if (changed) {
                for (NardocDatabaseWatcher watcher : watchers)
                    watcher.notifyHeadingRenamed(database, oldHeading, newHeading);
            }
        }

        @Override
        public void notifyAttachmentAdded(NardocDatabase database, Category category, CategoryAttachment attachment) {
            // Attachments are not tracked, so every attachment event is passed on to all watchers.
            for (NardocDatabaseWatcher watcher : watchers)
                watcher.notifyAttachmentAdded(database, category, attachment);
        }

        @Override
        public void notifyAttachmentRemoved(NardocDatabase database, Category category, CategoryAttachment attachment) {
            for (NardocDatabaseWatcher watcher : watchers)
                watcher.notifyAttachmentRemoved(database, category, attachment);
        }
        
        /**
         * The database argument is null for these implied events. Root categories and
         * Category.NULL are never announced.
         */
        private void notifyNewCategoriesAndHeadings(Nardoc nardoc) {
            if (!categories.contains(nardoc.getCategory()) && !nardoc.getCategory().isRoot() 
                    && nardoc.getCategory() != Category.NULL)
                notifyCategoryAdded(null, nardoc.getCategory());
            
            if (!headings.contains(nardoc.getHeading()))
                notifyHeadingAdded(null, nardoc.getHeading());
        }
    }
}
