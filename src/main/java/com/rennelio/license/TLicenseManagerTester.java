/*
 * Tests LicenseManager built on KeyTestingUtil: the license it starts with, rejection of a bad
 * key, acceptance of a key generated for its own license, and whether an upgrade is seen by a
 * manager created afterward.
 */
package com.rennelio.license;

import com.rennelio.ApplicationProperties;
import com.rennelio.RenneLio;

import junit.framework.JUnit4TestAdapter;

import org.junit.Assert;
import org.junit.Test;

public class TLicenseManagerTester {

    @Test
    public void testThatLicenseIsNotNull() {
        Assert.assertNotNull(new LicenseManager(new KeyTestingUtil()));
    }

    @Test
    public void testThatLicenseNameMatchesPropertiesValue() {
        // The starting licensee name must match the one in the properties of the application
        // singleton.
        Assert.assertEquals(
                new LicenseManager(new KeyTestingUtil()).getLicense().getLicenseeName(),
                RenneLio.getInstance().getProperties().getLicenseeName());
    }

    @Test(expected = InvalidKeyException.class)
    public void testThatUpgradingLicenseFailsWithWrongKey() throws InvalidKeyException {
        final LicenseManager licenseManager = new LicenseManager(new KeyTestingUtil());
        // A key not produced for this license must raise InvalidKeyException.
        licenseManager.upgradeLicense("@invalid_license");
    }

    @Test
    public void testThatUpgradingLicenseSuccessWithRightKey() throws InvalidKeyException {
        final RegistrationKeyManager keyManager = new KeyTestingUtil();
        final LicenseManager licenseManager = new LicenseManager(keyManager);
        licenseManager.upgradeLicense(keyManager.generateRegistrationKey(licenseManager.getLicense()));
    }

    ApplicationProperties getProperties() {
        final ApplicationProperties properties = new ApplicationProperties();
        properties.setLicenseeName("John Doe");
        return properties;
    }

    @Test
    public void testThatUpgradingLicenseIsPersisent() throws Exception {
        final RegistrationKeyManager keyManager = new KeyTestingUtil();
        final LicenseManager licenseManager = new LicenseManager(keyManager);
        licenseManager.upgradeLicense(keyManager.generateRegistrationKey(licenseManager.getLicense()));
        // A second manager built after the upgrade must report an equal license, so the upgraded
        // state has to outlive the first instance.
        Assert.assertEquals(licenseManager.getLicense(), new LicenseManager(new KeyTestingUtil()).getLicense());
    }

    public static junit.framework.Test suite() {
        return new JUnit4TestAdapter(TLicenseManagerTester.class);
    }
}
