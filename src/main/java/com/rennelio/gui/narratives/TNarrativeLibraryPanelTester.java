package com.rennelio.gui.narratives;

import com.rennelio.gui.baseclasses.InspectionNardocEditorPanel;

import javax.swing.JFrame;

import junit.framework.JUnit4TestAdapter;

import org.junit.Test;
import org.uispec4j.Trigger;
import org.uispec4j.UISpecTestCase;
import org.uispec4j.Window;
import org.uispec4j.interception.WindowInterceptor;

/**
 * The Class TNarrativeLibraryPanelTester.
 */
public class TNarrativeLibraryPanelTester extends UISpecTestCase {

	/**
	 * Intercepts the opening of a frame containing the panel.
	 * @return The interception as a UiSpecTestCase window.
	 */
	protected Window getNarrativeLibraryPanelWindow() {
		return WindowInterceptor.run(new Trigger() {
			@Override
			public void run() {
				JFrame frmDummy = new JFrame();
				InspectionNardocEditorPanel it = new InspectionNardocEditorPanel();
				frmDummy.add(it);
				frmDummy.setVisible(true);
				new Window(frmDummy);
			}
		});
	}

	/**
	 * NardocLibraryPanel is contained in JFrame and has a title.
	 */
	@Test
	public void testThatDescriptionPanelHasNarrativeTitle() {
		Window win = getNarrativeLibraryPanelWindow();
		assertNotNull(win.getTitle());
	}

	/**
	 * Has button new category.
	 */
	@Test
	public void testThatNarrativeLibraryPanelHasButtonNewCategory() {
		Window win = getNarrativeLibraryPanelWindow();
		assertNotNull(win.getButton("New Category"));
	}

	/**
	 * JNarrativeLibraryPanel has button delete category.
	 */
	@Test
	public void testThatNarrativeLibraryPanelHasButtonDeleteCategory() {
		Window win = getNarrativeLibraryPanelWindow();
		assertNotNull(win.getButton("Delete Category"));
	}

	/**
	 * JNarrativeLibraryPanel has button modify category.
	 */
	@Test
	public void testThatJNarrativeLibraryPanelHasButtonModifyCategory() {
		Window win = getNarrativeLibraryPanelWindow();
		assertNotNull(win.getButton("Modify Category"));
	}

	/**
	 * JNarrativeLibraryPanel has LeftTabPane.
	 */
	@Test
	public void testThatJNarrativeLibraryPanelHasLeftTabPane() {
		Window win = getNarrativeLibraryPanelWindow();
		assertNotNull(win.getTabGroup("Left Tab Pane"));
	}

	/**
	 * JNarrativeLibraryPanel has inspection type preview.
	 */
	@Test
	public void testThatJNarrativeLibraryPanelHasInspectionPreview() {
		Window win = getNarrativeLibraryPanelWindow();
		assertNotNull(win.getPanel("Inspection Preview"));
	}

	/**
	 * JNarrativeLibraryPanel has narrative workspace.
	 */
	@Test
	public void testThatJNarrativeLibraryPanelHasNarrativeWorkSpace() {
		Window win = getNarrativeLibraryPanelWindow();
		assertNotNull(win.getPanel("Narrative Workspace"));
	}


	/**
	 * SUITE.
	 * @return The junit test suite.
	 */
	static junit.framework.Test suite() {
		return new JUnit4TestAdapter(TNarrativeLibraryPanelTester.class);
	}
}
