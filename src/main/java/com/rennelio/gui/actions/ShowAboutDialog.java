/*
 * Opens the application's about dialog as a modal window centred on the screen, blocking the
 * caller until the user closes it.
 */
package com.rennelio.gui.actions;

import com.rennelio.gui.AboutDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ShowAboutDialog implements ActionListener{
   public ShowAboutDialog() {}
   public void actionPerformed(ActionEvent e) {
      AboutDialog dlgAbout = new AboutDialog();                         
      // Passing null centres the dialog on the screen rather than on a parent window.
      dlgAbout.setLocationRelativeTo(null);
      dlgAbout.setModal(true);
      dlgAbout.setVisible(true);
   }
}
