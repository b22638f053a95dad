/*
 * Callback contract for changes to nardocs, categories, headings and category attachments, each
 * passed along with the database. In NardocDatabaseWatchableImpl that database may be null for
 * categories and headings implied by a nardoc.
 */
package com.rennelio.master.newmodel;

public interface NardocDatabaseWatcher {
    
    public void notifyNardocAdded(NardocDatabase database, Nardoc nardoc);
    
    public void notifyNardocRemoved(NardocDatabase database, Nardoc nardoc);
    
    public void notifyNardocUpdated(NardocDatabase database, Nardoc oldNardoc, Nardoc newNardoc);
    
    /**
     * The controller in NardocDatabaseWatchableImpl forwards only this form, and its
     * three-argument form supplies NardocManager.DEFAULT_OWNER as the owner.
     */
    public void notifyNardocUpdated(NardocDatabase database, Nardoc oldNardoc, Nardoc newNardoc, Object owner);
    
    public void notifyCategoryAdded(NardocDatabase database, Category category);
    
    public void notifyCategoryRemoved(NardocDatabase database, Category category);
    
    public void notifyCategoryRenamed(NardocDatabase database, Category oldCategory, Category newCategory);
    
    public void notifyHeadingAdded(NardocDatabase database, Heading heading);
    
    public void notifyHeadingRemoved(NardocDatabase database, Heading heading);
    
    public void notifyHeadingRenamed(NardocDatabase database, Heading oldHeading, Heading newHeading);
 
    public void notifyAttachmentAdded(NardocDatabase database, Category category, CategoryAttachment attachment);
    
    public void notifyAttachmentRemoved(NardocDatabase database, Category category, CategoryAttachment attachment);
    
}
