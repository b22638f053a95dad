package com.rennelio.manager;

import com.rennelio.master.newmodel.Inspection;

/**
 * Convenience class for listeners.
 */
public class InspectionManagerListenerAdapter implements InspectionManagerListener {

	/* (non-Javadoc)
	 * @see com.rennelio.manager.InspectionManagerListener#notifyInspectionOpened(com.rennelio.master.newmodel.Inspection, java.lang.String)
	 */
	public void notifyInspectionOpened(Inspection inspection, String inspectionName) {
		// Do nothing
	}

	/* (non-Javadoc)
	 * @see com.rennelio.manager.InspectionManagerListener#notifyInspectionClosed(com.rennelio.master.newmodel.Inspection)
	 */
	public void notifyInspectionClosed(Inspection inspection) {
		// Do nothing
	}

	/* (non-Javadoc)
	 * @see com.rennelio.manager.InspectionManagerListener#notifyCurrentInspectionNameChanged(com.rennelio.master.newmodel.Inspection, java.lang.String)
	 */
	public void notifyCurrentInspectionNameChanged(Inspection inspection, String newInspectionName) {
		// Do nothing
	}

}
