/*
 * Lets the user pick an inspection file through a Swing open dialog over the main frame. The
 * dialog starts in the configured inspections folder and is filtered by InspectionFileFilter. The
 * chosen absolute path is passed back through the caller's array.
 */
package com.rennelio.master;

import com.rennelio.ApplicationProperties;
import com.rennelio.RenneLio;
import com.rennelio.gui.filters.InspectionFileFilter;

import java.io.File;

import javax.swing.JFileChooser;

public class InspectionFileHandler {

    /**
     * retObject is an out-parameter: slot 0 gets the absolute path on approval, otherwise an empty
     * string. A null or empty array returns CANCEL_OPTION without showing any dialog.
     */
    public int onOpenInspection(Object[] retObject) {
        if (retObject == null) {
            return JFileChooser.CANCEL_OPTION;
        }
        if (retObject.length <= 0) {
            return JFileChooser.CANCEL_OPTION;
        }
        JFileChooser fileChooser = new JFileChooser();
        InspectionFileFilter inspectionFileFilter = new InspectionFileFilter();
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setCurrentDirectory(new File(ApplicationProperties
                .getInspectionsPath()));

        fileChooser.setFileFilter(inspectionFileFilter);
        int result = fileChooser
                .showOpenDialog(RenneLio.getInstance().getMainFrame());
        String strFileName = "";
        if (result == JFileChooser.APPROVE_OPTION) {
            File file = fileChooser.getSelectedFile();
            strFileName = file.getAbsolutePath();
        }
        retObject[0] = strFileName;
        return result;
    }
}
