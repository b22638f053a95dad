/*
 * Creates the narrative-editing panels for a database, adding a preselection tree and command
 * panel beside the main tree, list and editors; the constructor passes its arguments to the base
 * class and then runs init() to build them.
 */
package com.rennelio.refactor.gui.tree;

import com.rennelio.refactor.data.model.NarrativeDatabase;
import com.rennelio.refactor.data.template.Template;
import com.rennelio.refactor.gui.tree.listview.ListView;

/**
 * Narrative collection of components.
 *
 */
public class NarrativePackage extends AbstractPackage {

	/**
	 * constructor.
	 *
	 * @param database   - NarrativeDatabase
	 * @param inspection - (true/false)
	 * @param template   - Template
	 * @throws WalkingException
	 */
	public NarrativePackage(NarrativeDatabase database, boolean inspection, Template template)
			throws WalkingException {
		super(database, inspection, template);
		init();
	}

	/**
	 * Inits the class.
	 */
	private void init() {
		try {
			TREE_PANEL = new TreePanel(this, DATABASE, INSPECTION);
			// Unlike the main tree, which follows the INSPECTION flag given to the constructor,
			// the preselection tree always passes true.
			PRESELECT_TREE_PANEL = new TreePanel(this, DATABASE, true);
			PRESELECT_COMMAND_PANEL = new PreselectCommandPanel(this);
			CONTENT_PANEL = new ContentEditorPanel(this);
			COMMAND_PANEL = new CommandPanel(this, false, false);
			CODES_PANEL = new CodesEditorPanel(this);
			NOTES_PANEL = new NotesEditorPanel(this);
			LIST_VIEW = new ListView(this);
			SEARCH_PANEL = new SearchPanel(this, DATABASE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
