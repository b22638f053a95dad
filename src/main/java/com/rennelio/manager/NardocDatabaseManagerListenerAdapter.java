package com.rennelio.manager;

import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.SimpleNardocDatabase;

/**
 * Adapter for NardocDatabaseManagerListeners. All NardocDatabaseManagerListener methods are empty, and renaming calls
 * the delete and add notifications. Registering the adapter and then overriding just the required methods is an easy
 * way to implement a listener.
 */
public class NardocDatabaseManagerListenerAdapter implements NardocDatabaseManagerListener {
    /**
     * {@inheritDoc}
     */
    @Override
    public void notifyDatabaseAdded(SimpleNardocDatabase nardocDatabase, String libraryName) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void notifyDatabaseRenamed(String oldLibraryName, SimpleNardocDatabase nardocDatabase, String libraryName) {
        notifyDatabaseRemoved(nardocDatabase, oldLibraryName);
        notifyDatabaseAdded(nardocDatabase, libraryName);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void notifyDatabaseRemoved(SimpleNardocDatabase nardocDatabase, String libraryName) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void notifyCurrentCategoryChanged(Category newCategory) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void notifyCurrentDatabaseChanged(SimpleNardocDatabase oldNardocDatabase,
            SimpleNardocDatabase newNardocDatabase, String newDatabaseName) {
    }
}
