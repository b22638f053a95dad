/*
 * Closes the open inspection when the bound control fires, handing the whole job to the shared
 * inspection manager singleton; the stored frame is never consulted.
 */
package com.rennelio.gui.actions;

import com.rennelio.gui.MainFrame;
import com.rennelio.manager.InspectionManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes currently opened inspection.
 */
public class CloseCurrentInspection implements ActionListener {

    private MainFrame mainFrame;

    public CloseCurrentInspection(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    public void actionPerformed(ActionEvent e) {
        InspectionManager.getInstance().closeCurrentInspection();
    }
}
