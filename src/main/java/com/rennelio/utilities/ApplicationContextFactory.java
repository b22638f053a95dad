package com.rennelio.utilities;

import com.rennelio.ApplicationProperties;
import com.rennelio.license.LicenseManager;
import com.rennelio.master.newmodel.SimpleNardocDatabase;

import java.util.Map;

/**
 * Given an application context, that is a set of external variabiles that may influence the
 * application, this interface simply reifyes this set as a set of factories.
 *
 */
public interface ApplicationContextFactory {
	
	Factory<ApplicationProperties> createApplicationPropertiesFactory();
	
	Factory<LicenseManager> createLicenseManagerFactory();
	
	Factory<Map<String, SimpleNardocDatabase>> createNarrativeLibraryFactory();
	
	Factory<Map<String, SimpleNardocDatabase>> createDocumentLibraryFactory();

	Factory<Map<String, SimpleNardocDatabase>> createAllLibrariesFactory();
}
