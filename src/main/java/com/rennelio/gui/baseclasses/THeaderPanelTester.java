/*
 * UISpec4J smoke test that shows a HeaderPanel in a plain frame and checks the captured window is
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

public class THeaderPanelTester extends UISpecTestCase
{
	/**
	 * The trigger must show the frame; WindowInterceptor returns the window it opens, and the
	 * Window built inside is not used.
	 */
	protected static Window getHeaderPanelWindow()
	{
		return WindowInterceptor.run	(
				new Trigger()
				{
					public void run()
					{
						JFrame 	frmDummy = new JFrame();
						HeaderPanel	it = new HeaderPanel();
						frmDummy.add(it);
						frmDummy.setVisible(true);
						@SuppressWarnings("unused")
						Window win = new Window(frmDummy);
					}
				}	);
	}
	
	@Test
	public void testThatHeaderPanelCanBeCreated()
	{
		Window win = getHeaderPanelWindow();
		assertTrue(win.isVisible());
	}
	
	@SuppressWarnings({ "rawtypes", "deprecation" })
	static junit.framework.Test suite()
	{
		return new JUnit4TestAdapter(THeaderPanelTester.class);
	}
	
}
