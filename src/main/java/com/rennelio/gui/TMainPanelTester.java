/*
 * UI test that starts the whole application through Main.main under UISpec4J window interception,
 * then checks that the main workspace panel holds both an editor panel and a libraries panel.
 * UISpec4J.init must run before any interception, which the @BeforeClass hook ensures once per
 * class.
 */
package com.rennelio.gui;

import com.rennelio.gui.baseclasses.JNardocEditorPanel;
import com.rennelio.gui.baseclasses.NardocLibrariesPanel;

import java.awt.Component;

import junit.framework.JUnit4TestAdapter;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;
import org.uispec4j.Panel;
import org.uispec4j.Trigger;
import org.uispec4j.UISpec4J;
import org.uispec4j.Window;
import org.uispec4j.interception.WindowInterceptor;

public class TMainPanelTester {

    private MainPanel mainPanel;
    
    @BeforeClass 
    public static void setUp() {
        UISpec4J.init();
    }
    
    @Test
    public void testThatMainPanelContainsTwoPanels() {
        // WindowInterceptor.run runs the trigger and returns the window it shows, so Main.main
        // must open a window for the test to get past this call.
        Window w = WindowInterceptor.run(
            new Trigger() {
                public void run() throws Exception {
                    Main.main(new String[0]);
                }
        });
        
        // Find an appropriate panel.
        Assert.assertNotNull("MainPanel", w.getName());
        // The lookup needs both the class and the component name "RenneLioMainWorkspacePanel";
        // renaming either makes this return null.
        mainPanel = w.findSwingComponent(MainPanel.class, "RenneLioMainWorkspacePanel");
        Assert.assertNotNull("MainPanel not found", mainPanel);
        
        // Wrapping in a UISpec4J Panel limits the following searches to components inside the main
        // panel.
        Panel mainPanel2 = new Panel(mainPanel);
        
        Component swingComponent = mainPanel2.findSwingComponent(JNardocEditorPanel.class);
        Assert.assertNotNull("JBaseWorkSpace is null", swingComponent);
        
        Component swingComponent2 = mainPanel2.findSwingComponent(NardocLibrariesPanel.class);
        Assert.assertNotNull("Nardoc Library Panel is null", swingComponent2);
    }
    
    public static junit.framework.Test suite() {
        return( new JUnit4TestAdapter( TMainPanelTester.class));
    }
}
