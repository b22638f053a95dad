/*
 * Wraps another NardocUpdater and forwards every call to it, returning its result unchanged. Each
 * update, add or remove call first prints one line to standard output naming the action and its
 * argument. getNardoc forwards without printing.
 */
package com.rennelio.master.newmodel;

import com.rennelio.manager.NardocManager;

import java.util.Collection;

public class LoggingNardocUpdater implements NardocUpdater {
    private final NardocUpdater underlying;
    /**
     * Text placed before each printed line, so output from several wrapped updaters can be told
     * apart.
     */
    private final String desc;

    public LoggingNardocUpdater(NardocUpdater underlying, String desc) {
        this.underlying = underlying;
        this.desc = desc;
    }

    @Override
    public Nardoc getNardoc() {
        return underlying.getNardoc();
    }

    private void log(String msg) {
        // String concatenation prints "null" for a null desc or argument rather than throwing.
        System.out.println(desc + " NardocUpdater:" + msg);
    }

    @Override
    public boolean updateCaption(String caption) {
        log("Updating caption to " + caption);
        return underlying.updateCaption(caption);
    }

    @Override
    public boolean updateCategory(Category category) {
        log("Updating category to " + category);
        return underlying.updateCategory(category);
    }

    @Override
    public boolean updateHeading(Heading heading) {
        log("Updating heading to " + heading);
        return underlying.updateHeading(heading);
    }

    @Override
    public boolean updateAll(Nardoc nardoc) {
        log("Updating all to " + nardoc);
        return underlying.updateAll(nardoc);
    }

    @Override
    public boolean updateBody(NardocBody nardocBody) {
        // Routes through the two-argument overload with NardocManager.DEFAULT_OWNER, so the body
        // is logged once and the wrapped updater's one-argument updateBody is never called.
        return updateBody(nardocBody, NardocManager.DEFAULT_OWNER);
    }

    @Override
    public boolean updateBody(NardocBody nardocBody, Object owner) {
        log("Updating body to " + nardocBody);
        return underlying.updateBody(nardocBody, owner);
    }

    @Override
    public boolean updateMarkedImages(Collection<MarkedImage> markedImages) {
        log("Updating marked images to " + markedImages);
        return underlying.updateMarkedImages(markedImages);
    }

    @Override
    public boolean remove() {
        log("Removing nardoc");
        return underlying.remove();
    }

    @Override
    public boolean add() {
        log("Adding nardoc");
        return underlying.add();
    }
}
