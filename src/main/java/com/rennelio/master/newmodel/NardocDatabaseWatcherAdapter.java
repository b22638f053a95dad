/*
 * Base watcher whose add, remove and attachment callbacks do nothing, so subclasses override only
 * what they need. Updates and renames are turned into a removal of the old value followed by an
 * add of the new one. A subclass that handles only adds and removes therefore still follows
 * updates and renames.
 */
package com.rennelio.master.newmodel;

public class NardocDatabaseWatcherAdapter implements NardocDatabaseWatcher {
    
    @Override
    public void notifyNardocAdded(NardocDatabase database, Nardoc nardoc) {}
    
    @Override
    public void notifyNardocRemoved(NardocDatabase database, Nardoc nardoc) {}
    
    /**
     * The owner is dropped here, so the update becomes a remove followed by an add unless a
     * subclass overrides this method.
     */
    @Override
    public void notifyNardocUpdated(NardocDatabase database, Nardoc oldNardoc, Nardoc newNardoc, Object owner) { notifyNardocUpdated(database, oldNardoc, newNardoc); }

    @Override
    public void notifyNardocUpdated(NardocDatabase database, Nardoc oldNardoc, Nardoc newNardoc) {
        // The database argument is not passed on: both calls receive null, so overrides must not
        // depend on it.
        notifyNardocRemoved(null, oldNardoc);
        notifyNardocAdded(null, newNardoc);
    }

    @Override
    public void notifyCategoryAdded(NardocDatabase database, Category category) {}

    @Override
    public void notifyCategoryRemoved(NardocDatabase database, Category category) {}

    @Override
    public void notifyCategoryRenamed(NardocDatabase database, Category oldCategory, Category newCategory) {
        notifyCategoryRemoved(null, oldCategory);
        notifyCategoryAdded(null, newCategory);
    }

    @Override
    public void notifyHeadingAdded(NardocDatabase database, Heading heading) {}

    @Override
    public void notifyHeadingRemoved(NardocDatabase database, Heading heading) {}

    @Override
    public void notifyHeadingRenamed(NardocDatabase database, Heading oldHeading, Heading newHeading) {
        notifyHeadingRemoved(null, oldHeading);
        notifyHeadingAdded(null, newHeading);
    }

    @Override
    public void notifyAttachmentAdded(NardocDatabase database, Category category, CategoryAttachment attachment) {}

    @Override
    public void notifyAttachmentRemoved(NardocDatabase database, Category category, CategoryAttachment attachment) {}
    
}
