package com.rennelio.manager;

import com.rennelio.master.newmodel.Inspection;

/**
 * Callbacks from InspectionManager when an inspection is opened, closed, or its current name
 * changes, each passing the inspection concerned.
 */
public interface InspectionManagerListener {

	public void notifyInspectionOpened(Inspection inspection, String inspectionName);
	
	public void notifyInspectionClosed(Inspection inspection);
	
	public void notifyCurrentInspectionNameChanged(Inspection inspection, String newInspectionName);
	
}
