/*
 * Narrative-library variant: deletes the panel's selected library through the manager's
 * narrative-database deletion, passing the manager's current database, then re-enables the panel
 * if needed.
 */
package com.rennelio.gui.actions;

import com.rennelio.gui.MainFrame;
import com.rennelio.manager.NardocDatabaseManager;

import java.io.IOException;

/**
 * Handles request for deleting narrative library.
 */
public class DeleteNarrativeLibrary extends DeleteLibraryAction {
	/** Creates new object. */
	public DeleteNarrativeLibrary(MainFrame mainFrame) {
		super(mainFrame);
	}

	/**
	 * The base class calls this only after a Yes answer and turns an IOException into its warning
	 * dialog.
	 */
	@Override
	protected void remove() throws IOException {
		NardocDatabaseManager.getInstance().deleteNarrativeDatabase(databasePanel.getSelectedLibraryName(),
				NardocDatabaseManager.getInstance().getCurrentDatabase());
		if (!databasePanel.isEnabled()) {
			databasePanel.setEnabled(true);
		}
	}

	@Override
	protected void initDatabasePanel(MainFrame mainFrame) {
	}
}
