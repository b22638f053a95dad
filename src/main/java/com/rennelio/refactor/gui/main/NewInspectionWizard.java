/*
 * A modal wizard that takes the user through creating an inspection: an inspector-setup page shown
 * only when no inspectors exist, a template list, then a name field, after which it builds the
 * inspection from the chosen template and name. One stage counter drives next(), which swaps the
 * centre component for the current page and then advances the counter. The Next button moves to
 * the next page, while list selection and name edits only unlock it. init() builds the first page
 * and then blocks in setVisible(true) until the wizard is disposed.
 */
package com.rennelio.refactor.gui.main;

import com.rennelio.ApplicationManager;
import com.rennelio.gui.preferences.InspectorPanel;
import com.rennelio.refactor.data.inspection.MetaInspection;
import com.rennelio.refactor.data.template.Template;
import com.rennelio.refactor.gui.templatelib.libsframe.LibsList;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class NewInspectionWizard extends JDialog implements ActionListener,
																																										  ListSelectionListener,
																																										  DocumentListener {

	private JButton                 NEXT = null;
	private JButton                 CANCEL = null;
	/**
	 * The component currently in the centre; each stage removes it before installing its
	 * replacement, so it must always be what the content pane actually holds.
	 */
	private JComponent              CONTENT_PANEL = null;
	private JLabel                  LABEL = new JLabel();
	/**
	 * Index of the page next() builds on its next call; every call increments it once.
	 */
	private int                     STAGE = 0;
	private LibsList                LIST = null;
	private JTextField              INSPECTION_NAME = new JTextField(25);

	public NewInspectionWizard(Frame owner) {
		super(owner, true);
		init();
	}

	public void init() {
		setSize(400, 250);
		CONTENT_PANEL = new JPanel();
		CONTENT_PANEL.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(CONTENT_PANEL, BorderLayout.CENTER);
		JPanel labelPanel = new JPanel();
		labelPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		labelPanel.add(LABEL);
		getContentPane().add(labelPanel, BorderLayout.NORTH);
		JPanel controlPanel = new JPanel();
		NEXT = new JButton("Next");
		NEXT.addActionListener(this);
		NEXT.setEnabled(true);
		CANCEL = new JButton("Cancel");
		CANCEL.addActionListener(this);
		CANCEL.setEnabled(true);
		controlPanel.setLayout(new FlowLayout());
		controlPanel.add(CANCEL);
		controlPanel.add(NEXT);
		getContentPane().add(controlPanel, BorderLayout.SOUTH);
		Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
		int xPos = (dimension.width - getWidth()) >> 1;
		int yPos = (dimension.height - getHeight()) >> 1;
		setLocation(xPos, yPos);
		// Attached once here because the same text field is reused when the name page is built.
		INSPECTION_NAME.getDocument().addDocumentListener(this);
		next();
		setVisible(true);
	}

	/**
	 * Builds the page for STAGE and then increments it. With inspectors present, stage 0 sets
	 * repeat, STAGE becomes 1, and the recursive call shows the template list, leaving STAGE at 2.
	 */
	public void next() {
		boolean repeat = false;
		switch(STAGE) {
		case 0:
			if(0 == ApplicationManager.getInspectorList().size()) {
				LABEL.setText("Please add an inspector");
				getContentPane().remove(CONTENT_PANEL);
				CONTENT_PANEL = new InspectorPanel();
				CONTENT_PANEL.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
				getContentPane().add(CONTENT_PANEL, BorderLayout.CENTER);
				getContentPane().validate();
			} else {
				// No setup page is needed, so stage 0 falls straight through to the template list.
				repeat = true;
			}
			break;
		case 1:
			// Stores the inspector page's edits before it is replaced; the check skips this when
			// stage 0 showed no setup page.
			if(CONTENT_PANEL instanceof InspectorPanel) ((InspectorPanel) CONTENT_PANEL).updateInfo();
			LABEL.setText("Choose Template:");
			setTitle("Choose Template");
			LIST = new LibsList(this);
			LIST.addListSelectionListener(this);
			JScrollPane sectionScroller = new JScrollPane(LIST);
			TitledBorder sectionTitle = BorderFactory.createTitledBorder("Available Templates");
			sectionScroller.setBorder(sectionTitle);
			getContentPane().remove(CONTENT_PANEL);
			CONTENT_PANEL = sectionScroller;
			CONTENT_PANEL.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
			getContentPane().add(CONTENT_PANEL, BorderLayout.CENTER);
			getContentPane().validate();
			// Next stays disabled until valueChanged sees a settled selection.
			NEXT.setEnabled(false);
			break;
		case 2:
			LABEL.setText("");
			Box outerBox = Box.createVerticalBox();
			Box newInspectionPanel = Box.createHorizontalBox();
			JLabel label = new JLabel("Enter Inspection Name:");
			setTitle("Enter Inspection Name");
			newInspectionPanel.add(label);
			newInspectionPanel.add(INSPECTION_NAME);
			newInspectionPanel.add(Box.createHorizontalGlue());
			outerBox.add(Box.createVerticalGlue());
			outerBox.add(Box.createRigidArea(new Dimension(0, 10)));
			outerBox.add(newInspectionPanel);
			outerBox.add(Box.createRigidArea(new Dimension(0, 200)));
			outerBox.add(Box.createVerticalGlue());
			getContentPane().remove(CONTENT_PANEL);
			CONTENT_PANEL = outerBox;
			CONTENT_PANEL.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
			getContentPane().add(CONTENT_PANEL, BorderLayout.CENTER);
			getContentPane().validate();
			NEXT.setText("Finish");
			// updateName re-enables Finish once the name field holds text.
			NEXT.setEnabled(false);
			break;
		case 3:
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// Reached through Finish; it reads the selection from the list built in stage 1.
			Template template = Template.getTemplate(LIST.getSelected());
			MetaInspection inspection = MetaInspection.newMetaInspection(template, INSPECTION_NAME.getText());
			setCursor(Cursor.getDefaultCursor());
			// The wizard is disposed before the new inspection is shown.
			dispose();
			inspection.setVisible(true);
			break;

		}
		STAGE++;
		if(repeat) next();
	}

	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == CANCEL) {
			dispose();
		} else if(e.getSource() == NEXT) {
			next();
		}
	}

	public void valueChanged(ListSelectionEvent evt) {
		// Ignores intermediate events fired while the selection is still changing.
		if(evt.getValueIsAdjusting()) {
			return;
		}
		if(evt.getSource() == LIST) {
			// Locks the list after the first settled choice, so Finish uses the selection that
			// enabled Next.
			LIST.setEnabled(false);
			NEXT.setEnabled(true);
		}
	}

	public void changedUpdate(DocumentEvent e) {
	}

	public void insertUpdate(DocumentEvent e) {
		updateName();
	}

	public void removeUpdate(DocumentEvent e) {
		updateName();
	}

	public void updateName() {
		// Any non-empty text, including only spaces, enables Finish.
		if(INSPECTION_NAME.getText().length() > 0) {
			NEXT.setEnabled(true);
		} else {
			NEXT.setEnabled(false);
		}
	}

}
