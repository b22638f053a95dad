/*
 * Holds one nardoc and sends each edit through a sink. Most update methods build a replacement
 * with a with-method, pass old and new to the sink, then store the replacement and return the
 * sink's answer. Body updates instead change the held nardoc in place and pass that one instance
 * as both old and new.
 */
package com.rennelio.master.newmodel;

import com.rennelio.manager.NardocManager;

import java.util.Collection;

public class NardocUpdaterImpl implements NardocUpdater {
    
    private volatile Nardoc nardoc;
    private final NardocSink nardocSink;
    
    public NardocUpdaterImpl(Nardoc nardoc, NardocSink nardocSink) {
        this.nardoc = nardoc != null ? nardoc : Nardoc.NULL;
        // A null nardoc makes both fields fall back to their NULL objects, so a supplied sink is
        // then ignored.
        this.nardocSink = nardocSink != null && nardoc != null ? nardocSink : NardocSink.NULL;
    }
    
    @Override
    public synchronized Nardoc getNardoc() {
        return nardoc;
    }
    
    @Override
    public synchronized boolean updateCaption(String caption) {
        Nardoc newNardoc = nardoc.withCaption(caption);
        boolean changed = nardocSink.updateNardoc(nardoc, newNardoc);
        // The replacement is stored even when the sink reports no change, so the held nardoc
        // follows the edit whatever the sink returns.
        nardoc = newNardoc;
        return changed;
    }

    @Override
    public synchronized boolean updateCategory(Category category) {
        Nardoc newNardoc = nardoc.withCategory(category);
        boolean changed = nardocSink.updateNardoc(nardoc, newNardoc);
        nardoc = newNardoc;
        return changed;
    }

    @Override
    public synchronized boolean updateHeading(Heading heading) {
        Nardoc newNardoc = nardoc.withHeading(heading);
        boolean changed = nardocSink.updateNardoc(nardoc, newNardoc);
        nardoc = newNardoc;
        return changed;
    }
    
    @Override
    public synchronized boolean updateBody(NardocBody nardocBody) {
        // Uses the manager's default owner, so both overloads reach the sink through the
        // owner-taking call.
        return updateBody(nardocBody, NardocManager.DEFAULT_OWNER);
    }

    @Override
    public synchronized boolean updateBody(NardocBody nardocBody, Object owner) {
        
        // The body is changed in place, so old and new nardoc are the same instance
        nardoc.setBody(nardocBody);
        return nardocSink.updateNardoc(nardoc, nardoc, owner);
    }

    @Override
    public boolean updateMarkedImages(Collection<MarkedImage> markedImages) {
        Nardoc newNardoc = nardoc.withMarkedImages(markedImages);
        boolean changed = nardocSink.updateNardoc(nardoc, newNardoc);
        nardoc = newNardoc;
        return changed;
    }
    
    @Override
    public synchronized boolean remove() {
        System.out.println("should remove nardoc=" + nardoc);
        System.out.println("nardocSink=" + nardocSink);
        // The held nardoc is kept after removal, so a later add() passes the same instance to the
        // sink again.
        return nardocSink.removeNardoc(nardoc);
    }

    @Override
    public synchronized boolean add() {
        return nardocSink.addNardoc(nardoc);
    }

    @Override
    public synchronized boolean updateAll(Nardoc newNardoc) {
        // The sink receives the caller's instance as the new state, and that same instance is then
        // held.
        boolean changed = nardocSink.updateNardoc(nardoc, newNardoc);
        nardoc = newNardoc;
        return changed;
    }
}
