/*
 * Checks that launching the application's entry point opens exactly the window named "MainFrame".
 */
package com.rennelio.gui;

import junit.framework.JUnit4TestAdapter;

import org.junit.Test;
import org.uispec4j.Trigger;
import org.uispec4j.UISpecTestCase;
import org.uispec4j.Window;
import org.uispec4j.interception.WindowInterceptor;

public class TMainTester extends UISpecTestCase {
    @Test
    public void testThatStartsOneMainFrame() {
        Window w = WindowInterceptor.run(
            new Trigger() {
                public void run() throws Exception {
                    // main receives a null argument array; if it shows no window, the interceptor
                    // fails the test.
                    Main.main(null);
                }
        });
        
        assertEquals("MainFrame", w.getName());
    }
    
    static public junit.framework.Test suite() {
        return( new JUnit4TestAdapter( TMainTester.class));
    }
}
