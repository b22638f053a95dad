/*
 * Builds a small toolbar that ticks or unticks every narrative in the owner's database at once.
 * Each button walks the whole database tree from its root, sets the selected flag on each
 * Narrative it meets, and then asks the owner's preselect tree panel to reload so the checkboxes
 * show the new state.
 */
package com.rennelio.refactor.gui.tree;

import com.rennelio.refactor.data.model.Narrative;
import com.rennelio.refactor.data.model.NarrativeDatabaseNode;
import com.rennelio.resource.ResourceHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * Owner supplies both the database that is changed and the preselect tree panel that is refreshed
 * afterwards.
 */
public class PreselectCommandPanel extends JPanel {
   private AbstractPackage OWNER = null;
   private JButton SELECT_ALL = null;
   private JButton UNSELECT_ALL = null;
   private JButton COLLAPSE_ALL = null;
   private JButton EXPAND_ALL = null;
   private JToolBar TOOLBAR = null;
   private TreeViewNode SELECTED_NODE = null;

   public PreselectCommandPanel(AbstractPackage owner) {
      OWNER = owner;
      init();
   }

   private void init() {
      COLLAPSE_ALL = new JButton("Collapse Tree");
      COLLAPSE_ALL.addActionListener(new CollapseAllListener());

      EXPAND_ALL = new JButton("Expand Tree");
      EXPAND_ALL.addActionListener(new CollapseAllListener());

      SELECT_ALL = new JButton();
      SELECT_ALL.addActionListener(new NewSelectAllListener());
      // One ResourceHandler instance supplies the icons for both buttons.
      ResourceHandler handler = ResourceHandler.getInstance();
      SELECT_ALL.setIcon(new ImageIcon(handler.getImage("com/rennelio/resource/preselect_all.png").getImage()));
      SELECT_ALL.setToolTipText("Select all narratives");

      UNSELECT_ALL = new JButton();
      UNSELECT_ALL.addActionListener(new NewUnSelectAllListener());
      UNSELECT_ALL.setIcon(new ImageIcon(handler.getImage("com/rennelio/resource/deselect_all.png").getImage()));
      UNSELECT_ALL.setToolTipText("Deselect all narratives");

      // Only the select and deselect buttons go into the toolbar, which cannot be dragged out of
      // the panel.
      TOOLBAR = new JToolBar();
      TOOLBAR.setFloatable(false);
      TOOLBAR.add(SELECT_ALL);
      TOOLBAR.add(UNSELECT_ALL);

      setLayout(new BorderLayout());
      add(TOOLBAR, BorderLayout.CENTER);
      // A fixed preferred height of 45 pixels keeps the toolbar strip short inside the parent
      // layout.
      setPreferredSize(new Dimension(100, 45));
   }

   private class NewSelectAllListener implements ActionListener {
      public void actionPerformed(ActionEvent e) {
         // The flags change in the model first; reloadTree then runs so the displayed tree picks
         // them up.
         recurseSetSelected(OWNER.getDatabase().getRoot(), true);
         OWNER.getPreselectTreePanel().reloadTree();
      }
   }

   private class NewUnSelectAllListener implements ActionListener {
      public void actionPerformed(ActionEvent e) {
         recurseSetSelected(OWNER.getDatabase().getRoot(), false);
         OWNER.getPreselectTreePanel().reloadTree();
      }
   }

   /**
    * Depth-first walk over the node and all its descendants. Only Narrative nodes get the flag,
    * but every node's children are still visited, so narratives nested under groups are reached
    * too. For example, a root with one group holding two narratives gives two setSelected calls,
    * and the walk ends at nodes whose child list is empty.
    */
   private void recurseSetSelected(NarrativeDatabaseNode node, boolean how) {
      if(node instanceof Narrative) {
         ((Narrative)node).setSelected(how);
      }
      
      for(NarrativeDatabaseNode child: node.getChildren()) {
         recurseSetSelected( child, how);
      }
   }

   /**
    * Passing true to expandAll opens every branch of the preselect tree.
    */
   private class ExpandAllListener implements ActionListener {
      public void actionPerformed(ActionEvent e) {
         OWNER.getPreselectTreePanel().expandAll(true);
      }
   }

   /**
    * Passing false to expandAll closes every branch of the preselect tree.
    */
   private class CollapseAllListener implements ActionListener {
      public void actionPerformed(ActionEvent e) {
         OWNER.getPreselectTreePanel().expandAll(false);
      }
   }

}
