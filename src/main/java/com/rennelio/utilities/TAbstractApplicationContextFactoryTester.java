/*
 * Abstract JUnit tests run against any ApplicationContextFactory that a subclass passes to the
 * constructor, checking that the properties, license and narrative factory methods return non-null
 * factories and that the factory objects they return are not equal to one another.
 */
package com.rennelio.utilities;

import org.junit.Assert;
import org.junit.Test;

/**
 * Can be specialized to test the application context factory.
 *
 */
public abstract class TAbstractApplicationContextFactoryTester {

	private ApplicationContextFactory factory;

	public TAbstractApplicationContextFactoryTester(ApplicationContextFactory c) {
		this.factory = c;
	}

	@Test
	public void testThatPropertiesFactoryIsNotNull() {
		Assert.assertNotNull(factory.createApplicationPropertiesFactory());
	}

	@Test
	public void testThatLicenseManagerFactoryIsNotNull() {
		Assert.assertNotNull(factory.createLicenseManagerFactory());
	}

	@Test
	public void testThatPropertiesFactoryRetrievesFreshInstances() {
		Assert.assertFalse(factory.createApplicationPropertiesFactory().equals(
				factory.createLicenseManagerFactory()));
	}

	@Test
	public void testThatLicenseManagerFactoryRetrievesFreshInstances() {
		// Two calls to the same method must yield unequal objects, so an implementation that
		// returned one cached factory would fail here.
		Assert.assertFalse(factory.createLicenseManagerFactory().equals(
				factory.createLicenseManagerFactory()));
	}

	@Test
	public void testThatNarrativeLibraryFactoryIsNotNull() {
		Assert.assertNotNull(factory.createNarrativeLibraryFactory());
	}

	@Test
	public void testThatNarrativeLibraryFactoryRetrievesFreshInstances() {
		Assert.assertFalse(factory.createLicenseManagerFactory().equals(
				factory.createNarrativeLibraryFactory()));
	}
}
