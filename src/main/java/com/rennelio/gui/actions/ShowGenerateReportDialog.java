/*
 * Lets the user configure a report for the current inspection, then generates it on a background
 * thread while a wait dialog is shown. The settings dialog is modal, so its result is read only
 * after it closes. When generation was not chosen, the method returns before any thread or wait
 * dialog exists. The ReportThread receives the user's selection and the wait dialog before it
 * starts.
 */
package com.rennelio.gui.actions;

import com.rennelio.RenneLio;
import com.rennelio.WaitDialog;
import com.rennelio.gui.GenerateReportDialog;
import com.rennelio.gui.MainFrame;
import com.rennelio.gui.ReportThread;
import com.rennelio.master.newmodel.Inspection;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

public class ShowGenerateReportDialog implements ActionListener{
   
   private MainFrame mainFrame;
   
   public ShowGenerateReportDialog(MainFrame mainFrame) {
      this.mainFrame = mainFrame;
   }
   
   public void actionPerformed(ActionEvent e) {        
       
       RenneLio renneLio    = RenneLio.getInstance();
       Inspection inspection          = renneLio.getApplicationManager().getCurrentInspection();
         
       GenerateReportDialog generateReportDialog = 
            new GenerateReportDialog(this.mainFrame, inspection);
       Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
       int xPos = (screenSize.width - generateReportDialog.getWidth()) >> 1;
       int yPos = (screenSize.height - generateReportDialog.getHeight()) >> 1;
       generateReportDialog.setLocation(xPos, yPos);
       generateReportDialog.setModal(true);
       generateReportDialog.setVisible(true); 
       
       // Returning here means no wait dialog and no worker thread are created unless generation
       // was chosen.
       if(!generateReportDialog.isGenerateReportPressed()) {
           return;
       }
       ResourceBundle resourceBundle = renneLio.getProperties().getBundle();
       WaitDialog waitDialog = new WaitDialog(renneLio.getMainFrame(),
             resourceBundle.getString("WaitDialog.title"), 
             resourceBundle.getString("WaitDialog.generateReport.message"));
       
       ReportThread reportThread = new ReportThread(this.mainFrame, 
                generateReportDialog.getInspectReportUserSelection());
       // Assigned before start(): writes made before Thread.start are visible to the new thread,
       // so the worker sees this dialog.
       reportThread.waitDialog = waitDialog;
       reportThread.start();
       // The thread is started before the wait dialog is shown; if that dialog is modal,
       // setVisible blocks here, and starting first lets the report run while it is displayed.
       waitDialog.setVisible(true);
   }
    
}
