/*
 * Asks the user for a new document library name in a modal dialog and, only when confirmed,
 * registers an empty document-type database under that name with the shared library manager.
 */
package com.rennelio.gui.actions;

import com.rennelio.RenneLio;
import com.rennelio.gui.MainFrame;
import com.rennelio.gui.narratives.NardocDatabaseDialog;
import com.rennelio.manager.NardocDatabaseManager;
import com.rennelio.master.newmodel.NardocType;
import com.rennelio.master.newmodel.SimpleNardocDatabase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

/**
 * Handles request for creating document library without initialization.
 */
public class CreateBlankDocumentLibrary implements ActionListener {

    private MainFrame mainFrame;

    /** Creates object performing request for creating document library without initialization. */
    public CreateBlankDocumentLibrary(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    public void actionPerformed(ActionEvent e) {
        String title = RenneLio.getInstance().getProperties().getBundle().getString(
                "MainFrame.documentLibraryAdd");
        NardocDatabaseManager manager = NardocDatabaseManager.getInstance();
        // A fresh instance from the manager's document library factory is cast to a raw Map and
        // handed to the dialog with the resolved title and the two resource key strings.
        NardocDatabaseDialog dlg = new NardocDatabaseDialog(mainFrame, null, title, "JDocumentLibraryDialog.labelEnter",
                (Map) manager.getDocumentLibraryFactory().createInstance(), null, "JDocumentLibraryDialog.sameLibraryMessage");
        // Because the dialog is modal, setVisible blocks until it closes, so isOkPressed and
        // getLibraryName are read only after the user has finished.
        dlg.setModal(true);
        dlg.setVisible(true);
        if (dlg.isOkPressed()) {
            // The new database holds nothing yet; only its name and the DOCUMENT type are set
            // here.
            manager.addDocumentDatabase(dlg.getLibraryName(), new SimpleNardocDatabase(NardocType.DOCUMENT));
        }
    }
}
