/*
 * Keeps one entry per database that NardocDatabaseManager reports, pairing the database with the
 * file it is saved to and a dirty flag. The shared instance registers itself with the manager when
 * the class loads, and add, rename and remove events create, re-point or drop entries. Each entry
 * also watches its own database, so any nardoc, category, heading or attachment change sets its
 * flag. Calling save writes the flagged entries, or all of them, to their files, and leaves the
 * flag set when a write fails so that the next save tries again.
 */
package com.rennelio.controller;

import com.rennelio.manager.NardocDatabaseManager;
import com.rennelio.manager.NardocDatabaseManagerListenerAdapter;
import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.CategoryAttachment;
import com.rennelio.master.newmodel.Heading;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.NardocDatabase;
import com.rennelio.master.newmodel.NardocDatabaseWatcher;
import com.rennelio.master.newmodel.NardocType;
import com.rennelio.master.newmodel.SimpleNardocDatabase;
import com.rennelio.master.newmodel.persistence.PersistenceException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

/**
 *         Tracks the libraries known to the database manager.
 *         Marks a library dirty on any change event; dirty libraries are written out by save.
 */

public class LibrarySaver extends NardocDatabaseManagerListenerAdapter {

    private static final Logger logger = Logger.getLogger(LibraryEntry.class.getName());

    private static final List<LibraryEntry> LIBRARY_ENTRIES = Collections.synchronizedList(new ArrayList<LibraryEntry>());

    /**
     * This must be declared after LIBRARY_ENTRIES and before the static block, because static
     * initializers run in textual order and the block below registers this instance.
     */
    private static final LibrarySaver INSTANCE = new LibrarySaver();

    static {
        // Registration happens once, when the class is first initialized, so no events arrive
        // before some code touches LibrarySaver.
        NardocDatabaseManager.getInstance().addListener(INSTANCE);
    }

    public static LibrarySaver getInstance() {
        return INSTANCE;
    }

    @Override
    public void notifyDatabaseAdded(SimpleNardocDatabase nardocDatabase, String libraryName) {
        // The lookup and the add share one lock, so two concurrent add events for the same
        // database still produce only one entry.
        synchronized(LIBRARY_ENTRIES) {
            LibraryEntry libraryEntry = getLibrarySaver(nardocDatabase);
            if(null == libraryEntry) {
                LIBRARY_ENTRIES.add(new LibraryEntry(nardocDatabase, libraryName));
            }
        }
    }

    @Override
    public void notifyDatabaseRenamed(String oldName, SimpleNardocDatabase nardocDatabase, String newName) {
        LibraryEntry libraryEntry = getLibrarySaver(nardocDatabase);
        if(null != libraryEntry) {
            // The file under the old name is deleted, and the entry is marked dirty so that the
            // next save writes the library under the new name.
            libraryEntry.fileToSave.delete();

            libraryEntry.renameTo(newName);
            libraryEntry.dirty = true;
        } else {
            // A rename for a database with no entry is handled as a new library under its new
            // name.
            notifyDatabaseAdded(nardocDatabase, newName);
        }
    }

    @Override
    public void notifyDatabaseRemoved(SimpleNardocDatabase nardocDatabase, String libraryName) {
        LibraryEntry libraryEntry = getLibrarySaver(nardocDatabase);
        if(null != libraryEntry) {
            // The saved file is deleted along with the entry, so a removed library is never
            // written again.
            libraryEntry.fileToSave.delete();
            synchronized(LIBRARY_ENTRIES) {
                LIBRARY_ENTRIES.remove(libraryEntry);
            }
        }
    }

    /**
     * Matching is by reference identity, not equals, so each database object has at most one
     * entry.
     */
    private static LibraryEntry getLibrarySaver(final SimpleNardocDatabase nardocDatabase) {
        for(LibraryEntry libraryEntry : LIBRARY_ENTRIES) {
            if(libraryEntry.database == nardocDatabase) {
                return libraryEntry;
            }
        }
        return null;
    }

    public static void save(boolean saveAll) {
        synchronized(LIBRARY_ENTRIES) {
            for(LibraryEntry libraryEntry : LIBRARY_ENTRIES) {
                if(saveAll || libraryEntry.dirty) {
                    try {
                        // The flag is cleared before the write, so a change that arrives while
                        // writing marks the entry dirty again and is not lost.
                        libraryEntry.dirty=false;
                        libraryEntry.database.to(libraryEntry.fileToSave);
                    } catch (PersistenceException e) {
                        // A failed write restores the flag, so the next save retries this library.
                        libraryEntry.dirty=true;
                        logger.warning(e.toString());
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * @return list of simple databases.
     */
    public List<SimpleNardocDatabase> getDatabases() {
        // A new list is returned, so callers that change it do not affect the tracked entries.
        List<SimpleNardocDatabase> result = new ArrayList<SimpleNardocDatabase>();
        for(LibraryEntry libraryEntry : LIBRARY_ENTRIES) {
            result.add(libraryEntry.database);
        }    
        return result;
    }
    
    private class LibraryEntry implements NardocDatabaseWatcher {
        final SimpleNardocDatabase database;
        File fileToSave;
        boolean dirty;

        LibraryEntry(SimpleNardocDatabase database, final String databaseName) {
            this.database = database;
            // A new entry starts dirty, so the first save always writes it.
            this.dirty = true;
            renameTo(databaseName);
            database.addWatcherBypassNotify(this);
        }

        @Override
        public void notifyNardocAdded(final NardocDatabase database, final Nardoc nardoc) {
            dirty = true;
        }

        @Override
        public void notifyNardocRemoved(final NardocDatabase database, final Nardoc nardoc) {
            dirty = true;
        }

        @Override
        public void notifyNardocUpdated(final NardocDatabase database, final Nardoc oldNardoc, final Nardoc newNardoc) {
            dirty = true;
        }

        @Override
        public void notifyNardocUpdated(final NardocDatabase database, final Nardoc oldNardoc, final Nardoc newNardoc, final Object owner) {
            dirty = true;
        }

        @Override
        public void notifyCategoryAdded(final NardocDatabase database, final Category category) {
            dirty = true;
        }

        @Override
        public void notifyCategoryRemoved(final NardocDatabase database, final Category category) {
            dirty = true;
        }

        @Override
        public void notifyCategoryRenamed(final NardocDatabase database, final Category oldCategory, final Category newCategory) {
            dirty = true;
        }

        @Override
        public void notifyHeadingAdded(final NardocDatabase database, final Heading heading) {
            dirty = true;
        }

        @Override
        public void notifyHeadingRemoved(final NardocDatabase database, final Heading heading) {
            dirty = true;
        }

        @Override
        public void notifyHeadingRenamed(final NardocDatabase database, final Heading oldHeading, final Heading newHeading) {
            dirty = true;
        }

        @Override
        public void notifyAttachmentAdded(final NardocDatabase database, final Category category, final CategoryAttachment attachment) {
            dirty = true;
        }

        @Override
        public void notifyAttachmentRemoved(final NardocDatabase database, final Category category, final CategoryAttachment attachment) {
            dirty = true;
        }

        public void renameTo(final String databaseName) {
            // NARRATIVE databases use the narrative library file, and every other type uses the
            // document library file.
            if(database.getDatabaseType() == NardocType.NARRATIVE) {
                fileToSave = NardocDatabaseManager.getNarrativeLibraryFileByName(databaseName);
            } else {
                fileToSave = NardocDatabaseManager.getDocumentLibraryFileByName(databaseName);
            }
        }

    }

}
