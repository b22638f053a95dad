/*
 * Sets up a tree panel and content panel over the database, both built with the same flag pair.
 * Once built, activate fills the tree with only the selected narratives and opens every branch.
 */
package com.rennelio.refactor.gui.tree;

import com.rennelio.refactor.data.model.NarrativeDatabase;
import com.rennelio.refactor.gui.tree.walker.SelectedOnlyWalker;

/**
 * The PreviewPackage is a collection of TreePanel and ContentEditorPanel used to preview the selected
 * narratives.
 */
public class PreviewPackage extends AbstractPackage {

   public PreviewPackage(NarrativeDatabase db, boolean inspection) throws WalkingException {
      super(db, inspection);
      init();
   }

   /**
    * Any exception while building the panels is printed, not rethrown, so the constructor still
    * returns.
    */
   private void init() {
      try {
         TREE_PANEL = new TreePanel(this, DATABASE, INSPECTION, false, true);
         CONTENT_PANEL = new ContentEditorPanel(this, false, true);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Each call walks the database afresh and replaces the tree model, so selection changes made
    * since the last call show up.
    */
   public void activate() throws WalkingException {
      SelectedOnlyWalker walker = new SelectedOnlyWalker(DATABASE);
      TreeView view = walker.walk();
      StandardTreeModel model = new StandardTreeModel(view);
      TREE_PANEL.setDataModel(model);
      TREE_PANEL.expandAll(true);
   }
}
