package com.rennelio.gui.actions;

import com.rennelio.ApplicationManager;
import com.rennelio.RenneLio;
import com.rennelio.gui.MainFrame;
import com.rennelio.gui.narratives.NardocDatabaseDialog;
import com.rennelio.manager.NardocDatabaseManager;
import com.rennelio.utilities.IUtility;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

/**
 * Executes command from menu to create document library from current existing library.
 */
public class DocumentLibraryFromExistingMenuListener implements ActionListener {
    // Main frame owner object.
    private MainFrame mainFrame;
    // Name of the library.
    private String caption = "";

    /** Creates new object with specified parent object and name of library. */
    public DocumentLibraryFromExistingMenuListener(MainFrame mainFrame, String caption) {
        this.mainFrame = mainFrame;
        this.caption = caption;
    }

    public void actionPerformed(ActionEvent e) {
        // Verify that good menu item is selected.
        if (e.getActionCommand().equalsIgnoreCase(caption)) {
            String title = RenneLio.getInstance().getProperties().getBundle().getString(
                    "MainFrame.documentLibraryAdd");
            NardocDatabaseDialog dlg = new NardocDatabaseDialog(
                    mainFrame,
                    null,
                    title,
                    "JDocumentLibraryDialog.labelEnter",
                    (Map) NardocDatabaseManager.getInstance().getDocumentLibraryFactory().createInstance(),
                    null,
                    "JDocumentLibraryDialog.sameLibraryMessage");
            dlg.setModal(true);
            dlg.setVisible(true);
            if (dlg.isOkPressed()) {
                NardocDatabaseManager.getInstance().cloneDocumentDatabase(caption, dlg.getLibraryName());
                String dir = ApplicationManager.getDocumentLibraryTempImageDir(dlg.getLibraryName());
                IUtility.createDirectory(dir);
            }
        }
    }
}
