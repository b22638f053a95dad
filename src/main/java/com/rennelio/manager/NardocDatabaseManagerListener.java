package com.rennelio.manager;

import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.SimpleNardocDatabase;

/**
 * Listens to changes in the selected Nardoc database or category. Listeners can be registered using the
 * NardocDatabaseManager's addListener(NardocDatabaseManagerListener listener) method.
 */
public interface NardocDatabaseManagerListener {
    /**
     * Called when a Nardoc database is added or imported to the library.
     * 
     * @param nardocDatabase
     *            the database added to the library
     * @param libraryName
     *            the name the database was added as in the library
     */
    void notifyDatabaseAdded(SimpleNardocDatabase nardocDatabase, String libraryName);

    /**
     * Called when a Nardoc database is renamed in the library.
     * 
     * @param oldLibraryName
     *            the database's old name
     * @param nardocDatabase
     *            the database renamed
     * @param libraryName
     *            the name the database was renamed to
     */
    void notifyDatabaseRenamed(String oldLibraryName, SimpleNardocDatabase nardocDatabase, String libraryName);

    /**
     * Called when a Nardoc database is deleted from the library.
     * 
     * @param nardocDatabase
     *            the deleted database
     * @param libraryName
     *            the name of the library the database was deleted from
     */
    void notifyDatabaseRemoved(SimpleNardocDatabase nardocDatabase, String libraryName);

    /**
     * Called when the selected database's category changes.
     * 
     * @param newCategory
     *            the new underway category
     */
    void notifyCurrentCategoryChanged(Category newCategory);

    /**
     * Called when a new database is selected.
     * 
     * @param oldNardocDatabase
     *            the previously underway database
     * @param newNardocDatabase
     *            the new underway database
     * @param libraryName
     *            the name of the library NardocDatabase comes from
     */
    void notifyCurrentDatabaseChanged(SimpleNardocDatabase oldNardocDatabase, SimpleNardocDatabase newNardocDatabase,
            String libraryName);
}
