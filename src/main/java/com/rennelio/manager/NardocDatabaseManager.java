package com.rennelio.manager;

import com.rennelio.ApplicationProperties;
import com.rennelio.RenneLio;
import com.rennelio.controller.LibrarySaver;
import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.NardocDatabaseWatcherAdapter;
import com.rennelio.master.newmodel.NardocType;
import com.rennelio.master.newmodel.SimpleNardocDatabase;
import com.rennelio.master.newmodel.persistence.PersistenceException;
import com.rennelio.master.newmodel.persistence.PersistenceFactory;
import com.rennelio.master.newmodel.persistence.PersistenceInput;
import com.rennelio.master.newmodel.persistence.Persister;
import com.rennelio.master.newmodel.persistence.xml.XMLPersistenceFactory;
import com.rennelio.utilities.ApplicationContextFactory;
import com.rennelio.utilities.Factory;

import java.io.File;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Manages all known Nardoc databases and Nardoc category selection for the application. The purpose of
 * this class is to make it easy to keep track of the application state and its changes.
 */
public class NardocDatabaseManager extends NardocDatabaseWatcherAdapter {
    private static final NardocDatabaseManager MANAGER = new NardocDatabaseManager();
    private static final Logger logger = Logger.getLogger(NardocDatabaseManager.class.getName());
    private static final IMIFilenameFilter IMI_FILENAME_FILTER = new IMIFilenameFilter();

    private final Collection<NardocDatabaseManagerListener> listeners =
            Collections.synchronizedSet(new HashSet<NardocDatabaseManagerListener>());
    // Holds the currently selected database, from library
    private SimpleNardocDatabase currentNardocDatabase;
    private String currentDatabaseName;
    // Holds the currently selected category from the current database
    private Category currentCategory;
    private static Hashtable<String, NardocDatabaseManager> MANAGERS =
        new Hashtable<String, NardocDatabaseManager>();
    private Map<String, SimpleNardocDatabase> narrativeLibraries = new LinkedHashMap<String, SimpleNardocDatabase>();

    private NardocDatabaseManager() {
    }

    /**
     * Adds a listener to Nardoc database selection and change events.
     * 
     * @param listener
     *            the listener to add; ignored if null
     */
    public void addListener(NardocDatabaseManagerListener listener) {
        if (null == listener) {
            return;
        }
        listeners.add(listener);
        if (currentNardocDatabase != null) {
            listener.notifyCurrentDatabaseChanged(null, currentNardocDatabase, currentDatabaseName);
            listener.notifyCurrentCategoryChanged(currentCategory);
        }
    }

    /**
     * Removes a listener added with {@link #addListener(NardocDatabaseManagerListener)}.
     * 
     * @param listener
     *            the listener to remove
     */
    public void removeListener(NardocDatabaseManagerListener listener) {
        listeners.remove(listener);
    }

    /**
     * Returns the shared NardocDatabaseManager instance.
     * 
     * @return the shared instance
     */
    public static NardocDatabaseManager getInstance() {
        return MANAGER;
    }
    
    public static NardocDatabaseManager getInstance(String inspectionId) {
        if (!MANAGERS.containsKey(inspectionId)) {
          MANAGERS.put(inspectionId, new NardocDatabaseManager());
        }
        return MANAGERS.get(inspectionId);
    }

    /**
     * Notifies listeners that a Nardoc Database was added.
     * 
     * @param libraryName
     *            the name of the library being merged into
     * @param nardocDatabase
     *            the modified Nardoc Database being added
     */
    public void addDocumentDatabase(String libraryName, SimpleNardocDatabase nardocDatabase) {
        for (NardocDatabaseManagerListener listener : listeners()) {
            listener.notifyDatabaseAdded(nardocDatabase, libraryName);
        }
    }

    public static File getDocumentLibraryFileByName(String libraryName) {
        return new File(ApplicationProperties.getDocumentLibraryPath() + File.separator
            + libraryName + ".imi");
    }
    
    public void addNarrativeDatabase(String libraryName, SimpleNardocDatabase nardocDatabase) {
        for (NardocDatabaseManagerListener listener : listeners()) {
            listener.notifyDatabaseAdded(nardocDatabase, libraryName);
        }
    }
    
