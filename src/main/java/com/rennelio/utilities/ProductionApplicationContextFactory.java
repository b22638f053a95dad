/*
 * Production application context: its constructor registers itself, the library saver and the
 * application's database listener with the database manager, and only then calls init on it. The
 * added and removed notifications sort each library by its type into a narrative map or a document
 * map, both static and shared by all instances. The factories it returns build fresh properties
 * and license managers on each call, hand out the shared maps themselves, or merge both into a new
 * map.
 */
package com.rennelio.utilities;

import com.rennelio.ApplicationManager;
import com.rennelio.ApplicationProperties;
import com.rennelio.controller.LibrarySaver;
import com.rennelio.license.LicenseManager;
import com.rennelio.license.ProductionKeyManager;
import com.rennelio.manager.NardocDatabaseManager;
import com.rennelio.manager.NardocDatabaseManagerListenerAdapter;
import com.rennelio.master.newmodel.NardocType;
import com.rennelio.master.newmodel.SimpleNardocDatabase;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Creates factories for getting constant components.
 * 
 * For each application context, there should be a specialization of this factory.
 * Thus, we can pick the right settings for each component.
 * 
 *
 */
public class ProductionApplicationContextFactory extends
		NardocDatabaseManagerListenerAdapter implements
		ApplicationContextFactory {

	private static final Logger logger = Logger
			.getLogger(ProductionApplicationContextFactory.class.getName());

	/**
	 * Keyed by library name; being static, every instance of this factory reads and fills the same
	 * map.
	 */
	static private Map<String, SimpleNardocDatabase> narrativeLibraries = new HashMap<String, SimpleNardocDatabase>();
	static private Map<String, SimpleNardocDatabase> documentLibraries = new HashMap<String, SimpleNardocDatabase>();

	public ProductionApplicationContextFactory() {
		NardocDatabaseManager manager = NardocDatabaseManager.getInstance();
		manager.addListener(this);
		manager.addListener(LibrarySaver.getInstance());
		manager.addListener(ApplicationManager.getNardocDatabaseListener());
		manager.init();
	}

	@Override
	public Factory<ApplicationProperties> createApplicationPropertiesFactory() {
		return new Factory<ApplicationProperties>() {
			@Override
			public ApplicationProperties createInstance() {
				return new ApplicationProperties(ApplicationProperties.PersistenceMode.FILE);
			}
		};
	}

	@Override
	public Factory<LicenseManager> createLicenseManagerFactory() {
		return new Factory<LicenseManager>() {
			@Override
			public LicenseManager createInstance() {
				return new LicenseManager(new ProductionKeyManager());
			}
		};
	}

	@Override
	public Factory<Map<String, SimpleNardocDatabase>> createNarrativeLibraryFactory() {
		return new Factory<Map<String, SimpleNardocDatabase>>() {
			@Override
			public Map<String, SimpleNardocDatabase> createInstance() {
				return narrativeLibraries;
			}
		};
	}

	@Override
	public Factory<Map<String, SimpleNardocDatabase>> createDocumentLibraryFactory() {
		return new Factory<Map<String, SimpleNardocDatabase>>() {
			@Override
			public Map<String, SimpleNardocDatabase> createInstance() {
				return documentLibraries;
			}
		};
	}

	@Override
	public Factory<Map<String, SimpleNardocDatabase>> createAllLibrariesFactory() {
		// Builds a new map on each call; document libraries are copied second, so a name present
		// in both maps resolves to the document library, e.g. "X" in both gives the document
		// entry.
		return new Factory<Map<String, SimpleNardocDatabase>>() {
			@Override
			public Map<String, SimpleNardocDatabase> createInstance() {
				Map<String, SimpleNardocDatabase> map = new HashMap<String, SimpleNardocDatabase>();
				map.putAll(narrativeLibraries);
				map.putAll(documentLibraries);
				return map;
			}
		};
	}

	@Override
	public void notifyDatabaseAdded(SimpleNardocDatabase nardocDatabase,
			String libraryName) {
		// Databases of any type other than narrative or document are ignored.
		if (NardocType.NARRATIVE == nardocDatabase.getDatabaseType()) {
			narrativeLibraries.put(libraryName, nardocDatabase);
			System.out.println("ADDING NARRATIVE -->" + libraryName + "<-->" + nardocDatabase);
		} else if (NardocType.DOCUMENT == nardocDatabase.getDatabaseType()) {
			System.out.println("ADDING DOC -->" + libraryName + "<-->" + nardocDatabase);
			documentLibraries.put(libraryName, nardocDatabase);
		}
	}

	/**
	 * Removes by name only from the map that matches the database's type.
	 */
	@Override
	public void notifyDatabaseRemoved(SimpleNardocDatabase nardocDatabase, String libraryName) {
		if (NardocType.NARRATIVE == nardocDatabase.getDatabaseType()) {
			narrativeLibraries.remove(libraryName);
		} else if (NardocType.DOCUMENT == nardocDatabase.getDatabaseType()) {
			documentLibraries.remove(libraryName);
		}
	}
}
