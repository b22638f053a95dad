package com.rennelio.gui.narratives;

import com.rennelio.RenneLio;
import com.rennelio.gui.SwingUtils;
import com.rennelio.gui.components.text.UndoableTextField;
import com.rennelio.master.newmodel.NardocDatabase;
import com.rennelio.master.newmodel.SimpleNardocDatabase;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * This dialog allows you to enter a new name or edit a exiting narrative library name.
 */
public class NardocDatabaseDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	private JTextField nameField;
	private boolean okPressed;
	private NardocDatabase narLib;
	private String libraryName;

	/** All libraries - needed to check if the new name is not used by another library. */
	private final Map<String, SimpleNardocDatabase> databases;

	/** The ok button. */
	private JButton okButton;

	/** The resource key of the error message shown if the library name already exists in the database list. */
	private final String errorKeySameLibrary;

	/**
	 * Instantiates a new narrative library dialog.
	 *
	 * <code>messageKey</code>...resource key of the label text<br>
	 * <code>textToChange</code>...current library name
	 *
	 * @param owner the owner
	 * @param currentDatabase the current narrative library
	 * @param dialogTitle the dialog title
	 * @param messageKey the message key
	 * @param databases the document databases - needed to check if the new name is used by another library.
	 * @param textToChange the text to change
	 * @param errorKeySameLibrary the resource key of the error message (if the library name already exists in the database list)
	 */
	public NardocDatabaseDialog(Frame owner, NardocDatabase currentDatabase, String dialogTitle, String messageKey,
			Map<String, SimpleNardocDatabase> databases, String textToChange, String errorKeySameLibrary) {
		super(owner);
		this.errorKeySameLibrary = errorKeySameLibrary;
		this.databases = databases;
		setModal(true);
		narLib = currentDatabase;
		setSize(400, 150);

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int xPos = (screenSize.width - getWidth()) >> 1;
		int yPos = (screenSize.height - getHeight()) >> 1;

		setLocation(xPos, yPos);
		setTitle(dialogTitle);
		add(getPanel(messageKey, textToChange), BorderLayout.CENTER);
		SwingUtils.initTooltips(this);
	}

	/**
	 * Gets the combined panel with a label and a text field.
	 * @return the panel
	 */
	private JPanel getPanel(String messageKey, String text) {
		JPanel panel = new JPanel();
		panel.setName("LibPanel");
		panel.setBorder(new EmptyBorder(15, 15, 15, 15));

		GridBagLayout layout = new GridBagLayout();
		layout.columnWidths = new int[] { 0, 0 };
		layout.rowHeights = new int[] { 0, 0 };
		layout.columnWeights = new double[] { 1.0D, 0.0001D };
		layout.rowWeights = new double[] { 1.0D, 0.0001D };
		panel.setLayout(layout);

		GridBagConstraints gridbag = new GridBagConstraints();
		gridbag.gridx = 0;
		gridbag.gridy = 0;
		gridbag.gridwidth  = 2;
		gridbag.weightx = 1.0;
		gridbag.weighty = 1.0;
		gridbag.anchor = GridBagConstraints.NORTH;
		gridbag.fill = GridBagConstraints.HORIZONTAL;
		ResourceBundle resourceBundle = RenneLio.getInstance().getProperties().getBundle();
		String labelEnter = resourceBundle.getString(messageKey);
		JLabel lblLibName = new JLabel(labelEnter);
		lblLibName.setSize(10, 30);
		panel.add(lblLibName, gridbag);

		gridbag.gridx = 0;
		gridbag.gridy = 1;
		gridbag.gridwidth = 2;
		nameField = new UndoableTextField();
		nameField.setName("LibNameBox");
		if (text != null)
			nameField.setText(text);

		panel.add(nameField, gridbag);

		GridBagConstraints buttonConstraints = new GridBagConstraints();
		buttonConstraints.gridx = 0;
		buttonConstraints.gridy = 2;
		buttonConstraints.gridwidth = 1;
		buttonConstraints.fill = GridBagConstraints.NONE;
		buttonConstraints.anchor = GridBagConstraints.LINE_END;
		buttonConstraints.insets = new Insets(6, 0, 3, 4);

		String btnCaption = RenneLio.getInstance().getProperties().getBundle().getString("gen.ok");
		okButton = new JButton(btnCaption);
		getRootPane().setDefaultButton(okButton);
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// keep the dialog open if the name is already used
				if (onOkPressed()) {
					dispose();
				}
			}
		});
		panel.add(okButton, buttonConstraints);
		return panel;
	}

	/**
	 * Checks if the ok button has been clicks. If not the dialog has been canceled.
	 * @return true if the dialog was closed by pressing the ok button.
	 */
	public boolean isOkPressed() {
		return okPressed;
	}

	/**
	 * On ok pressed.
	 * @return true if the library name does not already exist in the database list
	 */
	private boolean onOkPressed() {
		libraryName = nameField.getText().trim();
		if (!"".equalsIgnoreCase(libraryName)) {
			for (Map.Entry<String, SimpleNardocDatabase> nLib : databases.entrySet()) {
				if (narLib != nLib.getValue()) {
					if (nLib.getKey().equalsIgnoreCase(libraryName)) {
						String message = RenneLio.getInstance().getProperties().getBundle().
							getString(errorKeySameLibrary);
						JOptionPane.showMessageDialog(null, message);
						return false;
					}
				}
			}
			okPressed = true;
		}
		return true;
	}

	/**
	 * Gets the library name.
	 *
	 * @return the library name
	 */
	public String getLibraryName() {
		return libraryName;
	}
}
