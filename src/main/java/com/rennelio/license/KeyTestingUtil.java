package com.rennelio.license;

import com.rennelio.utilities.Exceptions;

/**
 * <code>KeyTestingUtil</code> is a class that generates non-secure but deterministic
 * {@link #generateRegistrationKey(License) registration keys} and {@link #validateKey(License, String)
 * validates}, them, these keys are therefore HIGHLY INSECURE.
 * 
 * But, <code>KeyTestingUtil</code> is really useful in that they provide deterministic and consistent values which
 * are easily comprehended, easy to test, and therefore ideal for testing.
 * 
 * Please use this util with caution - they're only pretty good at testing presence of keys, and not demonstrating security capabilities.
 */
public class KeyTestingUtil implements RegistrationKeyManager{

	/* (non-Javadoc)
	 * @see com.rennelio.license.RegistrationKeyValidator#validateKey(com.rennelio.license.License, java.lang.String)
	 */
	public boolean validateKey(License license, String registrationKey) {
		Exceptions.ensureNotNull(registrationKey, "registrationKey");
		return generateRegistrationKey(license).equals(registrationKey);
	}

	public String generateRegistrationKey(License license) {
		Exceptions.ensureNotNull(license, "license");
		return String.valueOf(license.getLicenseeName().hashCode()); 
	}	
}
