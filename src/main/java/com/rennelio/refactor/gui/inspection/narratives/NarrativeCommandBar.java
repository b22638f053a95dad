/*
 * Builds a horizontal bar of three buttons for editing a template, searching narratives and
 * updating a template, with the bar itself as their shared action listener. actionPerformed tells
 * the buttons apart by source, and only a press on the Edit button leads to an action: it dumps
 * the current inspection.
 */
package com.rennelio.refactor.gui.inspection.narratives;

import com.rennelio.refactor.data.inspection.MetaInspection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

public class NarrativeCommandBar extends JPanel implements ActionListener {
	
	private MetaInspection META_INSPECTION = null;
	
	private JButton EDIT = null;
	private JButton SEARCH = null;
	private JButton UPDATE = null;
	
	private JButton PREVIEW = null;
	
	public NarrativeCommandBar(MetaInspection inspection) {
		META_INSPECTION = inspection;
		// The buttons exist only after init() runs, because init() creates and wires them.
		init();
	}
	
	public void init() {
		EDIT = new JButton("Edit Template...");
		SEARCH = new JButton("Search Narratives...");
		UPDATE = new JButton("Update Template");
		
		// Lays the buttons out left to right in the order they are added.
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		add(EDIT);
		add(SEARCH);
		add(UPDATE);
		
		EDIT.addActionListener(this);
		SEARCH.addActionListener(this);
		UPDATE.addActionListener(this);
	}

	public void actionPerformed(ActionEvent e) {
		// Compares the source by reference with the Edit button; this branch requires a current
		// inspection to exist.
		if (e.getSource() == EDIT) {
			/// DEBUG ///
			META_INSPECTION.getInspectionManager().getCurrentInspection().dump();
		}
	}
}
