/*
 * Shared JUnit tests for any RegistrationKeyManager: a subclass passes its manager to the
 * constructor and inherits every test, covering null arguments, key generation and a
 * generate-then-validate round trip.
 */
package com.rennelio.license;

import org.junit.Assert;
import org.junit.Test;

public abstract class TAbstractRegistrationKeyManagerTester {

    private final RegistrationKeyManager manager;

    protected TAbstractRegistrationKeyManagerTester(final RegistrationKeyManager keyManager) {
        manager = keyManager;
    }

    @SuppressWarnings("ConstantConditions")
    @Test(expected = IllegalArgumentException.class)
    public void testThatGeneratingKeyForNullLicenseFails() {
        manager.generateRegistrationKey(null);
    }

    @Test
    public void testThatGeneratingKeyForValidLicenseDoesNotThrowException() {
        final License demoLicense = new License("joe");
        // Passes as long as generation throws nothing; the key itself is not checked here.
        manager.generateRegistrationKey(demoLicense);
    }

    @Test
    public void testGeneratedKeyForValidLicenseNotNull() {
        final License demoLicense = new License("joe");
        Assert.assertTrue(manager.generateRegistrationKey(demoLicense) != null);
    }

    @SuppressWarnings("ConstantConditions")
    @Test(expected = IllegalArgumentException.class)
    public void testThatValidationWithNullLicenseFails() {
        manager.validateKey(null, "yoda");
    }

    @SuppressWarnings("ConstantConditions")
    @Test(expected = IllegalArgumentException.class)
    public void testThatValidationWithNullKeyFails() {
        manager.validateKey(new License("joe"), null);
    }

    @Test
    public void testThatValidationWithInvalidKeyFails() {
        // A malformed key must give false, not an exception.
        Assert.assertFalse(manager.validateKey(new License("joe"), "yoda"));
    }

    @Test
    public void testThatValidationWithValidKeySucceeds() {
        final License demoLicense = new License("John Doe");
        // A key generated for a license must validate against that same license.
        Assert.assertTrue(manager.validateKey(demoLicense, manager.generateRegistrationKey(demoLicense)));
    }
}
