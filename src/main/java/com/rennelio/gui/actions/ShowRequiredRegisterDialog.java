/*
 * Opens the registration dialog that matches the current licence: RegistrationDialog for a DEMO
 * licence, RegistrationReadyDialog for any other type. Both are built, centred and shown modally
 * through ShowDialog, which receives the same event.
 */
package com.rennelio.gui.actions;

import com.rennelio.RenneLio;
import com.rennelio.gui.MainFrame;
import com.rennelio.gui.license.RegistrationDialog;
import com.rennelio.gui.license.RegistrationReadyDialog;
import com.rennelio.license.LicenseType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ShowRequiredRegisterDialog implements ActionListener{
   
   private MainFrame mainFrame;
   
   public ShowRequiredRegisterDialog(MainFrame mainFrame){
      this.mainFrame = mainFrame;
   }
    
    public void actionPerformed(ActionEvent e) {
         
      // equals is called on the value returned by the chain, so the licence and its type must be
      // non-null here.
      if(RenneLio.getInstance().getLicenseManager().getLicense().getLicenseType().equals(LicenseType.DEMO))
      {
         new ShowDialog(mainFrame, RegistrationDialog.class).actionPerformed(e);
      }
      else
      {
         new ShowDialog(mainFrame, RegistrationReadyDialog.class).actionPerformed(e);
      }
      
   }
}
