package com.rennelio.refactor.gui.tree.walker;

import com.rennelio.refactor.data.model.NarrativeDatabase;
import com.rennelio.refactor.gui.tree.TreeView;
import com.rennelio.refactor.gui.tree.TreeViewNode;
import com.rennelio.refactor.gui.tree.Walker;
import com.rennelio.refactor.gui.tree.WalkingException;

/**
 * The WholeTreeWalker keeps every node of the narrative database, empty groups included.
 */
public class WholeTreeWalker extends Walker {

   public WholeTreeWalker(NarrativeDatabase db) {
      super(db);
   }

   public void visit(TreeViewNode node, TreeView tree) throws WalkingException {
      node.increaseScore();
   }
}
