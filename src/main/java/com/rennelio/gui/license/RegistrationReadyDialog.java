package com.rennelio.gui.license;

import com.rennelio.RenneLio;
import com.rennelio.gui.Frames;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/*******
 * <p>Title:RegistrationReadyDialog</p>
 * 
 * <p>Project:RenneLio</p>
 * 
 * <p>Description:the dialog shown instead of the registration dialog once the program is
 * registered; it tells to whom.</p>
 */
public class RegistrationReadyDialog extends JDialog {
	/** static references */
	private static final long serialVersionUID = 1L;

	/**
	 * Creates the dialog, sized but not shown; the caller shows it.
	 * 
	 * @param owner the frame that owns this dialog
	 */
	public RegistrationReadyDialog(Frame owner) {
		super(owner, "Registration");
		setName(Frames.getDefaultName(RegistrationReadyDialog.class));

		String licensee = RenneLio.getInstance().getLicenseManager().getLicense().getLicenseeName();
		JLabel label = new JLabel("This copy is registered to " + licensee + ".");
		label.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));

		JButton okButton = new JButton("OK");
		okButton.addActionListener(Frames.hideAction(this));
		JPanel okButtonPanel = new JPanel(new FlowLayout());
		okButtonPanel.add(okButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(label, BorderLayout.CENTER);
		getContentPane().add(okButtonPanel, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(okButton);
		pack();
	}
}
