/*
 * Builds an inspection-mode package with just two panels: a fully expanded tree with its root
 * hidden, and a remove-PDF panel.
 */
package com.rennelio.refactor.gui.tree;

import com.rennelio.refactor.data.model.NarrativeDatabase;

public class ChooseReportPagesPackage extends AbstractPackage {
	public ChooseReportPagesPackage(NarrativeDatabase db) throws WalkingException {
		super(db, true);
		
		init();
	}
	
	private void init() {
		// Failures are printed, not thrown, so construction still completes and any panel after
		// the failing step stays null.
		try {
    			TREE_PANEL = new TreePanel(this, DATABASE, INSPECTION);
    			TREE_PANEL.getTree().setRootVisible(false);
    			TREE_PANEL.expandAll(true);
    			REMOVE_PDF_PANEL = new RemovePdfPanel(this);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
