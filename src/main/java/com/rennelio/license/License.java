package com.rennelio.license;

import java.io.Serializable;

/**
 * A <code>License</code> represents a user's rights to run the software.
 *
 * <code>License</code> is immutable.
 *
 */
public class License implements Serializable {
	/**
	 * The name of the licensee is stored as is, and not validated in any way
	 */
	private final String licenseeName;
	private final LicenseType licenseType;

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		return this.licenseeName.hashCode() + this.licenseType.hashCode();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object o) {
		if (o == null || getClass() != o.getClass()) {
			return false;
		} else {
			License that = (License) o;
			return this.licenseeName.equals(that.licenseeName) && this.licenseType == that.licenseType;
		}
	}

	/**
	 * Constructs a new <code>License</code> with a {@link LicenseType#DEMO demo} license.
	 * 
	 * @param licenseeName
	 *            the name of the person or entity associated with this <code>License</code>
	 */
	License(String licenseeName) {
		this(licenseeName, LicenseType.DEMO);
	}
	/**
	 * Constructs a new <code>License</code> with a particular type of license.
	 * 
	 * @param licenseeName
	 *            the name of the person or entity associated with this <code>License</code>
	 * @param licenseType
	 *            the {@link LicenseType license type} of this license
	 * @throws IllegalArgumentException
	 *             if the licensee name is null
	 * @throws IllegalArgumentException
	 *             if the license type is null
	 */
	public License(String licenseeName, LicenseType licenseType) {
		if(licenseeName == null) {
			throw new IllegalArgumentException("The licensee name cannot be null.");
		}
		if(licenseType == null) {
			throw new IllegalArgumentException("The license type cannot be null.");
		}
		this.licenseeName = licenseeName;
		this.licenseType = licenseType;
	}

	/**
	 * @return the name of the licensee of this <code>License</code>.  The name is exactly as it was passed in when
	 * this <code>License</code> was constructed.
	 */
	public String getLicenseeName() {
		return this.licenseeName;
	}

	/**
	 * @return the {@link LicenseType license type}
	 */
	public LicenseType getLicenseType() {
		return this.licenseType;
	}
	/**
	 * Upgrades a particular <code>License</code> into a full license.
	 * 
	 * @param validator
	 *            the validator to use
	 * @param registrationKey
	 *            the supposedly valid key
	 * @throws InvalidKeyException
	 *             if the key is not valid
	 * @throws IllegalStateException
	 *             if the <code>License</code> is already a full license
	 * @return a <code>License</code>, which is guaranteed to be full.
	 */
	License upgrade(RegistrationKeyValidator validator, String registrationKey) throws InvalidKeyException{
		if(registrationKey == null) {
			throw new InvalidKeyException("null is not a valid registration key.");
		}
		if(this.getLicenseType() == LicenseType.FULL) {
			throw new IllegalStateException("A full license cannot be upgraded to a full license, because it's already a full license!");
		}
		if(!validator.validateKey(this, registrationKey)) {
			throw new InvalidKeyException("The registration key " + registrationKey + " is invalid.");
		}
		return new License(this.licenseeName, LicenseType.FULL);
	} 
	
	/**
	 * Generates a <code>String</code> representation
	 */
	@Override
	public String toString() {
		return "License(" + this.licenseeName + ',' + this.licenseType + ')';
	}
 
	private static final long serialVersionUID = 6902492618167475940L;	
	
}
