/*
 * Checks that a JImageStrip shown in a frame has its add, remove, mark-defects and arrow buttons,
 * a central panel with a GridLayout, and a BorderLayout on the window. Each test builds a new
 * frame through getImageStripPanel, keeps the captured window in win, then looks up a component by
 * its label or name and asserts on it.
 */
package com.rennelio.gui.components.image;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JFrame;

import junit.framework.JUnit4TestAdapter;

import org.junit.Test;
import org.uispec4j.Trigger;
import org.uispec4j.UISpecTestCase;
import org.uispec4j.Window;
import org.uispec4j.interception.WindowInterceptor;

public class TImageStripTester extends UISpecTestCase {
    /**
     * Holds the window captured by the current test; every test reassigns it before use.
     */
    Window win;

    /**
     * WindowInterceptor.run runs the trigger and returns the window it makes visible, so
     * setVisible(true) is needed for the capture.
     */
    protected Window getImageStripPanel() {
        return WindowInterceptor.run(new Trigger() {
            public void run() throws Exception {
                JFrame frame = new JFrame();
                JImageStrip imgStrip = new JImageStrip();
                frame.add(imgStrip);
                frame.setVisible(true);
                new Window(frame);
            }
        });
    }

    @Test
    public void testThatImageStripHasButtonAddPicture() {
        win = getImageStripPanel();
        assertNotNull(win.getButton("Add Picture"));
    }
    
    @Test
    public void testThatImageStripHasButtonRemovePicture() {
        win = getImageStripPanel();
        assertNotNull(win.getButton("Remove Picture"));
    }
    
    @Test
    public void testThatImageStripHasButtonMarkDefects() {
        win = getImageStripPanel();
        assertNotNull(win.getButton("Mark Defects"));
    }
        
    @Test
    public void testThatImageStripHasCentralPanel() {
        win = getImageStripPanel();
        assertNotNull(win.getPanel("Central Panel"));
    }

    @Test
    public void testThatCentralPanelHasProperLayout() {
        win = getImageStripPanel();
        // Reaches through the UISpec4J wrapper to the Swing container to check its layout
        // manager's type.
        assertTrue(win.getPanel("Central Panel").getAwtContainer().getLayout() instanceof GridLayout);
    }

    @Test
    public void testThatImageStripHasLeftArrowButton() {
        win = getImageStripPanel();
        assertNotNull(win.getButton("LeftArrow"));
    }

    @Test
    public void testThatImageStripHasRightArrowButton() {
        win = getImageStripPanel();
        assertNotNull(win.getButton("RightArrow"));
    }

    @Test
    public void testThatImageScripHasProperLayout() {
        win = getImageStripPanel();
        assertTrue(win.getAwtContainer().getLayout() instanceof BorderLayout);
    }

    /**
     * Wraps the JUnit 4 tests so that JUnit 3 style runners can run them.
     */
    static junit.framework.Test suite() {
        return new JUnit4TestAdapter(TImageStripTester.class);
    }
}
