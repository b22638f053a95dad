/*
 * JUnit 4 tests, run through UISpec4J, for StyledTextPanel. getStyledTextPanelWindow builds a new
 * frame holding a fresh panel, shows it inside a WindowInterceptor so the shown window is captured
 * instead of appearing on screen, and returns it wrapped as a UISpec4J Window. Every test starts
 * from its own new window and finds components through the "contentPane" panel by component name.
 * The presence tests assert nothing explicitly, because the lookup itself fails the test when no
 * component with that name and type is found. The other tests check text round-tripping in the
 * editor and the toggle state of the style buttons.
 */
package com.rennelio.gui.baseclasses;

import javax.swing.JFrame;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import junit.framework.JUnit4TestAdapter;

import org.junit.Test;
import org.uispec4j.ToggleButton;
import org.uispec4j.Trigger;
import org.uispec4j.UISpecTestCase;
import org.uispec4j.Window;
import org.uispec4j.interception.WindowInterceptor;

public class TStyledTextPanelTester extends UISpecTestCase
{
	protected static Window getStyledTextPanelWindow()
	{
		return WindowInterceptor.run	(
				new Trigger()
				{
					public void run()
					{
						JFrame 	frmDummy = new JFrame();
						StyledTextPanel	it = new StyledTextPanel();
						frmDummy.add(it);
						frmDummy.setVisible(true);
						@SuppressWarnings("unused")
						Window win = new Window(frmDummy);
					}
				}	);
	}
	
	@Test
	public void testThatStyledTextPanelHasEditorPane()
	{
		Window win = getStyledTextPanelWindow();
		win.getPanel("contentPane").getTextBox("editorPane");
	}
	
	@Test
	public void testThatStyledTextPanelHasForegroundColorButton()
	{
		Window win = getStyledTextPanelWindow();
		win.getPanel("contentPane").getButton("textColorButton");
	}

	@Test
	public void testThatStyledTextPanelHasBoldActionButton()
	{
		Window win = getStyledTextPanelWindow();
		win.getPanel("contentPane").getToggleButton("boldButton");
	}
	
	@Test
	public void testThatStyledTextPanelHasItalicActionButton()
	{
		Window win = getStyledTextPanelWindow();
		win.getPanel("contentPane").getToggleButton("italicButton");
	}
	
	@Test
	public void testThatStyledTextPanelHasUnderlineActionButton()
	{
		Window win = getStyledTextPanelWindow();
		win.getPanel("contentPane").getToggleButton("underlineButton");
	}
	
	@Test
	public void testThatStyledTextPanelCanBeSetWithAText()
	{
		Window win = getStyledTextPanelWindow();
		// The cast needs the component named editorPane to be a JTextPane. If it is any other
		// type, the test ends in a ClassCastException.
		JTextPane pane = (JTextPane)(win.getPanel("contentPane").getTextBox("editorPane").getAwtComponent());
		Document doc = pane.getDocument();
		try
		{			
			String str = "This is a dummy text for testing only";
			// Inserting at offset 0 into the new, empty document and then reading back exactly
			// that many characters should return the same string. A null attribute set inserts
			// plain text.
			doc.insertString( 0, "This is a dummy text for testing only" , null);
			String str2 = doc.getText(0, "This is a dummy text for testing only".length());
			assertTrue("This is a dummy text for testing only".equals(str2));
		}
		catch (BadLocationException ble)
		{
			// A BadLocationException from either offset is turned into a plain test failure.
			assertFalse(true);
		}		
	}
	
	@Test
	public void testThatClickingOnBoldButtonOnceKeepsItInPressedState()
	{
		Window win = getStyledTextPanelWindow();
		JToggleButton tbButton = win.getPanel("contentPane").getToggleButton("boldButton").getAwtComponent();
		// The button is enabled on the underlying Swing component before clicking, so the test
		// checks only the toggle behaviour and not when the panel itself enables the button.
		tbButton.setEnabled(true);
		ToggleButton boldButton = win.getPanel("contentPane").getToggleButton("boldButton");
		// A fresh panel's toggle starts unselected, and one click must leave it selected.
		assertFalse(boldButton.isSelected());
		boldButton.click();
		assertTrue(boldButton.isSelected());
	}
	
	@Test
	public void testThatClickingOnItalicButtonOnceKeepsItInPressedState()
	{
		Window win = getStyledTextPanelWindow();
		JToggleButton tbButton = win.getPanel("contentPane").getToggleButton("italicButton").getAwtComponent();
		tbButton.setEnabled(true);
		ToggleButton italicButton = win.getPanel("contentPane").getToggleButton("italicButton");
		assertFalse(italicButton.isSelected());
		italicButton.click();
		assertTrue(italicButton.isSelected());
	}
	
	@Test
	public void testThatClickingOnUnderlineButtonOnceKeepsItInPressedState()
	{
		Window win = getStyledTextPanelWindow();
		JToggleButton tbButton = win.getPanel("contentPane").getToggleButton("underlineButton").getAwtComponent();
		tbButton.setEnabled(true);
		ToggleButton underlineButton = win.getPanel("contentPane").getToggleButton("underlineButton");
		assertFalse(underlineButton.isSelected());
		underlineButton.click();
		assertTrue(underlineButton.isSelected());
	}
	
	@SuppressWarnings({ "rawtypes", "deprecation" })
	static junit.framework.Test suite()
	{
		// This wraps the JUnit 4 test class so that JUnit 3 style runners, which look for a static
		// suite method, can run it.
		return new JUnit4TestAdapter(TStyledTextPanelTester.class);
	}
}
