/*
 * Template for deleting a library: each event lets the subclass prepare the panel, reads its
 * selected library name, asks a Yes/No question, and calls the subclass's remove only on Yes. An
 * IOException from remove becomes a warning dialog naming the library.
 */
package com.rennelio.gui.actions;

import com.rennelio.RenneLio;
import com.rennelio.gui.MainFrame;
import com.rennelio.gui.narratives.NardocDatabasePanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 * Tries to delete one library after asking the user for confirmation.
 */
public abstract class DeleteLibraryAction implements ActionListener {
	private final MainFrame mainFrame;

	protected NardocDatabasePanel databasePanel;

	/** Creates new object. */
	public DeleteLibraryAction(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}

	protected abstract void initDatabasePanel(MainFrame mainFrame);

	public void actionPerformed(ActionEvent e) {
		// Runs on every event before databasePanel is read, so a subclass can set or refresh the
		// panel whose selection is about to be deleted.
		initDatabasePanel(mainFrame);
		ResourceBundle resourceBundle = RenneLio.getInstance().getProperties().getBundle();

		// Get name of library that we want to delete.
		String libraryName = databasePanel.getSelectedLibraryName();

		// Confirm deletion.
		String message = MessageFormat.format(resourceBundle.getString("MainFrame.messageDeleteLibrary"), libraryName);
		// The confirmation text gets the library name as argument 0 through MessageFormat, while
		// the title is a fixed bundle string.
		String title = resourceBundle.getString("MainFrame.messageDeleteLibraryTitle");
		int response = JOptionPane.showConfirmDialog(mainFrame, message, title, JOptionPane.YES_NO_OPTION);

		if (JOptionPane.YES_OPTION == response) {
			try {
				// Only an IOException is handled here; any other exception thrown by remove
				// propagates out of actionPerformed.
				remove();

			} catch (IOException exception) {
				// Show warning.
				String warning = MessageFormat.format(resourceBundle.getString("MainFrame.libraryUnableToDelete"), libraryName);
				JOptionPane.showMessageDialog(mainFrame, warning);
			}
		}
	}

	protected abstract void remove() throws IOException;
}
