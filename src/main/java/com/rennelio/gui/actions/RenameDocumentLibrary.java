/*
 * Action listener for a document library rename menu action; it keeps a reference to the main
 * frame.
 */
package com.rennelio.gui.actions;

import com.rennelio.gui.MainFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class RenameDocumentLibrary implements ActionListener {
   private MainFrame mainFrame;
   public RenameDocumentLibrary(MainFrame mainFrame) {
      this.mainFrame = mainFrame;
   }

   public void actionPerformed(ActionEvent e) {}
}
