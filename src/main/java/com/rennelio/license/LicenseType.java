package com.rennelio.license;

/**
 * A <code>LicenseType</code> indicates the level of authorization a user might have with the application.
 * 
*/
public enum LicenseType { 
	/**
	 * The <em>demo</em> license
	 */
	DEMO,
	/**
	 * The <em>full</em> license
	 */
	FULL 

}
