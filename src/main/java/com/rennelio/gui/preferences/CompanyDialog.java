/*
 * Builds a padded panel with contact, logo and inspector tabs, captioned from the application's
 * resource bundle, and passes validation and OK handling on to those tab panels. validateData
 * checks the input, and onOkPressed copies each tab's edits in the order contact, inspector, then
 * logo.
 */
package com.rennelio.gui.preferences;

import com.rennelio.RenneLio;
import com.rennelio.gui.inspection.properties.ContactPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

public class CompanyDialog extends JPanel {
	private static final long serialVersionUID = 1L;

	private ContactPanel contactPanel;
	private LogoPanel logoPanel;
	private InspectorPanel inspectorPanel;

	public CompanyDialog(JDialog owner) throws HeadlessException {
		setName("Company Setup");
		setBorder(new EmptyBorder(15, 15, 15, 15));
		setLayout(new BorderLayout());
		// The three tab panels must exist before getMainPanel runs, because it adds these fields
		// as the tab contents.
		contactPanel = new ContactPanel();
		logoPanel = new LogoPanel();
		inspectorPanel = new InspectorPanel();
		add(getMainPanel(), BorderLayout.CENTER);

		setSize(400, 300);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Shifting right by one halves the leftover space to centre the panel. With a 1920x1080
		// screen and a 400x300 size, x is 760 and y is 390.
		int xPos = (screenSize.width - getWidth()) >> 1;
		int yPos = (screenSize.height - getHeight()) >> 1;
		setLocation(xPos, yPos);
	}

	private JPanel getMainPanel() {
		JPanel mainPanel = new JPanel();
		mainPanel.setName("Main Panel");
		mainPanel.setLayout(new GridLayout());
		JTabbedPane tabPane = new JTabbedPane();
		tabPane.setName("CompanyTabbedPane");
		ResourceBundle resourceBundle = RenneLio.getInstance().getProperties().getBundle();
		String tabCaption = resourceBundle.getString("Companydialog.tab.contact");
		tabPane.addTab(tabCaption, contactPanel);
		tabCaption = resourceBundle.getString("Companydialog.tab.logo");
		tabPane.addTab(tabCaption, logoPanel);
		tabCaption = resourceBundle.getString("Companydialog.tab.inspector");
		tabPane.addTab(tabCaption, inspectorPanel);
		mainPanel.add(tabPane);
		return mainPanel;

	}

	/**
	 * Only the contact tab is checked, so logo and inspector entries reach onOkPressed without
	 * validation.
	 */
	public boolean validateData() {
		return contactPanel.validateData();
	}

	public void onOkPressed() {
		contactPanel.updateContactInfo();
		inspectorPanel.updateInfo();
		logoPanel.updateContactInfo();
	}
}
