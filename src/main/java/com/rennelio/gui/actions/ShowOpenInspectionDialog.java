/*
 * Asks the user for an inspection file through InspectionFileHandler and opens the chosen file
 * through the InspectionManager singleton. The handler returns a result code and writes the
 * selection into a one-element array. A PersistenceException while opening is shown as a localised
 * improper-file message instead of propagating.
 */
package com.rennelio.gui.actions;

import com.rennelio.RenneLio;
import com.rennelio.gui.MainFrame;
import com.rennelio.manager.InspectionManager;
import com.rennelio.master.InspectionFileHandler;
import com.rennelio.master.newmodel.persistence.PersistenceException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public class ShowOpenInspectionDialog implements ActionListener{
    private MainFrame mainFrame;

    public ShowOpenInspectionDialog(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    public void actionPerformed(ActionEvent e) {      
        InspectionFileHandler inspectionFileHandler = new InspectionFileHandler(); 
        // A one-slot array is used as an out parameter; the selection is read back from element 0.
        Object[] objects = new Object[1];
        int result = inspectionFileHandler.onOpenInspection(objects);        
        // A result of 1 ends the action here. For any other value, objects[0] is dereferenced, so
        // it must then hold the selection.
        if(1 == result) {
            return;
        }        
        String fileName = objects[0].toString();        
        if (null != mainFrame){
        }
        try {
            InspectionManager.getInstance().openInspection(fileName);
        }catch(PersistenceException e1){
            showErrorMessage();
        }        
    }    
    
    private void showErrorMessage() {
        String message = RenneLio.getInstance().getProperties().getBundle().getString("InspectionOpenDlg.messageImproperFile");
        JOptionPane.showMessageDialog(mainFrame, message);
    } 
}
