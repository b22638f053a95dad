/*
 * Fans each NardocUpdater call out to every updater in a held collection, in iteration order, and
 * combines their answers into one. Each boolean update or lifecycle call reports true if at least
 * one updater reported true. Reads return the answer of the last updater instead.
 */
package com.rennelio.master.newmodel;

import com.rennelio.manager.NardocManager;

import java.util.Arrays;
import java.util.Collection;

public class CompositeNardocUpdater implements NardocUpdater {

    /**
     * Holds the reference passed in, so later changes to that collection change which updaters are
     * called.
     */
    private final Collection<NardocUpdater> nardocUpdaters;


    public CompositeNardocUpdater(Collection<NardocUpdater> nardocUpdaters) {
        this.nardocUpdaters = nardocUpdaters;
    }

    public CompositeNardocUpdater(NardocUpdater... nardocUpdaters){
        // Arrays.asList gives a fixed-size list view over the varargs array.
        this(Arrays.asList(nardocUpdaters));
    }


    /**
     * Every updater is asked, but only the last answer survives; with no updaters the result is
     * Nardoc.NULL.
     */
    public Nardoc getNardoc(){
        Nardoc result= Nardoc.NULL;
        for (NardocUpdater updater:nardocUpdaters) {
           result=updater.getNardoc();
        }
        return result;
    }

    public boolean updateCaption(String caption) {
        boolean result=false;
        for (NardocUpdater updater:nardocUpdaters) {
            // The non-short-circuit | makes every updater run even after one has returned true; ||
            // would skip the rest.
            result=result | updater.updateCaption(caption);
        }
        return result;
    }

    public boolean updateCategory(Category category) {
        boolean result=false;
        for (NardocUpdater updater:nardocUpdaters) {
            result=result | updater.updateCategory(category);
        }
        return result;
    }

    public boolean updateHeading(Heading heading) {
        boolean result=false;
        for (NardocUpdater updater:nardocUpdaters) {
            result=result | updater.updateHeading(heading);
        }
        return result;
    }

    public boolean updateBody(NardocBody nardocBody ) {
        // Goes through the two-argument form so each updater sees an explicit owner,
        // NardocManager.DEFAULT_OWNER.
        return updateBody(nardocBody, NardocManager.DEFAULT_OWNER);
    }

    public boolean updateBody(NardocBody nardocBody, Object owner) {
        boolean result=false;
        for (NardocUpdater updater:nardocUpdaters) {
            result=result | updater.updateBody(nardocBody,owner);
        }
        return result;
    }

    public boolean updateMarkedImages(Collection<MarkedImage> markedImages){
        boolean result=false;
        for (NardocUpdater updater:nardocUpdaters) {
            result=result | updater.updateMarkedImages(markedImages);
        }
        return result;
    }

    public boolean remove(){
        boolean result=false;
        for (NardocUpdater updater:nardocUpdaters) {
            result=result | updater.remove();
        }
        return result;
    }

    public boolean add(){
        boolean result=false;
        for (NardocUpdater updater:nardocUpdaters) {
            result=result | updater.add();
        }
        return result;
    }

    public boolean updateAll(Nardoc nardoc){
        boolean result=false;
        for (NardocUpdater updater:nardocUpdaters) {
            result=result | updater.updateAll(nardoc);
        }
        return result;
    }


}
