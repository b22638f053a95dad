/*
 * Handles a menu command that creates a new narrative library as a copy of an existing one. Each
 * listener is bound to one library through its caption and acts only on events whose action
 * command matches that caption, ignoring case. A modal naming dialog collects the new name. Only
 * when OK is pressed is the source database cloned under that name and a temporary image directory
 * created for it.
 */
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

public class NarrativeLibraryFromExistingMenuListener implements ActionListener
{
   private String caption = "";
   private MainFrame mainFrame;
   
   public NarrativeLibraryFromExistingMenuListener(MainFrame mainFrame, String caption)
   {
      this.mainFrame = mainFrame;
      this.caption = caption;
   }
   
   
   public void actionPerformed(ActionEvent e) {
      // Several listeners can share one event source, so this check lets each instance act only
      // for its own library entry.
      if (e.getActionCommand().equalsIgnoreCase(caption)) {
         String title = RenneLio.getInstance().getProperties().getBundle().getString("MainFrame.narrativeLibraryAdd");
         NardocDatabaseDialog dlg = new NardocDatabaseDialog(mainFrame,
                                                             null, 
                                                             title, 
                                                             "JNarrativeLibraryDialog.labelEnter", 
                                                             (Map) NardocDatabaseManager.getInstance().getNarrativeLibraryFactory().createInstance(), 
                                                             null, 
                                                             "JNarrativeLibraryDialog.sameLibraryMessage");
         // Because the dialog is modal, setVisible blocks until it closes, so the OK check below
         // reads the user's final choice.
         dlg.setModal(true);
         dlg.setVisible(true);
         if (dlg.isOkPressed()) {
            // The clone is made first, and then the image directory. Both use the name read back
            // from the dialog.
            NardocDatabaseManager.getInstance().cloneNarrativeDatabase(caption, dlg.getLibraryName());
            String dir = ApplicationManager.getNarrativeLibraryTempImageDir(dlg.getLibraryName());
            IUtility.createDirectory(dir);
         }
      }
           
   }
}
