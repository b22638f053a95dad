/*
 * Operations on a single nardoc, each returning a boolean, that change one of its parts, replace
 * it wholesale, or add or remove it.
 */
package com.rennelio.master.newmodel;

import java.util.Collection;

public interface NardocUpdater {
    
    public Nardoc getNardoc();
    
    public boolean updateCaption(String caption);
    
    public boolean updateCategory(Category category);
    
    public boolean updateHeading(Heading heading);
    
    public boolean updateBody(NardocBody nardocBody);
    
    public boolean updateBody(NardocBody nardocBody, Object owner);
    
    public boolean updateMarkedImages(Collection<MarkedImage> markedImages);
    
    public boolean remove();
    
    public boolean add();
    
    public boolean updateAll(Nardoc nardoc);
    
    /**
     * Pairs Nardoc.NULL with NardocSink.NULL, a sink that returns false for every request it
     * receives.
     */
    public static final NardocUpdater NULL = new NardocUpdaterImpl(Nardoc.NULL, NardocSink.NULL);
}
