/*
 * Opens the inspection properties dialog with no existing inspection, for starting a new one. It
 * first checks that at least one inspector has been defined; if none has, it shows a localised
 * message and stops.
 */
package com.rennelio.gui.actions;

import com.rennelio.ApplicationManager;
import com.rennelio.RenneLio;
import com.rennelio.gui.MainFrame;
import com.rennelio.gui.inspection.properties.InspectionPropertiesDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public class ShowNewInspectionDialog implements ActionListener {
    private MainFrame mainFrame;
    
    public ShowNewInspectionDialog(MainFrame mainFrame) {        
        this.mainFrame = mainFrame;
    }

    public void actionPerformed(ActionEvent e) {
        //  User cannot start inspection if he has not defined the inspector yet.
        int size = ApplicationManager.getInspectorList().size();
        // While the inspector list is empty, the properties dialog is never shown; only the
        // message appears.
        if (size==0) {
            String message = RenneLio.getInstance().getProperties().getBundle().getString("MainFrame.noInspectorDefined");
            JOptionPane.showMessageDialog(this.mainFrame, message);
            return;
        }
        InspectionPropertiesDialog dlg = new InspectionPropertiesDialog(this.mainFrame, null);
        dlg.setModal(true);
        dlg.setVisible(true);
    }
}
