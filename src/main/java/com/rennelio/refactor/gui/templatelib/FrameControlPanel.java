/*
 * A button bar for the template library window, with Close, Save and Back To Inspection added to
 * the panel and their clicks handled here. actionPerformed works out which button was clicked by
 * comparing the event source against the stored button fields. Close saves the template, then
 * later marks the owner frame as really closing and hides it. Back To Inspection stays disabled
 * until enableButton switches it on.
 */
package com.rennelio.refactor.gui.templatelib;

import com.rennelio.gui.preferences.HeadingDialog;
import com.rennelio.refactor.data.inspection.MetaInspection;
import com.rennelio.refactor.data.template.Template;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class FrameControlPanel extends JPanel implements ActionListener {

	private Template                TEMPLATE = null;
	private JButton                 NEW_INSPECTION = null;
	private JButton                 SAVE = null;
	private JButton                 BACK_TO_INSPECTION = null;
	private JButton                 CLOSE = null;
	private JButton                 HEADINGS = null;
	private TemplateLibraryFrame          OWNER = null;

	public FrameControlPanel(Template template, TemplateLibraryFrame owner) {
		TEMPLATE = template;
		OWNER = owner;
		init();
	}

	public void init() {
		NEW_INSPECTION = new JButton("New Inspection...");
		NEW_INSPECTION.addActionListener(this);
		CLOSE = new JButton("Close");
		add(CLOSE);
		CLOSE.addActionListener(this);
		SAVE = new JButton("Save");
		SAVE.addActionListener(this);
		add(SAVE);
		BACK_TO_INSPECTION = new JButton("Back To Inspection");
		BACK_TO_INSPECTION.addActionListener(this);
		// Disabled at start, so the inspection cannot be reopened until the owner calls
		// enableButton(true).
		BACK_TO_INSPECTION.setEnabled(false);
		add(BACK_TO_INSPECTION);
	}

	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == NEW_INSPECTION) {
			new MetaInspection(TEMPLATE);
			System.out.println("NEW INSP");
		} else if(e.getSource() == HEADINGS) {
			new HeadingDialog(OWNER , TEMPLATE.getNarrativeDb());
		} else if(e.getSource() == CLOSE) {
			TEMPLATE.save();
			// Runs after this click's handling ends, so the owner is told it is closing only after
			// the save above has returned.
			SwingUtilities.invokeLater(new Runnable() {
																 public void run() {
																	 OWNER.reallyClosing();
																	 OWNER.setVisible(false);
																 }
															 });
		} else if(e.getSource() == SAVE) {
			TEMPLATE.save();
		} else if(e.getSource() == BACK_TO_INSPECTION) {
			TEMPLATE.getMetaInspection().setVisible(true);
		}
	}

	/**
	 * Passing true lets the user reopen the template's meta inspection, and passing false blocks
	 * it again.
	 */
	public void enableButton(boolean how) {
		BACK_TO_INSPECTION.setEnabled(how);
	}

}
