/*
 * Configures the inherited list for inspections, setting the owner window, the inspections path
 * and the inspection flag before calling the inherited init.
 */
package com.rennelio.refactor.gui.inspection;

import com.rennelio.ApplicationProperties;
import com.rennelio.refactor.gui.templatelib.libsframe.LibsList;

import java.awt.Window;

public class InspectionList extends LibsList {
    public InspectionList(Window owner) {
        super();
        OWNER = owner;
        PATH = ApplicationProperties.getInspectionsPath();
        IS_INSPECTION = true;
        init();
    }
}
