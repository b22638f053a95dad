package com.rennelio.refactor.gui.tree.walker;

import com.rennelio.master.newmodel.Heading;
import com.rennelio.refactor.data.model.Narrative;
import com.rennelio.refactor.data.model.NarrativeDatabase;
import com.rennelio.refactor.gui.tree.TreeView;
import com.rennelio.refactor.gui.tree.TreeViewNode;
import com.rennelio.refactor.gui.tree.Walker;
import com.rennelio.refactor.gui.tree.WalkingException;

import java.util.Set;

/**
 * The SelectedHeadingsFilteredWalker keeps the selected narratives whose heading name is
 * one of the given headings, and the groups that lead to them.
 */
public class SelectedHeadingsFilteredWalker extends Walker {
   /**
    * The names of the headings to keep.
    */
   private Set<String> HEADINGS = null;

   public SelectedHeadingsFilteredWalker(NarrativeDatabase db, Set<String> headings) {
      super(db);
      HEADINGS = headings;
   }

   public void visit(TreeViewNode node, TreeView tree) throws WalkingException {
      if (node.getNode() instanceof Narrative) {
         Narrative narrative = (Narrative) node.getNode();
         if (narrative.getSelected()) {
            Heading heading = narrative.getHeading();
            if (heading != null && HEADINGS.contains(heading.getName())) {
               node.increaseScore();
            }
         }
      }
   }
}
