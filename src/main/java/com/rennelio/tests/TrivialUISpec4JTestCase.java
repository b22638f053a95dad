package com.rennelio.tests;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import junit.framework.JUnit4TestAdapter;

import org.junit.Test;
import org.uispec4j.Panel;
import org.uispec4j.UISpec4J;
import org.uispec4j.UISpecTestCase;

/**
 * This is a test class for making sure the unit testing framework is configured
 * correctly
 * 
 * 
 */

public class TrivialUISpec4JTestCase extends UISpecTestCase {

    static {
        // UISpec4J must be initialised before any Swing component is created so it can intercept
        // windows.
        UISpec4J.init();
    }

    static class MyPane extends JPanel {
        MyPane() {
            // The grid is three rows by two columns and holds four components, so the last row
            // stays empty.
            setLayout(new GridLayout(3, 2));
            add(new JLabel("name"));
            add(new JTextField());
            add(new JButton("Accept"));
            add(new JButton("Cancel"));

            // A fixed size is set because no frame packs this panel.
            setSize(new Dimension(200, 200));
        }
    }

    /**
     * This is a test to check if accept button is enabled
     * 
     */
    @Test
    public void testTrivialView() {
        Panel p = new Panel(new MyPane());
        // Buttons are found by their label text. A new button starts out enabled.
        assertTrue(p.getButton("Accept").isEnabled());
    }

    /**
     * This is a test to see if accept button is enabled
     * 
     * @return void
     */

    @Test
    public void testTrivial2View() {
        Panel p = new Panel(new MyPane());
        // This repeats the first check on a fresh panel, so two tests in one class can each build
        // their own UI.
        assertTrue(p.getButton("Accept").isEnabled());
    }

    public static junit.framework.Test suite() {
        return new JUnit4TestAdapter(TrivialUISpec4JTestCase.class);
    }
}
