package com.rennelio.refactor.gui.tree.walker;

import com.rennelio.refactor.data.model.NarrativeDatabase;
import com.rennelio.refactor.gui.tree.TreeView;
import com.rennelio.refactor.gui.tree.TreeViewNode;
import com.rennelio.refactor.gui.tree.Walker;
import com.rennelio.refactor.gui.tree.WalkingException;

import java.util.Set;

/**
 * The SearchFilterWalker keeps the nodes found by a search, and the groups that lead to them.
 */
public class SearchFilterWalker extends Walker {
   /**
    * The IDs of the nodes the search found.
    */
   private Set<String> IDS = null;

   public SearchFilterWalker(NarrativeDatabase db, Set<String> ids) {
      super(db);
      IDS = ids;
   }

   public void visit(TreeViewNode node, TreeView tree) throws WalkingException {
      if (IDS.contains(node.getNode().getId())) {
         node.increaseScore();
      }
   }
}
