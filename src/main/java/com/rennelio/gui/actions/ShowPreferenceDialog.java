/*
 * Shows the preferences dialog at a fixed 720 by 400 size, centred on the screen and modal over
 * the main frame.
 */
package com.rennelio.gui.actions;

import com.rennelio.gui.MainFrame;
import com.rennelio.gui.preferences.PreferenceDialog;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ShowPreferenceDialog implements ActionListener {
    private MainFrame mainFrame;
   
    public ShowPreferenceDialog(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    public void actionPerformed(ActionEvent e) {            
        PreferenceDialog d = new PreferenceDialog(this.mainFrame);                      
        // The size is set before centring because the position is computed from getWidth and
        // getHeight. On a 1280 by 800 screen this gives (1280 - 720) >> 1 = 280 and (800 - 400) >>
        // 1 = 200.
        d.setSize(720,400); 
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int xPos = (screenSize.width - d.getWidth()) >> 1;
        int yPos = (screenSize.height - d.getHeight()) >> 1;            
        d.setLocation(xPos, yPos);               
        d.setModal(true);
        d.setVisible(true);
        if(d.isOkPressed())
        {
        }
    }
}
