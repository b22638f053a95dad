/*
 * Runs the shared registration-key tests against ProductionKeyManager, exposed as a JUnit 3 style
 * suite.
 */
package com.rennelio.license;

import junit.framework.JUnit4TestAdapter;
import junit.framework.Test;

public class TProductionKeyManagerTester extends TAbstractRegistrationKeyManagerTester {

    public TProductionKeyManagerTester() {
        super(new ProductionKeyManager());
    }

    public static Test suite() {
        return new JUnit4TestAdapter(TProductionKeyManagerTester.class);
    }

}
