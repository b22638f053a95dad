/*
 * Repaints the wrapped JNardocTree when an inspection is opened or closed; every other listener
 * callback is inherited unchanged from InspectionManagerListenerAdapter.
 */
package com.rennelio.gui.components.tree;

import com.rennelio.manager.InspectionManagerListenerAdapter;
import com.rennelio.master.newmodel.Inspection;

public class TreeRepaintingInspectionWatcher extends InspectionManagerListenerAdapter {

	private final JNardocTree tree;

	public TreeRepaintingInspectionWatcher(JNardocTree tree) {
		this.tree = tree;
	}

	@Override
	public void notifyInspectionOpened(Inspection inspection, String inspectionName) {
		// The inspection arguments are ignored, and the whole tree is redrawn.
		tree.repaint();
	}

	@Override
	public void notifyInspectionClosed(Inspection inspection) {
		tree.repaint();
	}
}
