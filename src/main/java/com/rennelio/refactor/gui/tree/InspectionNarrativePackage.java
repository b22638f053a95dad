/*
 * Builds the editing panels for an inspection's narrative database and binds each one to this
 * package. The constructor hands the narrative database to the base class, stores the inspection
 * and frame, then calls init(), which creates the tree, editor, list, image, search and
 * cancel/update panels.
 */
package com.rennelio.refactor.gui.tree;

import com.rennelio.refactor.data.inspection.MetaInspection;
import com.rennelio.refactor.gui.inspection.InspectionFrame;
import com.rennelio.refactor.gui.tree.listview.ListView;

/**
 * InspectionNarrativePackage.java.
 * 
 */
public class InspectionNarrativePackage extends AbstractPackage {

	/** Meta Inspection. */
	private MetaInspection META_INSPECTION = null;

	/**
	 * Owning frame, kept only so init() can pass it to the image strip.
	 */
	private InspectionFrame FRAME = null;

	/**
	 * constructor.
	 * 
	 * @param inspection    - MetaInspection.
	 * @param frame         - InspectionFrame.
	 * 
	 * @throws WalkingException
	 */
	public InspectionNarrativePackage(MetaInspection inspection, InspectionFrame frame)
			throws WalkingException {
		super(inspection.getNarrativeDb(), true);
		// Both fields must be set before init(), since the image strip is built from them there.
		META_INSPECTION = inspection;
		FRAME = frame;
		super.setMetaInspection(META_INSPECTION);
		init();
	}

	/**
	 * Inits the class.
	 */
	private void init() {
		try {
			TREE_PANEL = new TreePanel(this, META_INSPECTION.getNarrativeDb(), true);
			CONTENT_PANEL = new ContentEditorPanel(this);
			COMMAND_PANEL = new CommandPanel(this, false, false);
			CODES_PANEL = new CodesEditorPanel(this);
			NOTES_PANEL = new NotesEditorPanel(this);
			LIST_VIEW = new ListView(this);
			IMAGE_STRIP = new ImageStrip(this, META_INSPECTION, FRAME);
			CANCEL_UPDATE_PANEL = new CancelUpdatePanel(this);
			SEARCH_PANEL = new SearchPanel(this, META_INSPECTION.getNarrativeDb());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
