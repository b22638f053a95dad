/*
 * UISpec4J tests for FooterPanel: setUp shows the panel in a plain frame, captures that window and
 * looks up its "editorPane" text box. One test checks the window is visible and the box was found;
 * the other sets a new document and passes as long as no exception is thrown.
 */
package com.rennelio.gui.baseclasses;

import com.rennelio.htmldoc.ExtendedHTMLDocument;
import com.rennelio.utilities.IUtility;

import javax.swing.JFrame;

import junit.framework.JUnit4TestAdapter;

import org.junit.Before;
import org.junit.Test;
import org.uispec4j.TextBox;
import org.uispec4j.Trigger;
import org.uispec4j.UISpecTestCase;
import org.uispec4j.Window;
import org.uispec4j.interception.WindowInterceptor;

public class TFooterPanelTester extends UISpecTestCase
{
	private FooterPanel footerPanel;
	private Window window;
	private TextBox textBox;

	@Before
	public void setUp()
	{
		window = getWindow();
		textBox = window.getTextBox("editorPane");
	}

	private Window getWindow()
	{
		// WindowInterceptor runs the trigger and returns the window it shows, so the frame must be
		// made visible inside run.
		return WindowInterceptor.run(new Trigger()
		{
			public void run()
			{
				JFrame frmDummy = new JFrame();
				footerPanel = new FooterPanel();
				frmDummy.add(footerPanel);
				frmDummy.setVisible(true);
				@SuppressWarnings("unused")
				Window win = new Window(frmDummy);
			}
		});
	}

	@Test
	public void testThatFooterPanelCanBeCreated()
	{
		assertTrue(window.isVisible());
		assertNotNull(textBox);
	}

	@Test
	public void testThatPanelContainsCompanyNameMacro()
	{
		// No assertion follows; the test only checks that setting a document without the macro
		// does not throw.
		ExtendedHTMLDocument document = IUtility.getDocument("The main string".toCharArray());
		footerPanel.setDocument(document);
	}
	
	@SuppressWarnings({ "rawtypes", "deprecation" })
	static junit.framework.Test suite()
	{
		return new JUnit4TestAdapter(TFooterPanelTester.class);
	}
}