    /**
     * Notifies listeners that a Nardoc Database was added.
     * 
     * @param libraryName
     *            the name of the library being merged into
     * @param nardocDatabase
     *            the modified Nardoc Database being added
     */
    public void addNardocDatabase(String libraryName, SimpleNardocDatabase nardocDatabase, NardocType nardocType) {
        for (NardocDatabaseManagerListener listener : listeners()) {
            listener.notifyDatabaseAdded(nardocDatabase, libraryName);
        }
    }

    public static File getNarrativeLibraryFileByName(String libraryName) {
        return new File(ApplicationProperties.getNarrativeLibraryPath() + File.separator
            + libraryName + ".imi");
    }
    

    /**
     * Renames a modified Nardoc Database in the application and the library.
     * 
     * @param oldLibraryName
     *            the database's old name
     * @param libraryName
     *            the database's new name
     * @param nardocDatabase
     *            the modified Nardoc Database being renamed
     * @return true if successful
     */
    public boolean renameDatabase(String oldLibraryName, String libraryName,
            SimpleNardocDatabase nardocDatabase) {
        if (nardocDatabase.getDatabaseType() == NardocType.NARRATIVE) {
            File fromFile = getNarrativeLibraryFileByName(oldLibraryName);
            File toFile = getNarrativeLibraryFileByName(libraryName);
            if (fromFile.exists()) {
                if (!fromFile.renameTo(toFile)) {
                    return false;
                }
            }
        } else if (nardocDatabase.getDatabaseType() == NardocType.DOCUMENT) {
            File fromFile = getDocumentLibraryFileByName(oldLibraryName);
            File toFile = getDocumentLibraryFileByName(libraryName);
            if (fromFile.exists()) {
                if (!fromFile.renameTo(toFile)) {
                    return false;
                }
            }
        } else {
            assert false;
            return false;
        }
        
        for (NardocDatabaseManagerListener listener : listeners()) {
            listener.notifyDatabaseRenamed(oldLibraryName, nardocDatabase, libraryName);
        }
        return true;
    }

    public void deleteDatabase(String libraryName, SimpleNardocDatabase nardocDatabase) {
        if (nardocDatabase.getDatabaseType() == NardocType.DOCUMENT) {
            getDocumentLibraryFileByName(libraryName).delete();
        } else if (nardocDatabase.getDatabaseType() == NardocType.NARRATIVE) {
            getNarrativeLibraryFileByName(libraryName).delete();
        } else {
            assert false;
        }
        for (NardocDatabaseManagerListener listener : listeners()) {
            listener.notifyDatabaseRemoved(nardocDatabase, libraryName);
        }
    }

    /**
     * Deletes a modified Nardoc Database from the application and the library.
     * 
     * @param libraryName
     *            the name of the library being deleted from
     * @deprecated This method just wraps {@link #deleteDatabase(String, SimpleNardocDatabase)}
     */
    @Deprecated
    public void deleteDocumentDatabase(String libraryName, SimpleNardocDatabase nardocDatabase) {
        deleteDatabase(libraryName, nardocDatabase);
    }

    /**
     * Deletes a modified Nardoc Database from the application and the library.
     * 
     * @param libraryName
     *            the name of the library being deleted from
     * @deprecated This method just wraps {@link #deleteDatabase(String, SimpleNardocDatabase)}
     */
    @Deprecated
    public void deleteNarrativeDatabase(String libraryName, SimpleNardocDatabase nardocDatabase) {
        deleteDatabase(libraryName, nardocDatabase);
    }

