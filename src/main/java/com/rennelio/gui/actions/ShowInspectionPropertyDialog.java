/*
 * Opens the properties dialog for the currently loaded inspection, modally and with the main frame
 * as owner. When no inspection is open, it does nothing.
 */
package com.rennelio.gui.actions;

import com.rennelio.RenneLio;
import com.rennelio.gui.MainFrame;
import com.rennelio.gui.inspection.properties.InspectionPropertiesDialog;
import com.rennelio.master.newmodel.Inspection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ShowInspectionPropertyDialog implements ActionListener{
    private MainFrame mainFrame;

    public ShowInspectionPropertyDialog(MainFrame mainFrame) {        
        this.mainFrame = mainFrame;
    }
    public void actionPerformed(ActionEvent e) {      
      Inspection inspection = RenneLio.getInstance().getApplicationManager().getCurrentInspection();
      // With no current inspection there is nothing to edit, so no dialog is built.
      if (inspection==null) {
         return;
      }
      InspectionPropertiesDialog dlg = new InspectionPropertiesDialog(this.mainFrame, inspection);
      dlg.setModal(true);
      dlg.setVisible(true);
      if (!dlg.isOkPressed()) {
         return;
      }
    }
}
