package com.rennelio.refactor.gui.tree;

import com.rennelio.refactor.data.model.Narrative;
import com.rennelio.refactor.data.model.NarrativeDatabase;
import com.rennelio.refactor.data.model.NarrativeDatabaseNode;
import com.rennelio.refactor.data.model.NarrativeGroup;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The TreePanel shows a view of the narrative database in a JTree.  The selected node is
 * handed to the panels of the owning package, and NodeEvents are sent to the listeners.
 */
public class TreePanel extends JPanel implements TreeSelectionListener {
   /**
    * The AbstractPackage that owns this panel.
    */
   private AbstractPackage OWNER = null;
   /**
    * Show a checkbox for the selected flag of the narratives.
    */
   private boolean CHECKBOXES = false;
   /**
    * Nothing can be changed from this panel (no check box toggling, no drag n' drop).
    */
   private boolean READONLY = false;
   /**
    * The tree component.
    */
   private JTree TREE = null;
   /**
    * The tree cell renderer.
    */
   private StandardCellRenderer RENDERER = null;
   /**
    * The model over the owner's view of the whole tree.
    */
   private StandardTreeModel DEFAULT_MODEL = null;
   /**
    * The model currently shown (the default one or a filtered one).
    */
   private StandardTreeModel MODEL = null;
   /**
    * The expanded paths of the default model, kept while a filtered model is shown.
    */
   private ArrayList<TreePath> DEFAULT_EXPANDED = null;
   /**
    * The node listeners.
    */
   private ArrayList<NodeEventListener> LISTENERS = new ArrayList<NodeEventListener>();
   /**
    * Set while the tree is reloaded, so the selection is not handed around again.
    */
   private boolean RELOADING = false;
   /**
    * The node being dragged and the node it is over.
    */
   private TreeViewNode DRAG_NODE = null;
   private TreeViewNode DROP_NODE = null;
   private boolean DRAGGING = false;
   /**
    * The node under the mouse.
    */
   private TreeViewNode MOUSE_ON = null;
   /**
    * The width of the check box drawn in front of the narratives.
    */
   private static final int CHECKBOX_WIDTH = new JCheckBox().getPreferredSize().width;

   /**
    * TreePanel Constructor
    *
    * @param owner the AbstractPackage that owns this panel.
    * @param db the NarrativeDatabase shown.
    * @param checkboxes show check boxes for the narratives' selected flag.
    */
   public TreePanel(AbstractPackage owner, NarrativeDatabase db, boolean checkboxes) {
      this(owner, db, checkboxes, false, false);
   }

   /**
    * TreePanel Constructor
    *
    * @param owner the AbstractPackage that owns this panel.
    * @param db the NarrativeDatabase shown (the owner's view of it).
    * @param checkboxes show check boxes for the narratives' selected flag.
    * @param showheaders add the heading name to the narrative names.
    * @param readonly nothing can be changed from this panel.
    */
   public TreePanel(AbstractPackage owner, NarrativeDatabase db, boolean checkboxes,
                    boolean showheaders, boolean readonly) {
      OWNER = owner;
      CHECKBOXES = checkboxes;
      READONLY = readonly;
      RENDERER = new StandardCellRenderer(checkboxes, showheaders);
      init();
   }

   /**
    * This method is used to initialize all the sub-components and layout.
    */
   private void init() {
      DEFAULT_MODEL = new StandardTreeModel(OWNER.getView());
      MODEL = DEFAULT_MODEL;

      TREE = new JTree(MODEL);
      TREE.setCellRenderer(RENDERER);
      TREE.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
      TREE.addTreeSelectionListener(this);
      ToolTipManager.sharedInstance().registerComponent(TREE);

      TreeMouseListener mouse = new TreeMouseListener();
      TREE.addMouseListener(mouse);
      TREE.addMouseMotionListener(mouse);

      // The view is shared with the other panels of the owner: catch up with
      // their changes when shown.
      addHierarchyListener(new HierarchyListener() {
         public void hierarchyChanged(HierarchyEvent e) {
            if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && isShowing()) {
               reloadTree();
            }
         }
      });

