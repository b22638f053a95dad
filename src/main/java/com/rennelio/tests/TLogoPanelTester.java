/*
 * Checks a logo panel built with no arguments: its name, its grid-bag layout, a scroll pane as its
 * first child, a Select button, and that clicking Select opens a file chooser. JUnit creates a new
 * instance for each test method, so each test uses its own panel.
 */
package com.rennelio.tests;

import com.rennelio.gui.preferences.LogoPanel;

import java.awt.Component;
import java.awt.GridBagLayout;

import javax.swing.JScrollPane;

import junit.framework.JUnit4TestAdapter;

import org.junit.Test;
import org.uispec4j.Panel;
import org.uispec4j.UISpecTestCase;
import org.uispec4j.interception.FileChooserHandler;
import org.uispec4j.interception.WindowInterceptor;

/**
 * Junit test case for Logo Panel
 */
public class TLogoPanelTester extends UISpecTestCase
{
	private Panel win;

	public TLogoPanelTester()
	{
	    super();
		this.win = new Panel(new LogoPanel());
	}

	@Test
    public void testThatLogoPanelHasValidTitle()
    {
        assertEquals("Logo", win.getName());
    }

	@Test
    public void testThatCompanyDialogMainPanelHasCurrectLayout()
    {
        assertTrue(win.getAwtContainer().getLayout() instanceof GridBagLayout);
    }

	@Test
	public void testThatLogoPanelHasLabel()
	{
		Component[] com1 = win.getAwtContainer().getComponents();
		// Only the first child is checked, so the scroll pane must be the first component added to
		// the panel.
		assertTrue(com1[0] instanceof JScrollPane);
	}

	@Test
	public void testThatLogoPanelHasSelectButton()
	{
		win.getButton("Select");
	}

    @Test
    public void testThatClickingSelectButtonsOpensANewWindow()
    {
    	 // The Select click is intercepted, and a file chooser handler selects a fixed path. The
    	 // handler fails the test if the window that opens is not a file chooser.
    	 WindowInterceptor
    	     .init(win.getButton("Select").triggerClick())
    	     .process(FileChooserHandler.init().select("C:/Documents and Settings/TestUser/My Documents/My Pictures/CatClaws.jpg"))
    	     .run();
    }

	public static junit.framework.Test suite()
	{
		return new JUnit4TestAdapter(TLogoPanelTester.class);
	}
}
