package com.rennelio.gui.license;

import com.rennelio.RenneLio;
import com.rennelio.gui.Frames;
import com.rennelio.gui.actions.ComponentStateUpdater;
import com.rennelio.gui.components.text.UndoableTextField;
import com.rennelio.license.InvalidKeyException;
import com.rennelio.license.LicenseManager;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/*******
 * <p>Title:RegistrationDialog</p>
 * 
 * <p>Project:RenneLio</p>
 * 
 * <p>Description:the dialog where a user of the demo version enters his/her name and
 * registration key. The key is checked by the license manager's own validator; only a
 * valid key upgrades the license (and is stored with the name).</p>
 */
public class RegistrationDialog extends JDialog {
	/** static references */
	private static final long serialVersionUID = 1L;

	/** name GUI component */
	private JTextField name;

	/** key GUI component */
	private JTextField registrationKey;

	/** register button */
	private JButton registerButton = new JButton("Register");

	/**
	 * Creates the dialog, sized but not shown; the caller shows it.
	 * 
	 * @param owner the frame that owns this dialog
	 */
	public RegistrationDialog(Frame owner) {
		super(owner, "Registration");
		setName(getDefaultName());

		name = new UndoableTextField(30);
		name.setName("name");
		registrationKey = new UndoableTextField(30);
		registrationKey.setName("registrationKey");

		// Register is enabled once a key has been entered
		new ComponentStateUpdater(registrationKey, registerButton, new ComponentStateUpdater.EnableStrategy() {
			public boolean shouldEnable(Component target) {
				return registrationKey.getText().trim().length() > 0;
			}
		});
		registerButton.setEnabled(false);
		registerButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				register();
			}
		});

		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(Frames.hideAction(this));

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(registerButton);
		buttons.add(cancelButton);

		getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(5, 5, 5, 5);
		c.anchor = GridBagConstraints.WEST;
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 2;
		add(new JLabel("Please enter your name and the registration key you received with your purchase."), c);
		c.gridwidth = 1;
		c.gridy = 1;
		add(new JLabel("Name:"), c);
		c.gridy = 2;
		add(new JLabel("Registration key:"), c);
		c.gridx = 1;
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridy = 1;
		add(name, c);
		c.gridy = 2;
		add(registrationKey, c);
		c.gridx = 0;
		c.gridy = 3;
		c.gridwidth = 2;
		add(buttons, c);
		getRootPane().setDefaultButton(registerButton);
		pack();
	}

	/**
	 * @return the default name
	 */
	public static String getDefaultName() {
		return Frames.getDefaultName(RegistrationDialog.class);
	}

	/**
	 * Checks the name and key; a valid key upgrades the license and closes the dialog,
	 * anything else is refused with a message and the dialog stays open.
	 */
	private void register() {
		String licensee = name.getText().trim();
		String key = registrationKey.getText().trim();
		if (licensee.length() == 0) {
			refuse("Please enter the name the registration key was issued to.");
			return;
		}
		LicenseManager licenseManager = RenneLio.getInstance().getLicenseManager();
		boolean valid;
		try {
			valid = licenseManager.getRegistrationKeyValidator().validateKey(
					licenseManager.getTemporaryLicense(licensee), key);
		} catch (RuntimeException e) {
			valid = false;
		}
		if (!valid) {
			refuse("The registration key is not valid for \"" + licensee + "\".");
			return;
		}
		try {
			licenseManager.upgradeLicense(licensee, key);
		} catch (InvalidKeyException e) {
			refuse(e.getMessage());
			return;
		} catch (RuntimeException e) {
			refuse("The registration key is not valid for \"" + licensee + "\".");
			return;
		}
		JOptionPane.showMessageDialog(this, "Thank you. This copy is now registered to " + licensee + ".",
				getTitle(), JOptionPane.INFORMATION_MESSAGE);
		setVisible(false);
		dispose();
	}

	private void refuse(String message) {
		JOptionPane.showMessageDialog(this, message, getTitle(), JOptionPane.ERROR_MESSAGE);
	}
}
