/*
 * Modal dialog that edits a Heading's name and color, with localized captions for the labels,
 * title and OK button. The constructor stores the heading, then builds, lays out and wires the
 * components in that order. The color button opens a chooser and keeps the picked color in col.
 * OK, or closing the window, trims the name; a non-empty name puts the new name and col into the
 * heading and hides the dialog. Callers read the outcome through isOkPressed and getActionType.
 */
package com.rennelio.gui;

import com.rennelio.RenneLio;
import com.rennelio.gui.components.text.UndoableTextField;
import com.rennelio.master.newmodel.Heading;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class NewHeadingDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Heading being edited; the color chooser calls setColor on it directly, and an accepted OK
	 * replaces it with the Heading returned by withName and withColor.
	 */
	private Heading acType;

	private JLabel lName;
	private JLabel lColor;
	private JTextField txtName;
	private JButton colorButton;

	private JButton okButton;

	/**
	 * Stays false until onOkPressed accepts a non-empty name.
	 */
	private boolean okPressed;

	/**
	 * Color that OK applies; it starts as the heading's color, or black when that is null.
	 */
	private Color col;

	/**
	 * listener class for button events.
	 */
	private final class AddListener implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			// Both buttons share this listener type, so the event source decides the action.
			if (e.getSource() == okButton)
				onOkPressed();

			if (e.getSource() == colorButton) {
				String msgTitle = RenneLio.getInstance().getProperties().getBundle().getString(
						"NewActionTypeDialog.colorChooserTitle");
				col = JColorChooser.showDialog(NewHeadingDialog.this, msgTitle, acType.getColor());
				// The chooser returns null on cancel, so col falls back to the heading's current
				// color.
				if (col == null) {
					col = acType.getColor();
				} else {
					acType.setColor(col);
				}
				colorButton.setBackground(col);
			}
		}
	}

	/**
	 * listener class for window events.
	 */
	private class MyWindowListener extends WindowAdapter {
		@Override
		public void windowClosing(final WindowEvent e) {
			// Closing the window counts as OK when the name is non-empty; otherwise the dialog is
			// still hidden and okPressed stays false.
			onOkPressed();
			setVisible(false);
		}
	}

	private final MyWindowListener windowListener = new MyWindowListener();

	/**
	 * Constructor
	 *
	 * @param acType Heading
	 * @throws HeadlessException
	 */
	public NewHeadingDialog(final Heading acType) throws HeadlessException {
		super();
		this.acType = acType;
		setModal(true);

		// Must run after acType is assigned, because initObjects reads its name and color.
		init();
	}

	/**
	 * initialize the dialog.
	 */
	private void init() {
		String title = RenneLio.getInstance().getProperties().getBundle().getString("NewActionTypeDialog.title");
		setTitle(title);
		setModal(true);

		// Layout and listeners use the component fields, so the components have to exist first.
		initObjects();
		layoutComponents();
		addListeners();
		SwingUtils.initTooltips(this);
	}

	/**
	 * creates and initializes the GUI objects.
	 */
	private void initObjects() {
		String caption = RenneLio.getInstance().getProperties().getBundle().getString(
				"NewActionTypeDialog.labelName");
		lName = new JLabel(caption);

		caption = RenneLio.getInstance().getProperties().getBundle().getString("NewActionTypeDialog.labelColor");
		lColor = new JLabel(caption);

		txtName = new UndoableTextField();
		txtName.setName("NameField");
		txtName.setColumns(30);
		txtName.setText(acType.getName());

		colorButton = new JButton("  ");

		colorButton.setName("Color");
		colorButton.setSize(10, 10);
		if (acType.getColor() == null) {
			col = Color.BLACK;

		} else {
			col = acType.getColor();
		}
		colorButton.setForeground(col);

		String btnCaption = RenneLio.getInstance().getProperties().getBundle().getString("gen.ok");
		okButton = new JButton(btnCaption);

		// Pressing Enter in the dialog triggers OK.
		getRootPane().setDefaultButton(okButton);
	}

	/**
	 * Layout all GUI components.
	 */
	private void layoutComponents() {
		add(getPanel(), BorderLayout.CENTER);
	}

	/**
	 * @return the panel for content.
	 */
	private JPanel getPanel() {
		JPanel panel = new JPanel();
		panel.setBorder(new EmptyBorder(5, 5, 5, 5));
		panel.setName("NewPanel");
		panel.setLayout(new BorderLayout());

		// content panel
		GridBagLayout layout = new GridBagLayout();
		JPanel leftPanel = new JPanel();
		leftPanel.setLayout(layout);
		GridBagConstraints gridbag = new GridBagConstraints();
		gridbag.gridx = 0;
		gridbag.gridy = 0;
		gridbag.weightx = 1.0;
		gridbag.weighty = 0;
		gridbag.insets = new Insets(0, 0, 8, 0);
		gridbag.anchor = GridBagConstraints.NORTH;
		gridbag.fill = GridBagConstraints.BOTH;
		leftPanel.add(lName, gridbag);
		gridbag.gridx = 1;
		// The name field spans four grid columns beside its label.
		gridbag.gridwidth = 4;
		leftPanel.add(txtName, gridbag);
		gridbag.gridx = 0;
		gridbag.gridy = 1;
		gridbag.gridwidth = 1;
		gridbag.fill = GridBagConstraints.BOTH;
		leftPanel.add(lColor, gridbag);
		gridbag.gridx = 1;
		gridbag.weightx = 0;
		gridbag.weighty = 0;

		leftPanel.add(colorButton, gridbag);
		gridbag.gridx = 0;
		gridbag.gridy = 2;
		gridbag.weighty = 1.0;
		// The empty label in row 2 has weighty 1.0, so it takes the spare height and keeps the two
		// rows at the top.
		leftPanel.add(new JLabel(""), gridbag);

		// button panel
		JPanel btnPanel = new JPanel();
		btnPanel.add(okButton);

		// add all this panels to main panel
		panel.add(leftPanel, BorderLayout.CENTER);
		panel.add(btnPanel, BorderLayout.SOUTH);
		return panel;
	}

	/**
	 * Add listeners.
	 */
	private void addListeners() {
		colorButton.addActionListener(new AddListener());
		okButton.addActionListener(new AddListener());
		addWindowListener(windowListener);
	}

	/**
	 * Action for OK-Button.
	 */
	private void onOkPressed() {
		// Trimmed first, so "  Intro " is stored as "Intro". A blank or whitespace-only name
		// changes nothing and leaves the dialog open.
		String text = txtName.getText().trim();
		if (!"".equalsIgnoreCase(text)) {
			acType = acType.withName(text);
			acType = acType.withColor(col);
			okPressed = true;
			setVisible(false);
		}
	}

	/**
	 *
	 * @return the action type
	 */
	public Heading getActionType() {
		// Returns the heading built on OK, or else the one given to the constructor or
		// setActionType, which may carry a color set by the chooser.
		return acType;
	}

	/**
	 *
	 * @param acType Heading
	 */
	public void setActionType(final Heading acType) {
		// The components already built keep the values read from the previous heading.
		this.acType = acType;
	}

	/**
	 *
	 * @return true, if ok pressed
	 */
	public boolean isOkPressed() {
		return okPressed;
	}
}
