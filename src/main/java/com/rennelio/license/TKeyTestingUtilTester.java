/*
 * Runs the shared registration-key tests against KeyTestingUtil, exposed as a JUnit 3 style suite.
 */
package com.rennelio.license;

import junit.framework.JUnit4TestAdapter;
import junit.framework.Test;

public class TKeyTestingUtilTester extends TAbstractRegistrationKeyManagerTester {

    public TKeyTestingUtilTester() {
        super(new KeyTestingUtil());
    }

    public static Test suite() {
        return new JUnit4TestAdapter(TKeyTestingUtilTester.class);
    }
}
