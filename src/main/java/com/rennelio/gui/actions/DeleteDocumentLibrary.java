/*
 * Document-library variant of the confirm-and-delete action: it deletes the panel's selected
 * library through the manager's document-database deletion, passing the manager's current
 * database.
 */
package com.rennelio.gui.actions;

import com.rennelio.gui.MainFrame;
import com.rennelio.manager.NardocDatabaseManager;

import java.io.IOException;

public class DeleteDocumentLibrary extends DeleteLibraryAction {
    public DeleteDocumentLibrary (MainFrame mainFrame) {
        super (mainFrame);
    }

    @Override
    protected void initDatabasePanel (MainFrame mainFrame) {
    }
    
    @Override
    protected void remove () throws IOException {
        NardocDatabaseManager.getInstance ().deleteDocumentDatabase (databasePanel.getSelectedLibraryName (),
                NardocDatabaseManager.getInstance ().getCurrentDatabase ());
        // Once deletion returns without an exception, a disabled panel is switched back on.
        if (!databasePanel.isEnabled ()) {
            databasePanel.setEnabled (true);
        }
    }
}
