/*
 * Contract for an object holding inspection watchers that callers add, remove and list.
 */
package com.rennelio.master.newmodel;

import java.util.Collection;

public interface InspectionWatchable {
    void addWatcher(InspectionWatcher watcher);

    void removeWatcher(InspectionWatcher watcher);

    Collection<InspectionWatcher> getAllWatchers();
}
