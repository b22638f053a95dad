package com.rennelio.refactor.gui.tree.walker;

import com.rennelio.refactor.data.model.Narrative;
import com.rennelio.refactor.data.model.NarrativeDatabase;
import com.rennelio.refactor.gui.tree.TreeView;
import com.rennelio.refactor.gui.tree.TreeViewNode;
import com.rennelio.refactor.gui.tree.Walker;
import com.rennelio.refactor.gui.tree.WalkingException;

/**
 * The SelectedOnlyWalker keeps the selected narratives and the groups that lead to them.
 */
public class SelectedOnlyWalker extends Walker {

   public SelectedOnlyWalker(NarrativeDatabase db) {
      super(db);
   }

   public void visit(TreeViewNode node, TreeView tree) throws WalkingException {
      if (node.getNode() instanceof Narrative && ((Narrative) node.getNode()).getSelected()) {
         node.increaseScore();
      }
   }
}
