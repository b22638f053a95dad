/*
 * The narratives workspace for one template: a horizontal split pane with the template's tree
 * panel on the left and, on the right, a tabbed attachments panel that wraps the body editor. The
 * constructor runs init, so getEditorPanel returns the editor as soon as the tab exists.
 */
package com.rennelio.refactor.gui.templatelib;

import com.rennelio.gui.Frames;
import com.rennelio.master.newmodel.NardocType;
import com.rennelio.refactor.data.template.Template;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class NarrativesTab extends JPanel {

	private Template                TEMPLATE = null;
	private NewJNardocBodyEditorPanel      EDITOR_PANEL = null;

	public NarrativesTab(Template template) {
		TEMPLATE = template;
		init();
	}

	public NewJNardocBodyEditorPanel getEditorPanel() {
		return EDITOR_PANEL;
	}

	public void init() {

		setLayout(new BorderLayout());
		NarrativesOuterPanel nardocLibrariesPanel = new NarrativesOuterPanel(TEMPLATE, false);

		EDITOR_PANEL = new NewJNardocBodyEditorPanel(
			TEMPLATE
		);

		// Built from the narrative tree and the database that is current at this moment; its tree
		// selection drives which category's attachments are shown.
		NewAttachmentsPanel editorPanel = new NewAttachmentsPanel(
			TEMPLATE.getTree(NardocType.NARRATIVE),
			TEMPLATE.getNardocDatabaseManager().getCurrentDatabase(),
			EDITOR_PANEL
		);
setName("RenneLioMainWorkspacePanel");
			setVisible(true);
			JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
			// A 350-pixel minimum width stops the divider from squeezing the tree panel narrower.
			Dimension minimumSize = new Dimension(350, 50);
			nardocLibrariesPanel.setMinimumSize(minimumSize);
			splitPane.setLeftComponent(nardocLibrariesPanel);
			Frames.setSize(nardocLibrariesPanel, 0.35);
			// Puts the divider at 35% of the width, matching the share requested for the left
			// panel just above.
			splitPane.setDividerLocation(0.35);
			splitPane.setRightComponent(editorPanel);
			splitPane.setDividerSize(5);
			setLayout(new BorderLayout());
			add(splitPane, BorderLayout.CENTER);
	}

}
