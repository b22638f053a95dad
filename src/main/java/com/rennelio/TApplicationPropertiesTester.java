package com.rennelio;

import java.util.Random;

import junit.framework.JUnit4TestAdapter;

import org.junit.Assert;
import org.junit.Test;

public class TApplicationPropertiesTester {

    Random random = new Random();

    /**
     * Whenever we create a new license object, the license key should always be non-null.
     */
    @Test
    public void testThatLicenseIsNotNullByDefault() {
        Assert.assertNotNull(new ApplicationProperties().getRegistrationKey());
    }

    /**
     * Make sure that preferences that are saved to testing properties file
     * persist across license instances. Makes sure that computation result
     * of equals is correct.
     */
    @Test
    public void testThatTestFilesPersistent() {

        // given two license instances created with the test properties
        ApplicationProperties p1 = new ApplicationProperties(ApplicationProperties.PersistenceMode.TEST_FILE);
        p1.setLicenseeName("SomeUser" + random.nextLong());
        ApplicationProperties p2 = new ApplicationProperties(ApplicationProperties.PersistenceMode.TEST_FILE);

        // when the licensee name of one of the instances changes

        // then the two instances should persist their equality
        Assert.assertEquals(p1, p2);
    }

    /**
     * Make sure that preferences that are saved to the properties file
     * persist across license instances. Makes sure that computation result
     * of equals is correct.
     */
    @Test
    public void testThatFilesArePersistent() {

        // given two license instances created with the file properties
        ApplicationProperties p1 = new ApplicationProperties(ApplicationProperties.PersistenceMode.FILE);
        p1.setTestingValue("SomeValue" + random.nextLong());
        ApplicationProperties p2 = new ApplicationProperties(ApplicationProperties.PersistenceMode.FILE);

        // when the testing value of one of the instances changes

        // then the two instances should persist their equality
        Assert.assertEquals(p1, p2);
    }

    @Test
    public void testThatLicenseValuesAreNotPersistentByDefault() {

        // given two license instances created with the default properties
        ApplicationProperties p1 = new ApplicationProperties();
        p1.setLicenseeName("SomeUser" + random.nextLong());
        ApplicationProperties p2 = new ApplicationProperties();

        // when the licensee name of one of the instances changes

        // then the two instances should not persist their equality
        Assert.assertFalse(p1.equals(p2));
    }

    /**
     * Tests that the default persistence mechanisms are not mixed.
     */
    @Test
    public void testThatTestPersistenceIsNotOverProductionPersistenceByDefault() {

        // given two license instances created with the test and the production properties
        ApplicationProperties p1 = new ApplicationProperties(ApplicationProperties.PersistenceMode.TEST_FILE);
        p1.setLicenseeName("SomeUser" + random.nextLong());
        ApplicationProperties p2 = new ApplicationProperties(ApplicationProperties.PersistenceMode.FILE);

        // when the licensee name of one of the instances changes

        // then the two instances should not persist their equality
        Assert.assertFalse(p1.equals(p2));
    }

    @Test
    public void testThatNotEqualLicenseeNameLeadsToNotEqual() {

        // given two license instances
        ApplicationProperties p1 = new ApplicationProperties();
        ApplicationProperties p2 = new ApplicationProperties();

        // when the licensee name of one of the instances changes
        p1.setLicenseeName(p1.getLicenseeName() + "2");

        // then they should not be equal
        Assert.assertFalse(p1.equals(p2));
    }

    @Test
    public void testThatNotEqualRegistrationKeyLeadsToNotEqual() {

        // given two license instances
        ApplicationProperties p1 = new ApplicationProperties();
        ApplicationProperties p2 = new ApplicationProperties();

        // when the registration key of one of the instances changes
        p1.setRegistrationKey(p1.getRegistrationKey() + "2");

        // then they should not be equal
        Assert.assertFalse(p1.equals(p2));
    }

    @Test
    public void testThatNullIsNotEqual() {

        // given a license object
        ApplicationProperties p = new ApplicationProperties();

        // when checking it against a null, it should not be equal
        Assert.assertFalse(p.equals(null));
    }

    @Test
    public void testThatEqualPropertiesAreEqual() {

        // given two licenses with the same parameters
        ApplicationProperties p1 = new ApplicationProperties();
        ApplicationProperties p2 = new ApplicationProperties();

        // when comparing them they should be the same
        Assert.assertTrue(p1.equals(p2));
    }

    @Test
    public void testThatUserHomeFolderWorks() {

        // the user home folder location must not be empty
        Assert.assertTrue(ApplicationProperties.getUserHomeFolder().length() > 0);
    }

    @Test
    public void testThatTestingFolderAndProductionFoldersAreDifferentWorks() {

        // the user home folder and the temporary folder must differ
        Assert.assertFalse(ApplicationProperties.getUserHomeFolder().equals(ApplicationProperties.getUserTemporaryFolder()));
    }

    @Test
    public void testThatTestingFolderWorks() {

        // the temporary folder location must not be empty
        Assert.assertTrue(ApplicationProperties.getUserTemporaryFolder().length() > 0);
    }

    @Test public void testThatResourceBundleIsNotNull() {
        Assert.assertNotNull(new ApplicationProperties().getBundle());
    }

    @Test public void testThatDefaultBundleRetrievesHumanReadableKeys() {
        Assert.assertEquals("Ip Address", new ApplicationProperties(ApplicationProperties.PersistenceMode.TEST_FILE).getBundle().getString("UnknownMainFrame.ipAddress"));
    }

    public static junit.framework.Test suite() {
        return new JUnit4TestAdapter(TApplicationPropertiesTester.class);
    }

    @Test
    public void testSetFloat() {
        ApplicationProperties properties = new ApplicationProperties(ApplicationProperties.PersistenceMode.TEST_FILE);
        float value = random.nextFloat();
        properties.setFloat("SomeKey", value);

        ApplicationProperties properties2 = new ApplicationProperties(ApplicationProperties.PersistenceMode.TEST_FILE);
        float value2 = properties2.getFloat("SomeKey", 0f);

        Assert.assertEquals(value, value2, 0.01);
    }
}
