package com.rennelio.gui.narratives;

import javax.swing.JFrame;

import junit.framework.JUnit4TestAdapter;

import org.junit.Test;
import org.uispec4j.Trigger;
import org.uispec4j.UISpecTestCase;
import org.uispec4j.Window;
import org.uispec4j.interception.WindowInterceptor;

/**
 * JUnit test class for the narrative description panel.
 */
public class TNarrativeDescriptionPanelTester extends UISpecTestCase {

	/**
	 * Intercepts the opening of a frame containing the panel.
	 * @return The interception as a UISpecTestCase window.
	 */
	protected Window getNarrativeDescriptionPanelWindow() {
		return WindowInterceptor.run(new Trigger() {
			@Override
			public void run() {
				JFrame frmDummy = new JFrame();
				JNarrativeDescriptionPanel it = new JNarrativeDescriptionPanel();
				frmDummy.add(it);
				frmDummy.setVisible(true);
				new Window(frmDummy);
			}
		});
	}

	/**
	 * Test that description panel has a title text box.
	 */
	@Test
	public void testThatDescriptionPanelHasNarrativeTitle() {
		Window win = getNarrativeDescriptionPanelWindow();
		win.getTextBox("FieldTitle");
	}

	/**
	 * Test that description panel has a category combo box.
	 */
	@Test
	public void testThatDescriptionPanelHasCategoryCombo() {
		Window win = getNarrativeDescriptionPanelWindow();
		win.getComboBox("FieldCategory");
	}

	/**
	 * Test that description panel can contain a narrative panel.
	 */
	@Test
	public void testThatDescriptionPanelHasNarrativePanel() {
		Window win = getNarrativeDescriptionPanelWindow();
		win.getPanel("Narrative Panel");
	}

	/**
	 * Test that narrative panel has an action type combo box.
	 */
	@Test
	public void testThatDescriptionPanelHasActionTypeCombo() {
		Window win = getNarrativeDescriptionPanelWindow();
		win.getPanel("Narrative Panel").getComboBox("FieldActionType");
	}

	/**
	 * SUITE.
	 * @return The junit test suite.
	 */
	public static junit.framework.Test suite() {
		return new JUnit4TestAdapter(TNarrativeDescriptionPanelTester.class);
	}
}
