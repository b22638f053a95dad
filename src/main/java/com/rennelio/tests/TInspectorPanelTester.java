/*
 * Checks the inspector list panel built with no arguments: its name and layout, a scroll pane as
 * its first child, an enabled list named InspectorList, and the Add, Edit and Delete buttons. The
 * behaviour tests expect the list to start with three entries. Each one clicks a button through
 * WindowInterceptor, fills in or confirms the window that opens, and then checks the list size or
 * the selected text. JUnit creates a new instance for each test method, so each test gets a new
 * panel.
 */
package com.rennelio.tests;

import com.rennelio.gui.preferences.InspectorPanel;

import java.awt.Component;
import java.awt.GridBagLayout;

import javax.swing.JScrollPane;

import junit.framework.JUnit4TestAdapter;

import org.junit.Test;
import org.uispec4j.ListBox;
import org.uispec4j.Panel;
import org.uispec4j.Trigger;
import org.uispec4j.UISpecTestCase;
import org.uispec4j.Window;
import org.uispec4j.interception.WindowHandler;
import org.uispec4j.interception.WindowInterceptor;

/**
 * Junit test case for Inspector Panel
 */
public class TInspectorPanelTester extends UISpecTestCase
{
	private Panel win;

	public TInspectorPanelTester()
	{
	    super();
		this.win = new Panel(new InspectorPanel());
	}

	@Test
	public void testThatInspectorPanelHasValidTitle()
	{
		assertEquals("Inspectors", win.getName());
	}

	@Test
	public void testThatInspectorPanelHasJScrollPane()
	{
		// Only the first child is checked, so the scroll pane must be added before any other
		// component.
		Component[] com1 = win.getAwtContainer().getComponents();
		assertTrue(com1[0] instanceof JScrollPane);
	}

	@Test
	public void testThatInspectorPanelHasListBox()
	{
		win.getListBox("InspectorList");
	}

	@Test
	public void testThatListBoxIsEnabled()
	{
		assertTrue(win.getListBox("InspectorList").isEnabled());
	}

	@Test
	public void testThatInspectorPanelHasAddButton()
	{
		win.getButton("Add");
	}

    @Test
    public void testThatAddButtonAddsANewInspector()
    {
        // The same wrapper is read again after the dialog closes, so the final size check sees the
        // list as the Ok click left it.
        final ListBox listBox = win.getListBox("InspectorList");
        assertEquals(3, listBox.getSize());

        WindowInterceptor.init(new Trigger()
        {
            public void run() throws Exception
            {
                win.getButton("Add").click();
            }
        })
        .process(new WindowHandler()
        {
            public Trigger process(Window window) throws Exception
            {
                window.getTextBox("NameField").setText("Jane Tester");
                window.getTextBox("EmailField").setText("jane.tester@mail.example");
                window.getTextBox("PhoneField").setText("123456");
                // Returning the Ok click lets the interceptor press it to close the dialog, which
                // is the step expected to add the entry and raise the count from 3 to 4.
                return window.getButton("Ok").triggerClick();
            }
        })
        .run();

        assertEquals(4, listBox.getSize());
    }

	@Test
	public void testThatAddsButtonCanNotAddIfIsClickedOnCancelButtonInTheOpeningWindow()
	{
		final ListBox listBox = win.getListBox("InspectorList");
		assertEquals(3, listBox.getSize());

		WindowInterceptor.init(new Trigger()
		{
			public void run() throws Exception
			{
				win.getButton("Add").click();
			}
		})
		.process(new WindowHandler()
		{
			public Trigger process(Window window) throws Exception
			{
                window.getTextBox("NameField").setText("Jane Tester");
                window.getTextBox("EmailField").setText("jane.tester@mail.example");
                window.getTextBox("PhoneField").setText("123456");
                // Cancel closes the dialog after the fields are filled, and the count staying at 3
                // shows that the input was discarded.
                return window.getButton("Cancel").triggerClick();
			}
		})
		.run();

		assertEquals(3, listBox.getSize());
	}

	@Test
	public void testThatInspectorPanelHasEditButton()
	{
		win.getButton("Edit");
	}

	@Test
	public void testThatClickingEditButtonEditsTheInspector()
	{
		final ListBox listBox = win.getListBox("InspectorList");
		assertEquals(3, listBox.getSize());

		listBox.selectIndex(0);
		// Each entry is shown as name, e-mail and phone joined by a comma and a space. Only the
		// name is edited, so the e-mail and phone parts must stay unchanged.
		assertTrue(listBox.selectionEquals("Barry, barry@yahoo.com, 34564"));

		WindowInterceptor.init(new Trigger()
		{
			public void run() throws Exception
			{
				win.getButton("Edit").click();
			}
		})
		.process(new WindowHandler()
		{
		    public Trigger process(Window window) throws Exception
		    {
		    	window.getTextBox("NameField").setText("Jane Tester");
		    	return window.getButton("Ok").triggerClick();
		    }
		})
		.run();

		listBox.selectIndex(0);
		assertEquals(3,listBox.getSize());
		assertTrue(listBox.selectionEquals("Jane Tester, barry@yahoo.com, 34564"));
	}

	@Test
	public void testThatInspectorPanelHasDeleteButton()
	{
		win.getButton("Delete");
	}

	@Test
	public void testThatClickingDeleteButtonDeleteTheSeletedInspector()
	{
		final ListBox listBox = win.getListBox("InspectorList");
		assertFalse(listBox.isEmpty());
		assertEquals(3, listBox.getSize());

		listBox.selectIndex(0);
		WindowInterceptor.init(new Trigger()
		{
			public void run() throws Exception
			{
				win.getButton("Delete").click();
			}
		})
		.process(new WindowHandler()
		{
			public Trigger process(Window window) throws Exception
			{
				// Delete opens a confirmation window. Returning its Yes click confirms the delete,
				// so the selected entry is removed and the count drops from 3 to 2.
				return window.getButton("Yes").triggerClick();
			}
		})
		.run();

		assertFalse(listBox.isEmpty());
		assertNotSame(3, listBox.getSize());
		assertSame(2, listBox.getSize());
	}

	@Test
	public void testThatInspectorPanelHasCurrectLayout()
	{
		assertTrue(win.getAwtContainer().getLayout() instanceof GridBagLayout);
	}

	public static junit.framework.Test suite()
	{
		return new JUnit4TestAdapter(TInspectorPanelTester.class);
	}
}
