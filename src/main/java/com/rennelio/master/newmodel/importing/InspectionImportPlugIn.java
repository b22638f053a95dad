/*
 * Loads a saved inspection file, takes its nardocs of the requested type, and inserts them with
 * the given base category into a new database of that type.
 */
package com.rennelio.master.newmodel.importing;

import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.Inspection;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.NardocDatabase;
import com.rennelio.master.newmodel.NardocType;
import com.rennelio.master.newmodel.SimpleNardocDatabase;
import com.rennelio.master.newmodel.persistence.PersistenceException;

import java.io.File;
import java.util.Collection;

public class InspectionImportPlugIn extends AbstractImportPlugIn {

    public String getMenuName() {
        return "From Inspection";
    }

    public String[] getExtensions() {
        // Shares the .imi extension with the library importer; only the menu name and description
        // tell the two apart.
        return new String[] { ".imi" };
    }

    public String getExtensionDescription() {
        return "RenneLio Inspection";
    }

    @Override
    public NardocDatabase importLibrary(Category baseCategory, String fileName,
            ProgressTracker tracker, NardocType nardocType)
            throws PersistenceException {
        File file = new File(fileName);
        // The progress tracker is not used; the inspection is loaded in a single call.
        Inspection inspection = Inspection.from(file);

        Collection<Nardoc> collection = inspection.getNardocs(nardocType);
        SimpleNardocDatabase database = new SimpleNardocDatabase(nardocType);
        // The base category is handed to the insert together with the collection; nothing else in
        // this method uses it.
        database.insertNardocs(baseCategory, collection);
        return database;
    }

}
