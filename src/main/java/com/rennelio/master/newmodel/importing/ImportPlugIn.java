/*
 * Declares what one import format offers: a menu label, file extensions and their description for
 * choosing a file, and two ways to import a file under a base category as a given nardoc type.
 */
package com.rennelio.master.newmodel.importing;

import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.NardocDatabase;
import com.rennelio.master.newmodel.NardocType;
import com.rennelio.master.newmodel.persistence.PersistenceException;

import java.util.Collection;

public interface ImportPlugIn {
    public String getMenuName();
    
    public String[] getExtensions();
    
    public String getExtensionDescription();

    /**
     * Returns a plain collection rather than a database; importLibrary is the non-deprecated form
     * of the same import.
     */
    @Deprecated
    public Collection<Nardoc> importNardocs(Category baseCategory, String fileName, ProgressTracker tracker, NardocType nardocType)
            throws PersistenceException;

    public NardocDatabase importLibrary(Category baseCategory, String fileName, ProgressTracker tracker, NardocType nardocType)
            throws PersistenceException;
}
