/*
 * Asks for confirmation before removing the current inspection through the shared inspection
 * manager, and shows an error dialog when the manager reports it could not remove it.
 */
package com.rennelio.gui.actions;

import com.rennelio.RenneLio;
import com.rennelio.gui.MainFrame;
import com.rennelio.manager.InspectionManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 * Deletes current inspection.
 */
public class DeleteCurrentInspection implements ActionListener {
	private MainFrame mainFrame;

	/** Creates new object. */
	public DeleteCurrentInspection(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}

	public void actionPerformed(ActionEvent e) {
		RenneLio.getInstance().getApplicationManager().getCurrentInspection();

		ResourceBundle resourceBundle = RenneLio.getInstance().getProperties().getBundle();
		String messageDelInspConfirm = resourceBundle.getString("MainFrame.messageDelInspConfirm");
		String delTitle = resourceBundle.getString("MainFrame.messageDelInspConfirm");
		// Only an explicit Yes proceeds; No, or closing the dialog, returns a different code and
		// leaves the inspection untouched.
		int response = JOptionPane.showConfirmDialog(mainFrame, messageDelInspConfirm, delTitle, JOptionPane.YES_NO_OPTION);
		if (JOptionPane.YES_OPTION == response) {
			// A false return from the manager is the only path to the error dialog; a successful
			// removal shows nothing further.
			if (!InspectionManager.getInstance().removeCurrentInspection()) {
				// show warning.
				String messageInsp = resourceBundle.getString("MainFrame.inspectionUnableToDelete");
				String messageDelTitle = resourceBundle.getString("MainFrame.inspectionUnableToDelete");
				JOptionPane.showMessageDialog(mainFrame, messageInsp, messageDelTitle, JOptionPane.ERROR_MESSAGE);
			}
		}
	}
}
