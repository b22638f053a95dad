/*
 * Shows a preferences window with a vertical toolbar of toggle buttons on the left and a
 * card-layout panel in the center that holds one settings page per card. The pages are built once
 * and kept in fields. A shared listener flips the visible card when a toggle is pressed. Save asks
 * each page to validate, then to apply its values, records the outcome in isOkPressed, clears the
 * inspection override flag and disposes the window.
 */
package com.rennelio.gui.preferences;

import com.rennelio.ApplicationManager;
import com.rennelio.RenneLio;
import com.rennelio.gui.Frames;
import com.rennelio.gui.SwingUtils;
import com.rennelio.master.newmodel.Heading;
import com.rennelio.master.newmodel.ValueList;
import com.rennelio.refactor.data.inspection.MetaInspection;
import com.rennelio.resource.ResourceHandler;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class PreferenceDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	private JPanel mainPanel;

	private JToolBar toolbar;

	private JToggleButton companyButton;

	private JToggleButton actionTypeButton;

	private JToggleButton fontSizeButton;

	/**
	 * Becomes true only after both pages validated and applied their values, so it stays false if
	 * the window is closed without Save.
	 */
	private boolean isOkPressed;

	private HeadingPanel headingPanel;

	private CompanyDialog companyDialog;

	private ConfigureFontSizeDialog fontSizeDialog;

	public PreferenceDialog(Frame owner) throws HeadlessException {
		super(owner);
		init();
	}

	private void init() {
		String title = RenneLio.getInstance().getProperties().getBundle().getString(
				"PreferenceDialog.title");
		setTitle(title);
		Frames.setSize(this, 0.5, 0.4);
		// initObjects must run before layoutComponents and addListeners, because both use the
		// toolbar, buttons and mainPanel it creates.
		initObjects();
		layoutComponents();
		addListeners();
		// Closing from the title bar disposes the window without calling processOKClick, so
		// nothing is validated or applied.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		SwingUtils.initTooltips(this);
	}

	private void initObjects() {
		toolbar = new JToolBar();

		ResourceBundle bundle = RenneLio.getInstance().getProperties().getBundle();
		String caption = bundle.getString("PreferenceDialog.company");
		companyButton = makeButton("view.png", caption);
		caption = bundle.getString("PreferenceDialog.heading");
		caption = bundle.getString("PreferenceDialog.fontSize");
		fontSizeButton = makeButton("font_size.png", caption);

		// The group keeps at most one toggle selected. companyButton starts selected to match the
		// first card added to mainPanel, which CardLayout shows first.
		ButtonGroup btnGrp = new ButtonGroup();
		btnGrp.add(companyButton);
		btnGrp.add(fontSizeButton);
		companyButton.setSelected(true);

		toolbar.add(companyButton);
		toolbar.addSeparator();
		toolbar.addSeparator();
		toolbar.add(fontSizeButton);
		toolbar.setFloatable(false);
		toolbar.setBackground(Color.WHITE);
		toolbar.setBorder(new EmptyBorder(15, 15, 15, 15));
		toolbar.setOrientation(SwingConstants.VERTICAL);

		mainPanel = new JPanel();
		mainPanel.setName("MainPane");
		mainPanel.setLayout(new CardLayout());
		// These card names must match the strings used in AddButtonListener, or show() leaves the
		// current card in place.
		mainPanel.add(showCompanyDialog(), "CompanyDialog");
		mainPanel.add(showFontSizeDialog(), "FontSizeDialog");
	}

	/**
	 * Loads the icon from the resource package by file name. If it loads, the caption becomes the
	 * tooltip. If not, the caption is shown as button text. Either way the caption is also the
	 * component name.
	 */
	private static JToggleButton makeButton(String imgName, String name) {
		JToggleButton button = new JToggleButton();
		button.setName(name);
		ImageIcon icon = ResourceHandler.getInstance().getImage(
				"com/rennelio/resource/" + imgName);
		if (icon != null) {
			button.setFocusable(false);
			button.setToolTipText(name);
			button.setIcon(icon);
		}
		else {
			button.setText(name);
		}
		return button;
	}

	private void layoutComponents() {
		add(toolbar, BorderLayout.WEST);
		JPanel centerPanel = new JPanel(new BorderLayout());
		centerPanel.add(mainPanel, BorderLayout.CENTER);
		JPanel buttonsPanel = new JPanel(new BorderLayout(10, 10));
		JButton button = new JButton("Save");
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				processOKClick();
			}

		});
		buttonsPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 10));
		buttonsPanel.add(button, BorderLayout.EAST);
		centerPanel.add(buttonsPanel, BorderLayout.SOUTH);
		add(centerPanel, BorderLayout.CENTER);
	}
	
	private void addListeners() {
		AddButtonListener listener = new AddButtonListener();
		companyButton.addActionListener(listener);
		fontSizeButton.addActionListener(listener);
	}

	/**
	 * Matches the event source by identity against the two toggles. Any other source leaves the
	 * visible card unchanged.
	 */
	private class AddButtonListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			CardLayout cardLayout = (CardLayout) mainPanel.getLayout();
			if (e.getSource() == companyButton) {
				cardLayout.show(mainPanel, "CompanyDialog");
			}
			if (e.getSource() == fontSizeButton) {
				cardLayout.show(mainPanel, "FontSizeDialog");
			}
		}

	}

	private CompanyDialog showCompanyDialog() {
		companyDialog = new CompanyDialog(this);
		companyDialog.setVisible(true);
		return companyDialog;
	}

	private HeadingPanel showActionTypePanel() {
		ValueList<Heading> acList = ApplicationManager.getHeadingList();
		headingPanel = new HeadingPanel(acList);
		headingPanel.setVisible(true);
		return headingPanel;
	}

	private ConfigureFontSizeDialog showFontSizeDialog() {
		fontSizeDialog = new ConfigureFontSizeDialog();
		fontSizeDialog.setVisible(true);
		return fontSizeDialog;
	}

	/**
	 * Applies the company page first, then the font size page, and sets the flag only after both
	 * calls return.
	 */
	private void onOkPressed() {
		companyDialog.onOkPressed();
		fontSizeDialog.onOkPressed();
		isOkPressed = true;
	}

	public boolean isOkPressed() {
		return isOkPressed;
	}
	
	/**
	 * Because && short-circuits, the font size page is not validated when the company page fails.
	 */
	private boolean validateData() {
		return (companyDialog.validateData() && fontSizeDialog.validateData());
	}
	
	/**
	 * Returning early on failed validation keeps the dialog open so the user can correct the
	 * input.
	 */
	private void processOKClick() {
		if (!validateData()) return;
		onOkPressed();
		MetaInspection.setOverrideCurrentInspection(false);
		dispose();
	}

	/**
	 * Opens the dialog on its own with a new, never-shown JFrame as owner.
	 */
	public static void main(String[] args) {
		PreferenceDialog dialog = new PreferenceDialog(new JFrame());
		dialog.setVisible(true);
	}

}