      setLayout(new BorderLayout());
      add(new JScrollPane(TREE), BorderLayout.CENTER);
   }

   /**
    * This method will retrieve the tree component.
    *
    * @return a JTree object
    */
   public JTree getTree() {
      return TREE;
   }

   /**
    * This method is used to add a listener for node selections.
    *
    * @param listener the NodeEventListener.
    */
   public void addNodeEventListener(NodeEventListener listener) {
      LISTENERS.add(listener);
   }

   /**
    * This method is used to show another (filtered) model of the tree.
    *
    * @param model the StandardTreeModel to show.
    */
   public void setDataModel(StandardTreeModel model) {
      if (MODEL == DEFAULT_MODEL) {
         DEFAULT_EXPANDED = getExpandedPaths();
      }
      MODEL = model;
      TREE.setModel(MODEL);
      expandAll(true);
   }

   /**
    * This method is used to show the model of the whole tree again.
    */
   public void revertDataModel() {
      if (MODEL == DEFAULT_MODEL) {
         return;
      }
      MODEL = DEFAULT_MODEL;
      TREE.setModel(MODEL);
      if (DEFAULT_EXPANDED != null) {
         for (TreePath path : DEFAULT_EXPANDED) {
            TREE.expandPath(path);
         }
      }
   }

   /**
    * This method is used to redraw the whole tree, keeping the expanded nodes and the selection.
    */
   public void reloadTree() {
      ArrayList<TreePath> expanded = getExpandedPaths();
      TreePath selected = TREE.getSelectionPath();
      RELOADING = true;
      try {
         TREE.setModel(null);
         TREE.setModel(MODEL);
         for (TreePath path : expanded) {
            TREE.expandPath(path);
         }
         if (selected != null) {
            TREE.setSelectionPath(selected);
         }
      } finally {
         RELOADING = false;
      }
   }

   /**
    * This method will retrieve the expanded paths of the tree.
    */
   private ArrayList<TreePath> getExpandedPaths() {
      ArrayList<TreePath> list = new ArrayList<TreePath>();
      Object root = MODEL.getRoot();
      if (root != null) {
         Enumeration<TreePath> paths = TREE.getExpandedDescendants(new TreePath(root));
         if (paths != null) {
            list.addAll(Collections.list(paths));
         }
      }
      return list;
   }

   /**
    * This method is used to expand or collapse the whole tree.  The root stays expanded.
    *
    * @param expand true to expand, false to collapse.
    */
   public void expandAll(boolean expand) {
      TreeViewNode root = (TreeViewNode) MODEL.getRoot();
      if (root != null) {
         expandAll(new TreePath(root), expand);
         TREE.expandPath(new TreePath(root));
      }
   }

   private void expandAll(TreePath path, boolean expand) {
      TreeViewNode node = (TreeViewNode) path.getLastPathComponent();
      if (MODEL.isLeaf(node)) {
         return;
      }
      for (NarrativeDatabaseNode child : node.getChildren()) {
         expandAll(path.pathByAddingChild(child), expand);
      }
      if (expand) {
         TREE.expandPath(path);
      } else {
         TREE.collapsePath(path);
      }
   }

   /**
    * This method is used to select a node of the tree and show it.
    *
    * @param path the TreePath of the node to select.
    */
   public void selectPath(TreePath path) {
      TREE.setSelectionPath(path);
      TREE.scrollPathToVisible(path);
   }

   /**
    * This method will retrieve the path from the root to the given node.
    */
   private TreePath getPath(TreeViewNode node) {
      ArrayList<TreeViewNode> list = new ArrayList<TreeViewNode>();
      while (node != null) {
         list.add(node);
         node = (TreeViewNode) node.getParent();
      }
      Collections.reverse(list);
      return new TreePath(list.toArray());
   }

   /**
    * This method is used to alert the tree that a node was added, and select it.
    *
    * @param parent the parent of the new node.
    * @param child the new node.
    */
   public void treeNodesInserted(TreeViewNode parent, TreeViewNode child) {
      MODEL.treeNodesInserted(parent, child);
      setChanged();
      selectPath(getPath(child));
   }

   /**
    * This method is used to alert the tree that a node was removed, and select its parent.
    *
    * @param parent the former parent of the node.
    * @param child the removed node.
    * @param index the former index of the node in its parent.
    */
   public void treeNodesRemoved(TreeViewNode parent, TreeViewNode child, int index) {
      MODEL.treeNodesRemoved(parent, child, index);
      setChanged();
      if (parent != null) {
         selectPath(getPath(parent));
      }
   }

   /**
    * This method is used to alert the tree that a node was changed.
    *
    * @param node the changed node.
    */
   public void treeUpdated(TreeViewNode node) {
      MODEL.treeUpdated(node);
   }

   /**
    * This method is called after a node was moved or renamed: it is selected and shown.
    *
    * @param node the node.
    */
   public void droppedNode(TreeViewNode node) {
      setChanged();
      selectPath(getPath(node));
   }

   /**
    * This method is used to mark the inspection or template as changed.
    */
   private void setChanged() {
      if (OWNER.getMetaInspection() != null) {
         OWNER.getMetaInspection().setSavedState(false);
      }
      if (OWNER.getTemplate() != null) {
         OWNER.getTemplate().setSavedState(false);
      }
   }

   // Overriding TreeSelectionListener
   public void valueChanged(TreeSelectionEvent e) {
      if (RELOADING) {
         return;
      }
      TreePath path = TREE.getSelectionPath();
      TreeViewNode node = path == null ? null : (TreeViewNode) path.getLastPathComponent();

      // The preselect tree only sets the selected flags
      if (this != OWNER.getPreselectTreePanel()) {
         setSelectedNode(node);
      }
      if (node != null) {
         NodeEvent event = new NodeEvent(node);
         for (NodeEventListener listener : new ArrayList<NodeEventListener>(LISTENERS)) {
            listener.nodeSelected(event);
         }
      }
   }

   /**
    * This method is used to hand the selected node to the panels of the owner.
    */
   private void setSelectedNode(TreeViewNode node) {
      if (OWNER.getCommandPanel() != null) {
         OWNER.getCommandPanel().setSelectedNode(node);
      }
      if (node == null) {
         return;
      }
      NarrativeDatabaseNode dbnode = node.getNode();
      if (dbnode instanceof Narrative) {
         if (OWNER.getContentEditorPanel() != null) {
            OWNER.getContentEditorPanel().setSelectedNode(node);
         }
         if (OWNER.getCancelUpdatePanel() != null) {
            OWNER.getCancelUpdatePanel().setSelectedNode(node);
         }
      } else {
         if (dbnode instanceof NarrativeGroup) {
            if (OWNER.getCodesEditorPanel() != null) {
               OWNER.getCodesEditorPanel().setSelectedNode(node);
            }
            if (OWNER.getNotesEditorPanel() != null) {
               OWNER.getNotesEditorPanel().setSelectedNode(node);
            }
         }
         if (OWNER.getCancelUpdatePanel() != null) {
            OWNER.getCancelUpdatePanel().setSelectedHierarchyNode(node);
         }
      }
      if (OWNER.getRemovePdfPanel() != null) {
         OWNER.getRemovePdfPanel().setSelectedNode(node);
      }
      if (OWNER.getImageStrip() != null) {
         OWNER.getImageStrip().setSelectedNode(node);
      }
   }

   /**
    * This method will retrieve the node at a point of the tree, or null.
    */
   private TreeViewNode getNodeAt(int x, int y) {
      TreePath path = TREE.getPathForLocation(x, y);
      return path == null ? null : (TreeViewNode) path.getLastPathComponent();
   }

   /**
    * This method tells whether the dragged node may be dropped on the given node: on a
    * sibling, on a node of its own level, or on a node of its parent's level.
    */
   private boolean acceptDrop(TreeViewNode drag, TreeViewNode drop) {
      if (drop == null || drag == drop || drag.getParent() == null || drop.getParent() == null) {
         return false;
      }
      if (drag.getNode().getLevel() == drop.getNode().getLevel()) {
         return true;
      }
      return drop.getNode().getLevel() == ((TreeViewNode) drag.getParent()).getNode().getLevel()
              && !(drop.getNode() instanceof Narrative);
   }

   /**
    * The mouse handling of the tree: check boxes, roll over and drag n' drop.
    */
   private class TreeMouseListener extends MouseAdapter {

      public void mousePressed(MouseEvent e) {
         DRAG_NODE = null;
         DRAGGING = false;
         TreePath path = TREE.getPathForLocation(e.getX(), e.getY());
         if (path == null) {
            return;
         }
         TreeViewNode node = (TreeViewNode) path.getLastPathComponent();
         if (CHECKBOXES && !READONLY && node.getNode() instanceof Narrative) {
            Rectangle bounds = TREE.getPathBounds(path);
            if (bounds != null && e.getX() < bounds.x + CHECKBOX_WIDTH) {
               Narrative narrative = (Narrative) node.getNode();
               narrative.setSelected(!narrative.getSelected());
               setChanged();
               TREE.repaint();
               return;
            }
         }
         if (!READONLY) {
            DRAG_NODE = node;
         }
      }

      public void mouseDragged(MouseEvent e) {
         if (DRAG_NODE == null) {
            return;
         }
         DRAGGING = true;
         DROP_NODE = getNodeAt(e.getX(), e.getY());
         if (DROP_NODE == null) {
            RENDERER.setDragDropNode(null, false);
         } else {
            RENDERER.setDragDropNode(DROP_NODE.getNode(), acceptDrop(DRAG_NODE, DROP_NODE));
         }
         TREE.repaint();
      }

      public void mouseReleased(MouseEvent e) {
         if (DRAGGING && DRAG_NODE != null && acceptDrop(DRAG_NODE, DROP_NODE)) {
            TreeViewNode node = DRAG_NODE;
            MODEL.insertNodeInto(node, DROP_NODE);
            droppedNode(node);
         }
         DRAG_NODE = null;
         DROP_NODE = null;
         DRAGGING = false;
         RENDERER.setDragDropNode(null, false);
         TREE.repaint();
      }

      public void mouseMoved(MouseEvent e) {
         setMouseOn(getNodeAt(e.getX(), e.getY()));
      }

      public void mouseExited(MouseEvent e) {
         setMouseOn(null);
      }

      /**
       * Roll over effect: the node under the mouse is drawn bigger, so its size is updated.
       */
      private void setMouseOn(TreeViewNode node) {
         if (node == MOUSE_ON) {
            return;
         }
         TreeViewNode old = MOUSE_ON;
         MOUSE_ON = node;
         RENDERER.setNodeMouseOn(node == null ? null : node.getNode());
         if (old != null) {
            MODEL.treeUpdated(old);
         }
         if (node != null) {
            MODEL.treeUpdated(node);
         }
      }
   }
}
