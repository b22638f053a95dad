/*
 * Tests License: the name and DEMO type it gets at construction, upgrade rules for null, bad and
 * valid keys and for an already full license, value equality and hashing, and Java serialization
 * of demo and full licenses. Full licenses come from createFullLicense, which upgrades a demo
 * license with a key made by KeyTestingUtil.
 */
package com.rennelio.license;

import com.rennelio.testing.TestingUtil;

import junit.framework.JUnit4TestAdapter;

import org.junit.Assert;
import org.junit.Test;

public class TLicenseTester {

    @Test
    public void testGetNameEqualsNamePassedToConstructor() {
        final License license = new License("joe");
        Assert.assertEquals("joe", license.getLicenseeName());
    }

    @SuppressWarnings("ConstantConditions")
    @Test(expected = IllegalArgumentException.class)
    public void testThatNullLicenseeNameThrowsException() {
        new License(null);
    }

    @Test
    public void testGetLicenseTypeEqualsTypePassedToConstructor() {
        final License license = new License("joe");
        Assert.assertEquals(LicenseType.DEMO, license.getLicenseType());
    }

    @SuppressWarnings("ConstantConditions")
    @Test(expected = InvalidKeyException.class)
    public void testThatUpgradeOfNullKeyThrowsException() throws InvalidKeyException {
        // A null key is reported as InvalidKeyException, not IllegalArgumentException.
        new License("joe").upgrade(new KeyTestingUtil(), null);
    }

    @Test(expected = IllegalStateException.class)
    public void testThatUpgradeOfFullLicenseThrowsException() throws InvalidKeyException {
        // Upgrading a full license raises IllegalStateException whatever key is given.
        createFullLicense().upgrade(new KeyTestingUtil(), "jai;sdjf");
    }

    @Test(expected = InvalidKeyException.class)
    public void testThatUpgradeOfDemoLicenseFailsWithInvalidKey() throws InvalidKeyException {
        final String registrationKey = "yoda";
        new License("joe").upgrade(new KeyTestingUtil(), registrationKey);
    }

    @Test
    public void testThatUpgradeOfDemoLicenseSucceedsWithValidKey() throws InvalidKeyException {
        // Passes if building a full license through a generated key throws nothing.
        createFullLicense();
    }

    @Test
    public void testThatUpgradedDemoLicenseIsFullLicense() throws InvalidKeyException {
        final License fullLicense = createFullLicense();
        Assert.assertEquals(LicenseType.FULL, fullLicense.getLicenseType());
    }

    @Test
    public void testThatUpgradedDemoLicenseHasSameNameAsDemoLicense() throws InvalidKeyException {
        final License fullLicense = createFullLicense();
        Assert.assertEquals("joe", fullLicense.getLicenseeName());
    }

    @Test
    public void testDemoLicenseEquality() {
        Assert.assertEquals(new License("joe"), new License("joe"));
    }

    @Test
    public void testDemoLicenseInequality() {
        // Names are compared case-sensitively, so Joe and joe differ.
        Assert.assertFalse(new License("Joe").equals(new License("joe")));
    }

    @Test
    public void testDemoLicenseHashCode() {
        Assert.assertEquals(Integer.valueOf(new License("joe").hashCode()), Integer.valueOf(new License("joe").hashCode()));
    }

    @Test
    public void testThatDemoLicenseIsSerializable() throws Exception {
        final License demoLicense = new License("joe");
        TestingUtil.testSerialization(demoLicense);
    }

    @Test
    public void testThatFullLicenseIsSerializable() throws Exception {
        final License fullLicense = createFullLicense();
        TestingUtil.testSerialization(fullLicense);
    }

    /**
     * Generates the key and upgrades with the same KeyTestingUtil, then returns the license that
     * upgrade gives back, which other tests check for FULL type and the original name.
     */
    private License createFullLicense() throws InvalidKeyException {
        final KeyTestingUtil util = new KeyTestingUtil();
        final License demoLicense = new License("joe");
        final String registrationKey = util.generateRegistrationKey(demoLicense);
        return demoLicense.upgrade(util, registrationKey);
    }

    public static junit.framework.Test suite() {
        return new JUnit4TestAdapter(TLicenseTester.class);
    }
}
