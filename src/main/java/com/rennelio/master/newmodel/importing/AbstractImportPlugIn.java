/*
 * Gives import plug-ins two default entry points that are defined in terms of each other, plus a
 * helper that reads a whole file into a string. A subclass overrides one of importNardocs or
 * importLibrary and inherits the other. If it overrides neither, the two defaults call each other
 * until the stack overflows.
 */
package com.rennelio.master.newmodel.importing;

import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.NardocDatabase;
import com.rennelio.master.newmodel.NardocType;
import com.rennelio.master.newmodel.SimpleNardocDatabase;
import com.rennelio.master.newmodel.persistence.PersistenceException;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;

public abstract class AbstractImportPlugIn implements ImportPlugIn {
    public Collection<Nardoc> importNardocs(Category baseCategory,
            String fileName, ProgressTracker tracker, NardocType nardocType)
            throws PersistenceException {
        // Imports into a database first, then returns its whole contents as a collection.
        return importLibrary(baseCategory, fileName, tracker, nardocType)
                .getAllNardocs();
    }

    public NardocDatabase importLibrary(Category baseCategory,
            String fileName, ProgressTracker tracker, NardocType nardocType)
            throws PersistenceException {
        Collection<Nardoc> list = importNardocs(baseCategory, fileName, tracker,
                nardocType);
        // The new database gets the requested type, and each imported nardoc is added in the order
        // the collection yields it.
        NardocDatabase db = new SimpleNardocDatabase(nardocType);
        for (Nardoc nardoc : list) {
            db.addNardoc(nardoc);
        }
        return db;
    }

    protected static String getFileData(String fileName)
            throws PersistenceException {
        try {
            InputStream fis = new BufferedInputStream(new FileInputStream(
                    fileName));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads one byte at a time until read() returns -1 at end of file; the buffered stream
            // keeps each read from going to the disk.
            for (int c = fis.read(); c >= 0; c = fis.read())
                out.write(c);
            out.flush();
            // Bytes are decoded with the platform default charset.
            return new String(out.toByteArray());
        } catch (IOException e) {
            // Any I/O failure, including a missing file, reaches the caller as a
            // PersistenceException.
            throw new PersistenceException(e);
        }
    }
}