    /**
     * Clones a narrative database from the application and the library.
     * 
     * @param libraryName
     *            the name of the library being copied from
     */
    public void cloneNarrativeDatabase(String libraryName, String newLibraryName) {
    	Map<String, SimpleNardocDatabase> map = getNarrativeLibraryFactory().createInstance();
        SimpleNardocDatabase nardocDatabase = map.get(libraryName);
        if (null != nardocDatabase) {
            try {
                addNarrativeDatabase(newLibraryName, nardocDatabase.clone());
            } catch (CloneNotSupportedException e) {
            	logger.warning(e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * Clones a document database from the application and the library.
     * 
     * @param libraryName
     *            the name of the library being copied from
     */
    public void cloneDocumentDatabase(String libraryName, String newLibraryName) {
    	Map<String, SimpleNardocDatabase> map = getDocumentLibraryFactory().createInstance();
        SimpleNardocDatabase nardocDatabase = map.get(libraryName);
        if (null != nardocDatabase) {
            try {
                addDocumentDatabase(newLibraryName, nardocDatabase.clone());
            } catch (CloneNotSupportedException e) {
            	logger.warning(e.toString());
                e.printStackTrace();
            }
        }
    }

    private void addInternalLibrary(String internalLibraryName,
            Map<String, SimpleNardocDatabase> internalLibraries) {
        if (!getClass().desiredAssertionStatus()) {
            return;
        }
        try {
            PersistenceFactory factory = new XMLPersistenceFactory();

            if (!internalLibraries.containsKey(internalLibraryName)) {
                String internalLibraryResourcePath =
                    "com/rennelio/resource/libraries/" + internalLibraryName + ".xml";
                InputStream libraryStream =
                    getClass().getClassLoader().getResourceAsStream(internalLibraryResourcePath);
                PersistenceInput input = factory.createPersistenceInput(libraryStream);
                Persister<SimpleNardocDatabase> persister =
                    factory.createPersister(SimpleNardocDatabase.class);
                SimpleNardocDatabase nardocDatabase = persister.unpersist(input);
                if (nardocDatabase.getDatabaseType() == NardocType.NARRATIVE) {
                    addNarrativeLibrary(internalLibraries, internalLibraryName, nardocDatabase);
                } else if (nardocDatabase.getDatabaseType() == NardocType.DOCUMENT) {
                    addDocumentLibrary(internalLibraries, internalLibraryName, nardocDatabase);
                } else {
                    assert false;
                }
            }

        } catch (PersistenceException e) {
            e.printStackTrace();
        }
    }

    private Map<String, SimpleNardocDatabase> loadNarratives() {
        Map<String, SimpleNardocDatabase> narrativeLibraries =
            new LinkedHashMap<String, SimpleNardocDatabase>();
        String libPath = ApplicationProperties.getNarrativeLibraryPath();
        
        File fl = new File(libPath);
        String[] fileNames = fl.list(IMI_FILENAME_FILTER);
        if (fileNames != null && fileNames.length > 0) {
            for (String fileName : fileNames) {
                String libraryName = fileName.substring(0, fileName.length() - 4); // clip ".imi"
                File file = new File(libPath, fileName);
                try {
                    SimpleNardocDatabase nardocDatabase = SimpleNardocDatabase.from(file);
                    addNarrativeLibrary(narrativeLibraries, libraryName, nardocDatabase);
                } catch (PersistenceException e) {
                	logger.warning("Got exception, file: " + file + "; details:" + e.toString());
                    e.printStackTrace();
                }
            }
        }

        return narrativeLibraries;
    }

    
    
    private List<NardocDatabaseManagerListener> listeners() {
        ArrayList<NardocDatabaseManagerListener> list;
        synchronized (listeners) {
            list = new ArrayList<NardocDatabaseManagerListener>(listeners);
        }
        return list;
    }

    private void addNarrativeLibrary(
            Map<String, SimpleNardocDatabase> narrativeLibraries,
            String libraryName, SimpleNardocDatabase nardocDatabase) {
        narrativeLibraries.put(libraryName, nardocDatabase);
        for (NardocDatabaseManagerListener listener : listeners()) {
            listener.notifyDatabaseAdded(nardocDatabase, libraryName);
        }
    }

    private Map<String, SimpleNardocDatabase> loadDocuments() {
        Map<String, SimpleNardocDatabase> documentLibraries =
                    new LinkedHashMap<String, SimpleNardocDatabase>();
        String libPath = ApplicationProperties.getDocumentLibraryPath();
        File fl = new File(libPath);
        String[] fileNames = fl.list(IMI_FILENAME_FILTER);
        if (fileNames != null && fileNames.length > 0) {
            for (String fileName : fileNames) {
                String libraryName = fileName.substring(0, fileName.length() - 4);
                try {
                    SimpleNardocDatabase nardocDatabase =
                            SimpleNardocDatabase.from(new File(libPath, fileName));
                    addDocumentLibrary(documentLibraries, libraryName, nardocDatabase);
                } catch (PersistenceException e) {
                	logger.warning(e.toString());
                    e.printStackTrace();
                }
            }
        }
        return documentLibraries;
    }

    private void addDocumentLibrary(
            Map<String, SimpleNardocDatabase> documentLibraries,
            String libraryName, SimpleNardocDatabase nardocDatabase) {
        documentLibraries.put(libraryName, nardocDatabase);
        for (NardocDatabaseManagerListener listener : listeners()) {
            listener.notifyDatabaseAdded(nardocDatabase, libraryName);
        }
    }

    /**
     * Returns the currently selected Nardoc Database.
     * 
     * @return the currently selected Nardoc Database
     */
    public SimpleNardocDatabase getCurrentDatabase() {
        return currentNardocDatabase;
    }

    /**
     * Sets the currently selected Nardoc Database.
     * 
     * @param nardocDatabase
     *            the Nardoc Database selected
     * @param libraryName
     *            the name of the library the Nardoc Database is selected from
     */
    public void setCurrentDatabase(SimpleNardocDatabase nardocDatabase, String libraryName) {
        if (currentNardocDatabase == nardocDatabase) {
            // Do nothing since the database hasn't actually changed
            return;
        }
        SimpleNardocDatabase oldNardocDatabase = currentNardocDatabase;
        currentNardocDatabase = nardocDatabase;
        currentDatabaseName = libraryName;
        for (NardocDatabaseManagerListener listener : listeners()) {
            listener.notifyCurrentDatabaseChanged(oldNardocDatabase, currentNardocDatabase,
                currentDatabaseName);
        }
    }

    /**
     * Returns the currently selected category from the currently selected Nardoc Database.
     * 
     * @return the currently selected category
     */
    public Category getCurrentCategory() {
        return currentCategory;
    }

    /**
     * Sets the currently selected category from the currently selected Nardoc Database.
     * 
     * @param category
     *            the selected category
     */
    public void setCurrentCategory(Category category) {
        if (null != currentCategory && currentCategory.equals(category)) {
            return;
        }

        currentCategory = category;
        for (NardocDatabaseManagerListener listener : listeners()) {
            listener.notifyCurrentCategoryChanged(category);
        }
    }

    /**
     * Gets all databases.
     *
     * @return List of databases known to the library saver
     */
    public List<SimpleNardocDatabase> getAllDatabases() {
        return new ArrayList<SimpleNardocDatabase>(LibrarySaver.getInstance().getDatabases());
    }
    
    /**
     * Gets all databases of the given nardoc type.
     *
     * @param nardocType
     *         the document type
     *
     * @return List of databases of that type known to the library saver
     */
    public List<SimpleNardocDatabase> getAllDatabases(NardocType nardocType) {
         List<SimpleNardocDatabase> databases = new ArrayList<SimpleNardocDatabase>();
         List<SimpleNardocDatabase> allDBs = LibrarySaver.getInstance().getDatabases();
         for (SimpleNardocDatabase database : allDBs) {
             if (database.getDatabaseType().equals(nardocType)) {
                 databases.add(database);
             }
         }
        return databases;
    }
    
    /**
     * Returns the document library factory.
     *
     * @return the document library factory
     */
	public Factory<Map<String, SimpleNardocDatabase>> getDocumentLibraryFactory() {
		ApplicationContextFactory applicationContextFactory = RenneLio.getFactory();
        return applicationContextFactory.createDocumentLibraryFactory();
	}
	
	/**
     * Returns the narrative library factory.
     *
     * @return the narrative library factory
     */
	public Factory<Map<String, SimpleNardocDatabase>> getNarrativeLibraryFactory() {
		ApplicationContextFactory applicationContextFactory = RenneLio.getFactory();
        return applicationContextFactory.createNarrativeLibraryFactory();
	}

    /**
     * Gets the selected Database name
     * 
     * @return String current database name
     */
    public String getCurrentDatabaseName() {
      return currentDatabaseName;
    }

    private static class IMIFilenameFilter implements FilenameFilter {
        @Override
        public boolean accept(File dir, String name) {
            return name.endsWith(".imi");
        }
    }
    
    public void init() {
        loadNarratives();
    }
}
