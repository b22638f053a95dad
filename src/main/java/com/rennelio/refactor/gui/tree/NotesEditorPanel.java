/*
 * Binds the inherited editor to the notes of one tree node. Selecting a node loads its notes and
 * enables editing, and updateBody writes the editor text back into that same node.
 */
package com.rennelio.refactor.gui.tree;

import com.rennelio.refactor.data.model.NarrativeGroup;

public class NotesEditorPanel extends CodesNotesEditorPanel {
   public NotesEditorPanel(AbstractPackage owner) {
      super(owner);
   }

   @Override
   public void setSelectedNode(TreeViewNode node) {
      SELECTED_NODE = node;
      if(SELECTED_NODE != null) {
         // The cast assumes every node given here wraps a NarrativeGroup; any other node type
         // throws ClassCastException.
         NarrativeGroup narrative = (NarrativeGroup)SELECTED_NODE.getNode();
         EDITOR.setContent(narrative.getNotes());
         EDITOR.setEnabled(true);
      } else {
         // With no selection the editor is emptied and disabled, so updateBody then writes
         // nothing.
         EDITOR.setContent("");
         EDITOR.setEnabled(false);
      }
   }

   @Override
   protected void updateBody() {
      if(SELECTED_NODE != null) {
         NarrativeGroup narrative = (NarrativeGroup)SELECTED_NODE.getNode();
         narrative.setNotes(EDITOR.getContent());
      }
   }
}
