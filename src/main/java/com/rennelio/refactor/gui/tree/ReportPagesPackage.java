package com.rennelio.refactor.gui.tree;

import com.rennelio.refactor.data.model.NarrativeDatabase;
import com.rennelio.refactor.gui.tree.walker.NotHiddenWalker;

/**
 * The ReportPagesPackage is a collection of TreePanel, ContentEditorPanel and CommandPanel used to handle the
 * browsing of the narratives that are not hidden.
 */
public class ReportPagesPackage extends AbstractPackage {

   public ReportPagesPackage(NarrativeDatabase db, boolean inspection) throws WalkingException {
      super(db, inspection);
      init();
   }

   private void init() {
      try {
         // Create the sub-components
         TREE_PANEL = new TreePanel(this, DATABASE, INSPECTION);
         CONTENT_PANEL = new ContentEditorPanel(this, false);
         COMMAND_PANEL = new CommandPanel(this, true, false);
         
         // Display a second model of the tree
         NotHiddenWalker walker = new NotHiddenWalker(DATABASE);
         TreeView view = walker.walk();
         StandardTreeModel model = new StandardTreeModel(view);
         TREE_PANEL.setDataModel(model);

         TREE_PANEL.getTree().setRootVisible(false);
      } catch (Exception e) {
         e.printStackTrace();
      } 
   }
}
