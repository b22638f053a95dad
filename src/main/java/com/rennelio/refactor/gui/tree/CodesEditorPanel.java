/*
 * Edits the codes text of the NarrativeGroup behind the selected tree node, loading it on
 * selection and writing each edit back.
 */
package com.rennelio.refactor.gui.tree;

import com.rennelio.refactor.data.model.NarrativeGroup;

public class CodesEditorPanel extends CodesNotesEditorPanel {
	public CodesEditorPanel(AbstractPackage owner) {
		super(owner);
	}
	
	public void setSelectedNode(TreeViewNode node) {
		// The node is assigned before the editor is filled, so any document event raised while
		// loading writes to the new node. The cast requires the node to wrap a NarrativeGroup.
		SELECTED_NODE = node;
		
		if(SELECTED_NODE != null) {
			NarrativeGroup narrative = (NarrativeGroup)SELECTED_NODE.getNode();
			EDITOR.setContent(narrative.getCodes());
			EDITOR.setEnabled(true);
		} else {
			EDITOR.setContent("");
			EDITOR.setEnabled(false);
		}
	}
	
	protected void updateBody() {
		if(SELECTED_NODE != null) {
			NarrativeGroup narrative = (NarrativeGroup)SELECTED_NODE.getNode();
			narrative.setCodes(EDITOR.getContent());
		}
	}
}
