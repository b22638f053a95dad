/*
 * Repaints a tree whenever an inspection is opened or closed; other inspection notifications keep
 * the adapter's behaviour.
 */
package com.rennelio.refactor.gui.templatelib;

import com.rennelio.manager.InspectionManagerListenerAdapter;
import com.rennelio.master.newmodel.Inspection;

public class NewTreeRepaintingInspectionWatcher extends InspectionManagerListenerAdapter {
	private final NewJNardocTree tree;

	public NewTreeRepaintingInspectionWatcher(NewJNardocTree tree) {
		this.tree = tree;
	}

	@Override
	public void notifyInspectionOpened(Inspection inspection, String inspectionName) {
		this.tree.repaint();
	}

	@Override
	public void notifyInspectionClosed(Inspection inspection) {
		this.tree.repaint();
	}
}
