package com.jalnetix.textconfig;

import junit.framework.TestCase;

@SuppressWarnings("boxing")
public class TTextConfigSectionTester extends TestCase {

    public void testConfigSectionName() {
        TextConfigSection cs = new TextConfigSection("foo");
        assertEquals("foo", cs.getSectionName());
    }

    public void testGetAsString() {
        TextConfigSection cs = new TextConfigSection("foo");
        cs.put("yoda", "green");
        assertEquals("green", cs.getAsString("yoda"));
    }

    public void testOptionalGetAsString() {
        TextConfigSection cs = new TextConfigSection("foo");
        assertEquals("green", cs.optionalGetAsString("yoda", "green"));
    }

    public void testGetAsBooleanTrue() throws TextConfigInvalidFormatException {
        TextConfigSection cs = new TextConfigSection("foo");
        cs.put("programming is fun", "trUe");
        assertTrue(cs.getAsBoolean("programming is fun"));
    }

    public void testGetAsBooleanFalse() throws TextConfigInvalidFormatException {
        TextConfigSection cs = new TextConfigSection("foo");
        cs.put("sleeping is fun", "fAlSe");
        assertFalse(cs.getAsBoolean("sleeping is fun"));
    }

    public void testGetAsBooleanFailure() {
        TextConfigSection cs = new TextConfigSection("foo");
        cs.put("trees", "green");
        try {
            cs.getAsBoolean("sleeping is fun");
            fail();
        } catch (TextConfigInvalidFormatException e) {
            // good
        }
    }

    public void testOptionalGetAsBoolean() throws TextConfigInvalidFormatException {
        TextConfigSection cs = new TextConfigSection("foo");
        assertFalse(cs.optionalGetAsBoolean("run", Boolean.FALSE));
    }

    public void testGetAsFloat() throws TextConfigInvalidFormatException {
        TextConfigSection cs = new TextConfigSection("foo");
        cs.put("pi", "3.1415");
        assertEquals(3.14150f, cs.getAsFloat("pi"));
    }

    public void testOptionalGetAsFloat() throws TextConfigInvalidFormatException {
        TextConfigSection cs = new TextConfigSection("foo");
        assertEquals(3.14150f, cs.optionalGetAsFloat("pi", 3.14150f));
    }

    public void testGetAsFloatFailure() {
        TextConfigSection cs = new TextConfigSection("foo");
        cs.put("pie", "blueberry");
        try {
            cs.getAsFloat("pie");
            fail();
        } catch (TextConfigInvalidFormatException e) {
            // good
        }
    }

    public void testPutBoolean() throws TextConfigInvalidFormatException {
        boolean test = true;
        TextConfigSection cs = new TextConfigSection("foo");
        assertNull(cs.put("test", test));
        assertEquals(test, cs.getAsBoolean("test"));
    }

    public void testPutInteger() throws TextConfigInvalidFormatException {
        int test = 5;
        TextConfigSection cs = new TextConfigSection("foo");
        assertNull(cs.put("test", test));
        assertEquals(test, cs.getAsInt("test"));
    }

    public void testPutFloat() throws TextConfigInvalidFormatException {
        float test = -12349.25f;
        TextConfigSection cs = new TextConfigSection("foo");
        assertNull(cs.put("test", test));
        assertEquals(test, cs.getAsFloat("test"));
    }
}
