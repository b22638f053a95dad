package com.rennelio;

import com.rennelio.gui.MainFrame;
import com.rennelio.license.LicenseManager;
import com.rennelio.master.newmodel.SimpleNardocDatabase;
import com.rennelio.utilities.ApplicationContextFactory;
import com.rennelio.utilities.Exceptions;
import com.rennelio.utilities.ProductionApplicationContextFactory;
import com.swabunga.spell.engine.SpellDictionary;
import com.swabunga.spell.engine.SpellDictionaryHashMap;
import com.swabunga.spell.swing.JTextComponentSpellChecker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Map;

/**
 * The Class RenneLio.
 */
public final class RenneLio implements PropertiesFactory {

	/**
	 * The instance.
	 */
	private static RenneLio instance;

	/**
	 * The factory.
	 */
	private static ApplicationContextFactory factory = new ProductionApplicationContextFactory();

	/**
	 * The properties.
	 */
	private ApplicationProperties properties;

	/**
	 * The license manager.
	 */
	private LicenseManager licenseManager;

	/**
	 * The JFrame of the parent window.
	 */
	private MainFrame mainFrame;

	/**
	 * The application's manager.
	 */
	private ApplicationManager appManager;

	/**
	 * The Interactive <code>Map</code> of all available EU's.
	 */
	private Map<String, SimpleNardocDatabase> narrativeLibraries;

	/**
	 * The Document <code>Map</code> of all available EU's.
	 */
	private Map<String, SimpleNardocDatabase> documentLibraries;

	private static final String dictionaryFile = "dict/english.0";
	private SpellDictionary dictionary;
	private JTextComponentSpellChecker sc;

	/**
	 * Use this method instead of calling getInstance().getProperties...... etc.
	 * 
	 * @param propertyName name of the property
	 * 
	 * @return property value
	 */
	public static String S(String propertyName) {
		return getInstance().getProperties().getBundle().getString(propertyName);
	}

	/**
	 * Constructor. The <code>RenneLio</code> is a singleton.
	 */
	private RenneLio() {
	}

	/**
	 * Returns the application context factory used to create the root object for
	 * each subsystem.
	 * 
	 * @return the application's context factory
	 */
	public static ApplicationContextFactory getFactory() {
		return factory;
	}

	/**
	 * Singleton accessor.
	 * 
	 * @return the unique instance of this class
	 */
	public static RenneLio getInstance() {
		if (instance == null)
			instance = new RenneLio();
		return instance;
	}

	/**
	 * Returns the application license manager.
	 * 
	 * @return this application's license manager
	 */
	public LicenseManager getLicenseManager() {
		if (licenseManager == null)
			licenseManager = (LicenseManager) factory.createLicenseManagerFactory().createInstance();
		return licenseManager;
	}

	public ApplicationProperties getProperties() {
		if (properties == null)
			properties = (ApplicationProperties) factory.createApplicationPropertiesFactory().createInstance();
		return properties;
	}

	/**
	 * Sets an application factory.
	 * 
	 * @param f a non-null
	 */
	@Deprecated
	public static void setApplicationContextFactory(ApplicationContextFactory f) {
		Exceptions.ensureNotNull(f, "f");
		factory = f;
		// we need to re-create the instance with the new factory
		instance = null;
	}

	/**
	 * Gets main frame.
	 * 
	 * @return this JFrame correspondent to the parent window
	 */
	public MainFrame getMainFrame() {
		return mainFrame;
	}

	/**
	 * Sets the main frame.
	 * 
	 * @param frame parent JFrame
	 */
	public void setMainFrame(MainFrame frame) {
		mainFrame = frame;
	}

	public Map<String, SimpleNardocDatabase> getNarrativeLibraries() {
		if (narrativeLibraries == null)
			narrativeLibraries = (Map) factory.createNarrativeLibraryFactory().createInstance();
		return narrativeLibraries;
	}

	public Map<String, SimpleNardocDatabase> getDocumentLibraries() {
		if (documentLibraries == null)
			documentLibraries = (Map) factory.createDocumentLibraryFactory().createInstance();
		return documentLibraries;
	}

	public JTextComponentSpellChecker getSpellChecker() {
		try {
			File dict = new File(dictionaryFile);
			if (dict.exists()) {
				dictionary = new SpellDictionaryHashMap(dict);
			}
			else {
				ClassLoader threadClassLoader = this.getClass().getClassLoader();
				URL url;
				if (threadClassLoader != null) {
					url = threadClassLoader.getResource(dictionaryFile);
				}
				else {
					url = ClassLoader.getSystemResource(dictionaryFile);
				}
				if (url == null)
					return null;

				dictionary = new SpellDictionaryHashMap(new BufferedReader(new InputStreamReader(url.openStream())));
			}

			sc = new JTextComponentSpellChecker(dictionary);
		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return sc;
	}

	public ApplicationManager getApplicationManager() {
		if (appManager == null) {
			appManager = new ApplicationManager();
		}
		return appManager;
	}
}
