package com.rennelio.gui.narratives;

import javax.swing.JFrame;

import junit.framework.JUnit4TestAdapter;

import org.junit.Test;
import org.uispec4j.Trigger;
import org.uispec4j.UISpecTestCase;
import org.uispec4j.Window;
import org.uispec4j.interception.WindowInterceptor;

/**
 * JUnit test class for the narratives panel.
 */
public class TNarrativePanelTester extends UISpecTestCase {

	/**
	 * Intercepts the opening of a frame containing the panel.
	 * @return The interception as a UiSpecTestCase window.
	 */
	protected Window getNarrativePanelWindow() {
		return WindowInterceptor.run(new Trigger() {
			@Override
			public void run() {
				JFrame frmDummy = new JFrame();
				JNardocPanel it = new JNardocPanel();
				frmDummy.add(it);
				frmDummy.setVisible(true);
				new Window(frmDummy);
			}
		});
	}

	/**
	 * Test that this narratives panel has a title.
	 */
	@Test
	public void testThatNarrativePanelHasValidTitle() {
		Window win = getNarrativePanelWindow();
		assertNotNull(win.getTitle());
	}

	/**
	 * Test that this narratives panel has an action type combox box.
	 */
	@Test
	public void testThatNarrativePanelHasActionTypeCombo() {
		Window win = getNarrativePanelWindow();
		assertNotNull(win.getComboBox("FieldActionType"));
	}

	/**
	 * Test that this narratives panel has a color chooser button.
	 */
	@Test
	public void testThatNarrativePanelHasColorChooserButton() {
		Window win = getNarrativePanelWindow();
		assertNotNull(win.getButton("textColorButton"));
	}

	/**
	 * SUITE.
	 * @return The junit test suite.
	 */
	static junit.framework.Test suite() {
		return new JUnit4TestAdapter(TNarrativePanelTester.class);
	}
}
