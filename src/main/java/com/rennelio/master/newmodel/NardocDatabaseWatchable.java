package com.rennelio.master.newmodel;

import java.util.Collection;

public interface NardocDatabaseWatchable {
    /**
     * Add a watcher without immediatly notifying it of all the current content in the NardocDatabase.
     *
     * @param watcher
     */
    void addWatcherBypassNotify(NardocDatabaseWatcher watcher);

    /**
     * Add a watcher and notify it of all the current content in the NardocDatabase immediately.
     *
     * @param watcher
     */
    void addWatcher(NardocDatabaseWatcher watcher);

    void removeWatcher(NardocDatabaseWatcher watcher);

    Collection<NardocDatabaseWatcher> getAllWatchers();
}
