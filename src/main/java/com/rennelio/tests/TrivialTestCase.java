package com.rennelio.tests;

import junit.framework.JUnit4TestAdapter;

import org.junit.Assert;
import org.junit.Test;

/**
 * This is a test class for making sure the unit testing framework is configured
 * correctly
 * 
 * 
 */

public class TrivialTestCase {

    /**
     * This is a test to check if a given condition is true
     * 
     * @return void
     */
    @Test
    public void testTrivialPasses() {

        // This only checks that the runner finds and runs annotated tests.
        Assert.assertTrue(true);
    }

    /**
     * This is a test to check if a given condition is false
     * 
     * @return void
     */
    @Test
    public void testAnotherTrivialPasses() {

        // This is a second trivial case, so the runner must pick up more than one method.
        Assert.assertFalse(false);
    }

    public static junit.framework.Test suite() {
        // Adapter for JUnit 3 style runners.
        return new JUnit4TestAdapter(TrivialTestCase.class);
    }

}
