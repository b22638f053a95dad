/*
 * UISpec4J checks on the company setup dialog's structure: its name, root and main-panel layouts,
 * the tab group with its Contact, Logo and Inspectors tabs, and visibility. Each test calls
 * getCompanyDialog for a fresh Panel, then looks up child components by name. suite lets a JUnit 3
 * runner execute the @Test methods.
 */
package com.rennelio.tests;

import com.rennelio.gui.inspection.properties.ContactPanel;
import com.rennelio.gui.preferences.CompanyDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;

import javax.swing.JDialog;

import junit.framework.JUnit4TestAdapter;

import org.junit.Test;
import org.uispec4j.Panel;
import org.uispec4j.UISpecTestCase;

/**
 * Junit test case for Preference Dialog
 */
public class TCompanyDialogTester extends UISpecTestCase
{
    private Panel contactWin;
    public TCompanyDialogTester()
    {
        this.contactWin = new Panel(new ContactPanel());
    }
    /**
     * Builds a new CompanyDialog, owned by a new empty JDialog, on every call rather than caching
     * one, so a tab selected in one test never carries into another.
     */
    protected Panel getCompanyDialog()
    {

        return new Panel(new CompanyDialog(new JDialog()));
    }

    @Test
    public void testThatCompanyDialogNameIsValid()
    {
        Panel window = getCompanyDialog();
        assertEquals("Company Setup", window.getName());
    }

    @Test
    public void testThatCompanyDialogHasPanel()
    {
        Panel window = getCompanyDialog();
        // No assertion is needed: the UISpec4J lookup fails the test by itself when no panel named
        // Main Panel exists.
        window.getPanel("Main Panel");
    }

    @Test
    public void testThatCompanyDialogMainPanelHasCurrectLayout()
    {
        Panel window = getCompanyDialog();
        Container container = window.getPanel("Main Panel").getAwtContainer();
        assertTrue(container.getLayout() instanceof GridLayout);
    }
    
    @Test
    public void testThatCompanyDialogPanelHasTabbedPane()
    {
    	Panel window = getCompanyDialog();
    	window.getTabGroup("CompanyTabbedPane");
    }
    
    @Test
    public void testThatCompanyDialogPanelHasContactsTab()
    {
    	Panel window = getCompanyDialog();
    	// selectTab fails when the group has no tab with this label, so the selection is the whole
    	// check; the Logo and Inspectors tests work the same way.
    	window.getTabGroup("CompanyTabbedPane").selectTab("Contact");
    }
    
    @Test
    public void testThatCompanyDialogPanelHasLogoTab()
    {
    	Panel window = getCompanyDialog();
    	window.getTabGroup("CompanyTabbedPane").selectTab("Logo");
    }
    
    @Test
    public void testThatCompanyDialogPanelHasInspectorsTab()
    {
    	Panel window = getCompanyDialog();
    	window.getTabGroup("CompanyTabbedPane").selectTab("Inspectors");
    }
    
    //BorderLayout
    @Test
    public void testThatCompanyDialogHasCurrectLayout()
    {
    	Panel window = getCompanyDialog();
        assertTrue(window.getAwtContainer().getLayout() instanceof BorderLayout);
    }
    
    @Test
    public void testThatCompanyDialogIsVisible()
    {
    	Panel window = getCompanyDialog();
    	assertTrue(window.isVisible());
    }

	public static junit.framework.Test suite()
	{
		return new JUnit4TestAdapter(TCompanyDialogTester.class);
	}

}
