/*
 * Reacts to selection and checkbox events from a narrative tree by switching tabs, enabling the
 * editor and editing the current inspection. Selecting a Nardoc enables tabs 0 and 1, and enables
 * the body editor only if the current inspection holds that item as a narrative. Selecting a
 * Category enables tabs 2 and 3 instead. Checking an item adds a clone of it to the inspection and
 * swaps the clone into the tree model; unchecking removes the related copies and puts their
 * parents back. The current inspection is fetched again on every call through the meta
 * inspection's manager.
 */
package com.rennelio.refactor.gui.inspection.narratives;

import com.rennelio.master.newmodel.Categorizable;
import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.Inspection;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.NardocDatabase;
import com.rennelio.master.newmodel.NardocType;
import com.rennelio.refactor.data.inspection.MetaInspection;

import javax.swing.JTabbedPane;

@Deprecated
public class NarrativeNardocTreeWatcher implements NarrativeNardocTree.Watcher {
	
	private final NardocDatabase database;
	private MetaInspection META_INSPECTION = null;
	private JTabbedPane CONTENT_TABS = null;
	private NarrativeBodyEditorPanel EDITOR = null;
	/**
	 * Previous selection, used so the selected tab jumps only when the kind of item changes:
	 * Category then Nardoc switches to tab 0, while Nardoc then Nardoc keeps the user's tab.
	 */
	private Categorizable LAST_SELECTION = null;

	public NarrativeNardocTreeWatcher(MetaInspection inspection, NardocDatabase database, JTabbedPane tabs, NarrativeBodyEditorPanel editor) {
		META_INSPECTION = inspection;
		CONTENT_TABS = tabs;
		EDITOR = editor;
		this.database = database;
	}

	/**
	 * Needs a pane with at least four tabs. With no pane, nothing is done, not even updating
	 * LAST_SELECTION. Items that are neither Nardoc nor Category leave the tabs alone but still
	 * become LAST_SELECTION.
	 */
	public void notifyItemSelected(Categorizable oldItem, Categorizable newItem) {
		if (CONTENT_TABS != null) {
			if (newItem instanceof Nardoc) {
				CONTENT_TABS.setEnabledAt(0, true);
				CONTENT_TABS.setEnabledAt(1, true);
				CONTENT_TABS.setEnabledAt(2, false);
				CONTENT_TABS.setEnabledAt(3, false);
				if (LAST_SELECTION == null || !(LAST_SELECTION instanceof Nardoc)) {
					CONTENT_TABS.setSelectedIndex(0);
				}
				
				Inspection currentInspection = getCurrentInspection();
				// Always checks the NARRATIVE type here, not the database type used when checking
				// boxes.
				if (currentInspection == null || !currentInspection.containsNardoc(NardocType.NARRATIVE, (Nardoc) newItem)) {
					EDITOR.setEditorEnabled(false);
				} else {
					EDITOR.setEditorEnabled(true);
				}
			} else if (newItem instanceof Category) {
				CONTENT_TABS.setEnabledAt(0, false);
				CONTENT_TABS.setEnabledAt(1, false);
				CONTENT_TABS.setEnabledAt(2, true);
				CONTENT_TABS.setEnabledAt(3, true);
				if (LAST_SELECTION == null || !(LAST_SELECTION instanceof Category)) {
					CONTENT_TABS.setSelectedIndex(2);
				}
				
			}

			LAST_SELECTION = newItem;

		}

	}

	/**
	 * The item is taken as a Nardoc, and its type comes from the database rather than from the
	 * item; nothing happens without a current inspection.
	 */
	public void notifyItemChecked(Categorizable treeItemBeingEdited, boolean state) {
		Inspection inspection = getCurrentInspection();
		System.out.println("ITEM CHECKED -->"+inspection+" state="+state+" inspection code="+(inspection != null ? inspection.hashCode() : 0));
		if (inspection != null) {
			Nardoc nardoc = (Nardoc) treeItemBeingEdited;
			NardocType nardocType = database.getDatabaseType();
			System.out.println("processClickOnCheckBox nardoc="+nardoc+" nardocType="+nardocType+" checked"+state);
			processClickOnCheckBox(nardoc, nardocType, state);
		}
	}
	
	private void processClickOnCheckBox(Nardoc nardoc, NardocType nardocType, boolean checked) {		
		Inspection inspection = getCurrentInspection();
		if (inspection == null) {
			return;
		} else {
			if (checked) {
				// Add a copy to the inspection and swap it into the tree in place of the original.
				Nardoc clone = nardoc.clone();
				inspection.addNardoc(nardocType, clone);
				System.out.println("1ZZZ NARDOC nardocType -->"+nardocType);
				// The tree node now refers to the inspection's copy, and the clone becomes the
				// template manager's current nardoc.
				META_INSPECTION.getTreeDataModel(nardocType).replaceNode(nardoc, clone);
				META_INSPECTION.getTemplate().getNardocManager().setCurrentNardoc(clone, nardocType,  META_INSPECTION);
			} else {
				// Remove related copies from the inspection (at most 10) and restore their parents in the tree.
				int count = 0;
				// The count test runs only after a related copy is found, and it compares before
				// incrementing. The body therefore runs for counts 0 through 9, and the eleventh
				// check stops the loop.
				while (inspection.containsRelatedNardoc(nardocType, nardoc) && count++ < 10) {
					Nardoc related = inspection.getRelatedNardoc(nardocType, nardoc);
					System.out.println("ZZZ NARDOC IS -->"+nardoc.getId()+" RELATED IS -->"+related.getId());
					inspection.removeNardoc(nardocType, related);
					System.out.println("ZZZ NARDOC nardocType -->"+nardocType);
					// Returns the node now in the tree, the parent, which becomes the current
					// nardoc in place of the removed copy.
					Nardoc updatedNode = META_INSPECTION.getTreeDataModel(nardocType).replaceNodeWithParent(related);
					META_INSPECTION.getTemplate().getNardocManager().setCurrentNardoc(updatedNode, nardocType,  META_INSPECTION);
				}
			}
		}
	}

	private Inspection getCurrentInspection() {
		return META_INSPECTION.getInspectionManager().getCurrentInspection();
	}
}
