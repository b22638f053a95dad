/*
 * Singleton broadcaster: listeners register through the shared instance, and notifyHeadingsUpdated
 * calls notifyHeadingTypesUpdated on each one in the order they were added.
 */
package com.rennelio.controller;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class HeadingController  {

    private static final HeadingController CONTROLLER = new HeadingController();
    /**
     * Synchronized wrapper so listeners can be added from any thread; this class offers no way to
     * remove one.
     */
    private List<HeadingListener> LISTENERS = Collections.synchronizedList(new LinkedList<HeadingListener>());

    public static HeadingController getInstance() {
        return CONTROLLER;
    }

    private HeadingController() {}

    public void addListener(final HeadingListener listener) {
        LISTENERS.add(listener);
    }

    public void notifyHeadingsUpdated() {
        for (HeadingListener headingListener : LISTENERS) {
            headingListener.notifyHeadingTypesUpdated();
        }
    }

}
