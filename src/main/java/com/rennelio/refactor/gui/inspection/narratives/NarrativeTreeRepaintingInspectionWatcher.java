package com.rennelio.refactor.gui.inspection.narratives;

import com.rennelio.manager.InspectionManagerListenerAdapter;
import com.rennelio.master.newmodel.Inspection;

/**
 * The current nardoc is highlighted in the tree differently if's inspection is
 * open/closed. So we watch inspections opening/closing to repaint the tree.
 */
public class NarrativeTreeRepaintingInspectionWatcher extends InspectionManagerListenerAdapter {
	private final NarrativeNardocTree tree;

	public NarrativeTreeRepaintingInspectionWatcher(NarrativeNardocTree tree) {
		this.tree = tree;
	}

	@Override
	public void notifyInspectionOpened(Inspection inspection, String nardocCaption) {
		tree.repaint();
	}

	@Override
	public void notifyInspectionClosed(Inspection inspection) {
		tree.repaint();
	}
}
