package com.rennelio.refactor.gui.tree;

import com.rennelio.RenneLio;
import com.rennelio.refactor.data.model.Narrative;
import com.rennelio.refactor.data.model.NarrativeDatabaseNode;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.metal.MetalIconFactory;
import javax.swing.tree.TreeCellRenderer;

/**
 * The StandardCellRenderer is used to render the tree cells.  There is some customizations that are added
 * that are specific to the NARDOC product.
 */
public class StandardCellRenderer implements TreeCellRenderer {
   /**
    * The wrapper around the JCheckBox and JLabel components.
    */
   private StandardCheckboxPanel CHECKBOX_PANEL = new StandardCheckboxPanel();
   /**
    * The JLabel used to display leaf names.
    */
   private JLabel LABEL = new JLabel();
   /**
    * The boolean to dictate if checkboxes should be shown.
    */
   private boolean CHECKBOXES = false;
   /**
    * The colors for the tree cells.
    */
   private static final Color LEAF_COLOR = Color.BLACK;
   private static final Color BRANCH_COLOR = new Color(125, 0, 0);
   private static final Color SELECTION_FOREGROUND_COLOR =
           UIManager.getColor("Tree.selectionForeground");
   private static final Color SELECTION_BACKGROUND_COLOR =
           UIManager.getColor("Tree.selectionBackground");
   private static final Color TEXT_FOREGROUND_COLOR =
           UIManager.getColor("Tree.textForeground");
   private static final Color TEXT_BACKGROUND_COLOR =
           UIManager.getColor("Tree.textBackground");
   /**
    * The font for the tree cell.
    */
   public static Font NORMAL_FONT = new Font("Helvica", Font.PLAIN,
           (int) (RenneLio.getInstance().getProperties().getDefaultFontSize() + 1));
   public static Font BIGGER_FONT = new Font("Helvica", Font.BOLD,
           (int) (RenneLio.getInstance().getProperties().getDefaultFontSize() + 3));
   /**
    * The border of the tree cell.
    */
   private static final Border BORDER =
           BorderFactory.createMatteBorder(0, 0, 2, 0, Color.BLACK);
   /**
    * The leaf node which the mouse is hovering over. Used to display
    * a "roll over effect".
    */
   private NarrativeDatabaseNode MOUSE_ON_NODE = null;
   /**
    * The node that is currently being dragged n' dropped.
    */
   private NarrativeDatabaseNode DND_NODE = null;
   /**
    * The flag used if the DND node is being dragged over a node that is
    * acceptable for a drop.  Change the color scheme slightly.
    */
   private boolean DND_ACCEPT = false;
   /**
    * Boolean flag of whether or not to add heading text for the narrative cells.
    */
   private boolean SHOW_HEADERS = false;

   /**
    * StandardCellRenderer Constructor
    *
    * @param checkboxes a boolean value used to determine if a checkbox
    * component should be used for the selected flag instead of simple
    * highlighting.
    */
   public StandardCellRenderer(boolean checkboxes) {
      this(checkboxes, false);
   }

   public StandardCellRenderer(boolean checkboxes, boolean showheaders) {
      CHECKBOXES = checkboxes;
      LABEL.setOpaque(true);
      CHECKBOX_PANEL.setBackground(TEXT_BACKGROUND_COLOR);
      SHOW_HEADERS = showheaders;
   }

   // Overriding TreeCellRenderer
   public Component getTreeCellRendererComponent(
           JTree tree, Object value, boolean selected, boolean expanded,
           boolean leaf, int row, boolean hasFocus) {
      synchronized (tree) {
         TreeViewNode tvnode = (TreeViewNode) value;
         NarrativeDatabaseNode node = tvnode.getNode();
         String stringValue = node.getName();

         // Should we customize the name of the narrative node?
         if (SHOW_HEADERS && node instanceof Narrative) {
            Narrative nar = (Narrative) node;
            if (nar.getHeading() != null) {
               stringValue = stringValue + " (" + nar.getHeading().getName() + ")";
            }
         }

         if (node instanceof Narrative && CHECKBOXES) {
            return getCheckBox(selected, tvnode, stringValue);
         } else {
            return getLabel(selected, node, stringValue);
         }
      }
   }

   private Component getLabel(boolean selected, NarrativeDatabaseNode node, String stringValue) {
      // Create the label
      LABEL.setForeground(selected ? SELECTION_FOREGROUND_COLOR
              : TEXT_FOREGROUND_COLOR);
      if (DND_NODE != null && DND_NODE.equals(node)) {
         if (DND_ACCEPT) {
            LABEL.setBackground(Color.GREEN);
         } else {
            LABEL.setBackground(Color.RED);
         }
      } else {
         LABEL.setBackground(selected ? SELECTION_BACKGROUND_COLOR
                 : TEXT_BACKGROUND_COLOR);
      }
      if (!selected) {
         if (node instanceof Narrative) {
            LABEL.setForeground(LEAF_COLOR);
         } else {
            LABEL.setForeground(BRANCH_COLOR);
         }
      }
      if (MOUSE_ON_NODE != null && MOUSE_ON_NODE.equals(node)) {
         LABEL.setFont(BIGGER_FONT);
      } else {
         LABEL.setFont(NORMAL_FONT);
      }
      // Set the Icon & Text
      if (node instanceof Narrative) {
         LABEL.setIcon(MetalIconFactory.getTreeLeafIcon());
      } else {
         LABEL.setIcon(MetalIconFactory.getTreeFolderIcon());
      }
      LABEL.setText(stringValue);
      LABEL.setToolTipText(stringValue);
      return LABEL;
   }

   public void setNodeMouseOn(NarrativeDatabaseNode node) {
      MOUSE_ON_NODE = node;
   }

   public NarrativeDatabaseNode getNodeMouseOn() {
      return MOUSE_ON_NODE;
   }

   public void setDragDropNode(NarrativeDatabaseNode node, boolean accept) {
      DND_NODE = node;
      DND_ACCEPT = accept;
   }

   public NarrativeDatabaseNode getDragDropNode() {
      return DND_NODE;
   }

   private Component getCheckBox(boolean selected, TreeViewNode node, String stringValue) {
      // CheckboxPanel with NarrativeDatabaseNode mapping
      CHECKBOX_PANEL.setSelected(((Narrative) node.getNode()).getSelected());
      CHECKBOX_PANEL.setForeground(selected ? SELECTION_FOREGROUND_COLOR
              : TEXT_FOREGROUND_COLOR);
      if (DND_NODE != null && DND_NODE.equals(node.getNode())) {
         if (DND_ACCEPT) {
            CHECKBOX_PANEL.setBackground(Color.GREEN);
         } else {
            CHECKBOX_PANEL.setBackground(Color.RED);
         }
      } else {
         CHECKBOX_PANEL.setBackground(selected ? SELECTION_BACKGROUND_COLOR
                 : TEXT_BACKGROUND_COLOR);
      }
      if (!selected) {
         CHECKBOX_PANEL.setForeground(LEAF_COLOR);
      }
      if (MOUSE_ON_NODE != null && MOUSE_ON_NODE.equals(node.getNode())) {
         CHECKBOX_PANEL.setFont(BIGGER_FONT);
      } else {
         CHECKBOX_PANEL.setFont(NORMAL_FONT);
      }
      CHECKBOX_PANEL.setText(stringValue);
      CHECKBOX_PANEL.setToolTipText(stringValue);
      return CHECKBOX_PANEL;
   }
}
