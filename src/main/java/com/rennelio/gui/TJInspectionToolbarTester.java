/*
 * Tests that the inspection toolbar offers four buttons whose captions come from the application's
 * resource bundle. Each test builds a fresh toolbar inside a throwaway frame, lets
 * WindowInterceptor capture that frame, then looks up one button by its localized caption.
 */
package com.rennelio.gui;

import com.rennelio.RenneLio;

import javax.swing.JFrame;

import junit.framework.JUnit4TestAdapter;

import org.junit.Test;
import org.uispec4j.Trigger;
import org.uispec4j.UISpecTestCase;
import org.uispec4j.Window;
import org.uispec4j.interception.WindowInterceptor;

public class TJInspectionToolbarTester extends UISpecTestCase {	
	protected Window getInspectionToolbarWindow() {
		// run returns the frame shown inside the trigger; if the trigger shows no window, the
		// interceptor fails the test.
		return WindowInterceptor.run(new Trigger() {
			@Override
			public void run() {
				JFrame frmDummy = new JFrame();
				JInspectionToolbar it = new JInspectionToolbar();
				frmDummy.add(it);
				frmDummy.setVisible(true);
				new Window(frmDummy);
			}
		});
	}
	
	@Test
	public void testThatJInspectionToolbarHasButtonGenerateReport() {
		Window win = getInspectionToolbarWindow(); 
		// The caption is read by bundle key, so the expected text follows whichever bundle the
		// application loads; an unknown key makes getString throw MissingResourceException before
		// any assertion.
		String caption = RenneLio.getInstance().getProperties().getBundle().getString("JInspectionToolbar.generateReports"); 
		assertNotNull(win.getButton(caption));
	}
	
	@Test
	public void testThatJInspectionToolbarHasButtonNew() {
		Window win = getInspectionToolbarWindow();
		String caption = RenneLio.getInstance().getProperties().getBundle().getString("JInspectionToolbar.newReport");
		assertNotNull(win.getButton(caption));
	}
	
	@Test
	public void testThatJInspectionToolbarHasButtonDelete() {
		Window win = getInspectionToolbarWindow();
		String caption = RenneLio.getInstance().getProperties().getBundle().getString("JInspectionToolbar.deleteReport");
		assertNotNull(win.getButton(caption));
	}
	
	@Test
	public void testThatJInspectionToolbarHasButtonClose() {
		Window win = getInspectionToolbarWindow();
		String caption = RenneLio.getInstance().getProperties().getBundle().getString("JInspectionToolbar.closeReport");
		assertNotNull(win.getButton(caption));
	}
	
	/**
	 * Wraps the JUnit 4 annotated tests so a JUnit 3 style runner can execute them.
	 */
	static junit.framework.Test suite() {
        return new JUnit4TestAdapter(TJInspectionToolbarTester.class);
    }   
}
