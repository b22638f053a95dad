/*
 * Gets a name for a new narrative library from a modal dialog and, when the user confirms, adds an
 * empty narrative-type database under that name through the shared library manager.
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
 * Performes all actions requested for creating narative library without initialization.
 */
public class CreateBlankNarrativeLibrary implements ActionListener {
    private MainFrame mainFrame;

    /** Creates object performing request for creating narrative library without initialization. */
    public CreateBlankNarrativeLibrary(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    public void actionPerformed(ActionEvent e) {
        String title = RenneLio.getInstance().getProperties().getBundle().getString(
                "MainFrame.narrativeLibraryAdd");
        NardocDatabaseManager manager = NardocDatabaseManager.getInstance();
        // The factory comes from the same manager singleton held in manager, fetched again through
        // getInstance; its new instance is passed to the dialog as a raw Map.
        NardocDatabaseDialog dlg = new NardocDatabaseDialog(mainFrame, null, title, "JNarrativeLibraryDialog.labelEnter", (Map) NardocDatabaseManager
                .getInstance().getNarrativeLibraryFactory().createInstance(), null, "JNarrativeLibraryDialog.sameLibraryMessage");
        // Modal display makes setVisible return only once the dialog is closed, which is what lets
        // the OK check below see the user's final choice.
        dlg.setModal(true);
        dlg.setVisible(true);
        if (dlg.isOkPressed()) {
            // Cancelling skips this step, so nothing is registered; a confirmed name gets a blank
            // database typed NARRATIVE.
            manager.addNarrativeDatabase(dlg.getLibraryName(), new SimpleNardocDatabase(NardocType.NARRATIVE));
        }
    }
}
