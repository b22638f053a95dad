package com.rennelio.gui.license;

import com.rennelio.RenneLio;
import com.rennelio.gui.Frames;
import com.rennelio.gui.actions.ComponentStateUpdater;
import com.rennelio.gui.components.text.UndoableTextField;
import com.rennelio.license.InvalidKeyException;
import com.rennelio.license.LicenseManager;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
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

		getContentPane().setLayout(new GridLayout(3, 2, 5, 5));
		add(new JLabel("Name:"));
		add(name);
		add(new JLabel("Registration key:"));
		add(registrationKey);
		add(registerButton);
		add(cancelButton);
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
