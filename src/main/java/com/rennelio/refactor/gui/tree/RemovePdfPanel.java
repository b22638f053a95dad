package com.rennelio.refactor.gui.tree;

import com.rennelio.refactor.data.common.PdfAttachments;
import com.rennelio.refactor.data.model.NarrativeDatabaseNode;
import com.rennelio.refactor.data.model.PdfAttachment;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The RemovePdfPanel is used to remove a PDF from the narrative available list.
 */
public class RemovePdfPanel extends JPanel {
   /**
    * The AbstractPackage that owns this panel.
    */
   private AbstractPackage OWNER = null;
   /**
    * The currently selected node.
    */
   private TreeViewNode SELECTED_NODE = null;
   private NarrativeDatabaseNode TEMPLATE_NODE = null;
   /**
    * The JButton for the "Remove PDF".
    */
   private JButton REMOVE = null;
   /**
    * RemovePdfPanel Constructor
    */
   public RemovePdfPanel(AbstractPackage owner) {
      OWNER = owner;
      init();
   }
   /**
    * This method is used to initialize all the sub-components and layout.
    */
   private void init() {
      REMOVE = new JButton("Remove PDF");
      REMOVE.addActionListener(new RemoveListener());
      Box commandbar = Box.createHorizontalBox();
      commandbar.add(REMOVE);
      REMOVE.setEnabled(false);

      setLayout(new BorderLayout());
      add(commandbar, BorderLayout.CENTER);
   }
   /**
    * This method is used to change the currently selected node.
    *
    * @param node the new node that is currently selected.
    */
   public void setSelectedNode(TreeViewNode node) {
      SELECTED_NODE = node;
      
      // Update sub-components
      REMOVE.setEnabled(false);
      
      // What type of node is it?
      if(node.getNode() instanceof PdfAttachment) {
         REMOVE.setEnabled(true); 
      }
   }
   private class RemoveListener implements ActionListener {
      public void actionPerformed(ActionEvent e) {
         if(SELECTED_NODE != null) {
            // Remove the selected node
            PdfAttachment dbnode = (PdfAttachment)SELECTED_NODE.getNode();
            int index = SELECTED_NODE.getParent().getIndexOfChild(SELECTED_NODE);
            SELECTED_NODE.remove( );
            // Alert tree viewers of change
            OWNER.getTreePanel().treeNodesRemoved((TreeViewNode)SELECTED_NODE.getParent(), SELECTED_NODE, index);
            
            // Remove the attachment from the PDF repository.
            PdfAttachments.getPdfAttachments().removeAttachment(dbnode);
         }
      }
   }
}
