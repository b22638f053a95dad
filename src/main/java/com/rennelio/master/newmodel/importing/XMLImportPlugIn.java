/*
 * Imports a library stored as XML: it asks the XML persistence factory for an input on the file
 * and a NardocDatabase persister, then unpersists the database from that input.
 */
package com.rennelio.master.newmodel.importing;

import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.NardocDatabase;
import com.rennelio.master.newmodel.NardocType;
import com.rennelio.master.newmodel.persistence.PersistenceException;
import com.rennelio.master.newmodel.persistence.PersistenceInput;
import com.rennelio.master.newmodel.persistence.Persister;
import com.rennelio.master.newmodel.persistence.xml.XMLPersistenceFactory;

import java.io.File;

public class XMLImportPlugIn extends AbstractImportPlugIn {

    public String getMenuName() {
        return "From XML";
    }

    public String[] getExtensions() {
        return new String[] { ".xml" };
    }

    @Override
    public NardocDatabase importLibrary(Category baseCategory, String fileName,
            ProgressTracker tracker, NardocType nardocType)
            throws PersistenceException {
        XMLPersistenceFactory factory = new XMLPersistenceFactory();
        PersistenceInput input = factory.createPersistenceInput(new File(
                fileName));
        Persister<NardocDatabase> persister = factory
                .createPersister(NardocDatabase.class);
        // The database comes back as stored; baseCategory, nardocType and tracker are not used
        // here, unlike the importers that build a new database of the requested type.
        return persister.unpersist(input);
    }

    public String getExtensionDescription() {
        return "RenneLio XML";
    }

}
