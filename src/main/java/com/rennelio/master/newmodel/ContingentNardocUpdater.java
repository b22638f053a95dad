/*
 * Wraps one NardocUpdater and lets each call through only when a BooleanCondition allows it. The
 * condition is re-evaluated on every call, so the same wrapper can block now and pass later.
 * Blocked calls return false without touching the underlying updater. Reads of the Nardoc always
 * pass through.
 */
package com.rennelio.master.newmodel;

import com.rennelio.manager.NardocManager;
import com.rennelio.patterns.BooleanCondition;

import java.util.Collection;

public class ContingentNardocUpdater implements NardocUpdater {

    private final NardocUpdater underlying;
    private final BooleanCondition condition;

    public ContingentNardocUpdater(NardocUpdater underlying, BooleanCondition condition) {
        this.underlying = underlying;
        this.condition = condition;
    }


    /**
     * True means the gated updates and add proceed; remove uses the opposite sense.
     */
    private boolean shouldPreserveNardoc(){
        return condition.satisfied();
    }

    public Nardoc getNardoc() {
        return underlying.getNardoc();
    }

    public boolean updateCaption(String caption) {
        if (!shouldPreserveNardoc()){
            return false;
        }
        return underlying.updateCaption(caption);
    }

    public boolean updateCategory(Category category) {
        if (!shouldPreserveNardoc()){
            return false;
        }
        return underlying.updateCategory(category);
    }

    public boolean updateHeading(Heading heading) {
        if (!shouldPreserveNardoc()){
            return false;
        }
        return underlying.updateHeading(heading);
    }

    public boolean updateBody(NardocBody nardocBody ) {
        // Routes through the two-argument form so the condition is checked once, there.
        return updateBody(nardocBody,NardocManager.DEFAULT_OWNER);
    }

    public boolean updateBody(NardocBody nardocBody, Object owner ) {
        if (!shouldPreserveNardoc()){
            return false;
        }
        return underlying.updateBody(nardocBody,owner);
    }

    public boolean updateMarkedImages(Collection<MarkedImage> markedImages) {
        if (!shouldPreserveNardoc()){
            return false;
        }
        return underlying.updateMarkedImages(markedImages);
    }

    public boolean remove() {
        // Inverted relative to the other methods: removal goes ahead only while the condition is
        // not satisfied, and returns false while it is.
        if (shouldPreserveNardoc()){
            return false;
        }
        return underlying.remove();
    }

    public boolean add() {
        if (!shouldPreserveNardoc()){
            return false;
        }
        return underlying.add();
    }

    public boolean updateAll(Nardoc nardoc) {
        if (!shouldPreserveNardoc()){
            return false;
        }
        return underlying.updateAll(nardoc);
    }

}
