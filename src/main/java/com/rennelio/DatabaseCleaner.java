/*
 * Batch-converts every XML database file in one fixed directory into the serialized form, writing
 * each result beside its source. main lists the directory and passes each .xml file to
 * convertToSerialized. That method reads the file into a SimpleNardocDatabase through
 * PersistenceUtils and writes it back under a new extension. A PersistenceException on one file is
 * printed and the loop moves on to the next file.
 */
package com.rennelio;

import com.rennelio.files.db.PersistenceUtils;
import com.rennelio.master.newmodel.NardocDatabase;
import com.rennelio.master.newmodel.SimpleNardocDatabase;
import com.rennelio.master.newmodel.persistence.PersistenceException;
import com.rennelio.master.newmodel.persistence.PersistenceOutput;
import com.rennelio.master.newmodel.persistence.Persister;
import com.rennelio.master.newmodel.persistence.xml.XMLPersistenceFactory;

import java.io.File;

public class DatabaseCleaner {
	public static void main(String[] args) {
		File me = new File("/Users/someuser/Desktop");
		File[] files = me.listFiles();
		for (File file : files) {
			String name = file.getName();
			
			if (name.endsWith(".xml")) {
				try {
					convertToSerialized(file);
				}
				catch (PersistenceException e) {
					e.printStackTrace();
				}
			}
		}
		System.exit(0);
	}
	
	private static void convertToXML(File file) throws PersistenceException {
		XMLPersistenceFactory factory = new XMLPersistenceFactory();
		
		System.out.println("Unpersisting " + file);
		NardocDatabase database = PersistenceUtils.read(SimpleNardocDatabase.class, file);
		
		Persister<NardocDatabase> persister = factory.createPersister(NardocDatabase.class);
		
		// Same renaming as below but to .xml, so report.imi becomes report.xml.
		file = new File(file.getParentFile(), file.getName().replaceFirst("\\.\\w+", ".xml"));
		
		PersistenceOutput output = factory.createPersistenceOutput(file);
		
		System.out.println("Persisting " + file);
		persister.persist(database, output);
	}
	
	private static void convertToSerialized(File file) throws PersistenceException {
		System.out.println("Unpersisting " + file);
		NardocDatabase database = PersistenceUtils.read(SimpleNardocDatabase.class, file);
		
		// Only the first dot followed by word characters is replaced, so report.xml becomes
		// report.imi in the same parent directory.
		file = new File(file.getParentFile(), file.getName().replaceFirst("\\.\\w+", ".imi"));
		
		System.out.println("Persisting " + file);
		((SimpleNardocDatabase) database).to(file);
	}
}
