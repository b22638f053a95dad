/*
 * Imports a whole saved library by loading the file as a database and copying it, with the given
 * base category, into a new database of the requested nardoc type.
 */
package com.rennelio.master.newmodel.importing;

import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.NardocDatabase;
import com.rennelio.master.newmodel.NardocType;
import com.rennelio.master.newmodel.SimpleNardocDatabase;
import com.rennelio.master.newmodel.persistence.PersistenceException;

import java.io.File;

public class NardocDatabaseImportPlugIn extends AbstractImportPlugIn {

    public String getMenuName() {
        return "From Library";
    }

    public String[] getExtensions() {
        return new String[] { ".imi" };
    }

    public String getExtensionDescription() {
        return "RenneLio Library";
    }

	@Override
	public NardocDatabase importLibrary(Category baseCategory, String fileName,
			ProgressTracker tracker, NardocType nardocType) throws PersistenceException {
		File file = new File(fileName);
		// The loaded source keeps its own stored type; only the returned database carries
		// nardocType, and the tracker is not consulted.
		SimpleNardocDatabase sourceDatabase = SimpleNardocDatabase.from(file);
		SimpleNardocDatabase database = new SimpleNardocDatabase(nardocType);
		database.insertDatabase(baseCategory, sourceDatabase);
		return database;
	}

}
