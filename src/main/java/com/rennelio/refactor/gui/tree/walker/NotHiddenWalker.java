package com.rennelio.refactor.gui.tree.walker;

import com.rennelio.refactor.data.model.NarrativeDatabase;
import com.rennelio.refactor.data.model.ReportPage;
import com.rennelio.refactor.gui.tree.TreeView;
import com.rennelio.refactor.gui.tree.TreeViewNode;
import com.rennelio.refactor.gui.tree.Walker;
import com.rennelio.refactor.gui.tree.WalkingException;

/**
 * The NotHiddenWalker keeps every node except the hidden report pages.
 */
public class NotHiddenWalker extends Walker {

   public NotHiddenWalker(NarrativeDatabase db) {
      super(db);
   }

   public void visit(TreeViewNode node, TreeView tree) throws WalkingException {
      if (!(node.getNode() instanceof ReportPage) || !((ReportPage) node.getNode()).getHidden()) {
         node.increaseScore();
      }
   }
}
