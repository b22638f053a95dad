package com.rennelio.license;

import com.rennelio.ApplicationProperties;
import com.rennelio.RenneLio;
import com.rennelio.utilities.Exceptions;

/**
 * The <code>LicenseManager</code> is the central place to access and configure <code>License</code> objects.
 * 
 * It's responsible for loading and upgrading a <code>License</code> object based on the information stored in the
 * {@link ApplicationProperties} object.  The current <code>License</code> is kept in a <code>volatile</code> field.
 * 
 *
 */
public final class LicenseManager {
	private final ApplicationProperties properties;
	private final RegistrationKeyValidator keyValidator;
	private volatile License license = null;

	/**
	 * Constructs a new <code>LicenseManager</code> and upgrades the <code>License</code> based on the
	 * {@link ApplicationProperties}.  The <code>ApplicationProperties</code> is obtained from the {@link RenneLio} singleton.
	 */
	public LicenseManager(RegistrationKeyValidator v) {
		this.properties = RenneLio.getInstance().getProperties();
		Exceptions.ensureNotNull(this.properties, "ApplicationProperties");
		Exceptions.ensureNotNull(this.properties, "RegistrationKeyValidator");
		this.keyValidator = v;
		setupLicense();
	}
	
	/**
	 * Loads the {@link License} by checking the {@link ApplicationProperties} for the licensee name and
	 * registration key.
	 * <p>
	 * This method is intended to be used in a manner such as:
	 * <pre>
	 * public constructor() {
	 *    setupLicense();
	 * }
	 * </pre>
	 * This code will load all information from the {@link ApplicationProperties} into the <code>LicenseManager</code>,
	 * and call the {@link #getLicense()} method will be able to access the license.
	 * 
	 * But if the <code>ApplicationProperties</code> changes, this <code>License</code> won't change unless <code>setupLicense()</code> is
	 * called again.  And there's also no notification feature so it's assumed this is a somewhat advanced bootstrapping class, only to be
	 * used by the program boot-strapping
	 */
	private void setupLicense() {
		this.license = new License(this.properties.getLicenseeName());
		String registrationKey = this.properties.getRegistrationKey();
		try {
			this.license = this.license.upgrade(this.keyValidator, registrationKey);	
		} catch (InvalidKeyException e) {}		
	}
	
	/**
	 * Obtains the current {@link License}
	 * 
	 * @return a <code>License</code> object
	 */
	public License getLicense() {
		return this.license;
	}
	
	/**
	 * Upgrades the current {@link License} using a registration key.
	 * 
	 * @param registrationKey
	 *            a valid key
	 * @throws InvalidKeyException
	 *             if the key is invalid.
	 */
	public void upgradeLicense(String registrationKey) throws InvalidKeyException {
		this.license = getLicense().upgrade(keyValidator, registrationKey);
		this.properties.setRegistrationKey(registrationKey);
	}
	
	/**
	 * Upgrades the current {@link License} using a registration key.
	 * 
	 * @param name
	 *            the new licensee name
	 * @param registrationKey
	 *            a valid key
	 * @throws InvalidKeyException
	 *             if the key is invalid.
	 */
	public void upgradeLicense(String name, String registrationKey) throws InvalidKeyException {
		License newLicense = new License(name);
		this.license = newLicense.upgrade(keyValidator, registrationKey);
		this.properties.setLicenseeName(name);
		this.properties.setRegistrationKey(registrationKey);
	}
		
	
	/**
	 * Sets up a temporary license for the program to use.  This <code>License</code> is completely decoupled from
	 * this <code>Manager</code>; it is up to the callers to manage this <code>License</code> object.
	 * 
	 * @param name
	 * @return a new <code>License</code>
	 */
	public License getTemporaryLicense(String name) {
		return new License(name);
	}
		
	/**
	 * Obtains the validator being used by this <code>LicenseManager</code>
	 * 
	 * @return a {@link RegistrationKeyValidator}
	 */
	public RegistrationKeyValidator getRegistrationKeyValidator() {
		return this.keyValidator;
	}	
}
