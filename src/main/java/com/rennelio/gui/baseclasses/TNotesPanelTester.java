/*
 * UISpec4J smoke test that shows a NotesPanel in a plain frame and checks the captured window is
 * visible.
 */
package com.rennelio.gui.baseclasses;

import javax.swing.JFrame;

import junit.framework.JUnit4TestAdapter;

import org.junit.Test;
import org.uispec4j.Trigger;
import org.uispec4j.UISpecTestCase;
import org.uispec4j.Window;
import org.uispec4j.interception.WindowInterceptor;

public class TNotesPanelTester extends UISpecTestCase
{
	/**
	 * WindowInterceptor returns the window the trigger makes visible; the Window created inside
	 * run is never read.
	 */
	protected static Window getNotesPanelWindow()
	{
		return WindowInterceptor.run	(
				new Trigger()
				{
					public void run()
					{
						JFrame 	frmDummy = new JFrame();
						NotesPanel it = new NotesPanel();
						frmDummy.add(it);
						frmDummy.setVisible(true);
						@SuppressWarnings("unused")
						Window win = new Window(frmDummy);
					}
				}	);
	}
	
	@Test
	public void testThatNotesPanelCanBeCreated()
	{
		Window win = getNotesPanelWindow();
		assertTrue(win.isVisible());
	}
	
	@SuppressWarnings({ "rawtypes", "deprecation" })
	static junit.framework.Test suite()
	{
		return new JUnit4TestAdapter(TNotesPanelTester.class);
	}
}
