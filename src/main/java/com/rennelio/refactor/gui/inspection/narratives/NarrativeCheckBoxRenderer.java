/*
 * Renders each tree node either as a checkbox panel or as a plain label, depending on the node's
 * user object. Nodes holding a Categorizable that the rendering scheme enables are drawn as a
 * CheckboxPanel, ticked when the inspection contains the item or a child of it. Every other node
 * gets a JLabel coloured by whether it is the root, a Nardoc, or something else. The hover node
 * and the drop target are set from outside, and they change the font and border on the next paint.
 * The fonts are static, sized from the application's default font size, and rebuilt whenever the
 * application properties notify their observers.
 */
package com.rennelio.refactor.gui.inspection.narratives;

import com.rennelio.RenneLio;
import com.rennelio.gui.components.tree.CheckBoxRenderingScheme;
import com.rennelio.gui.components.tree.CheckboxPanel;
import com.rennelio.gui.components.tree.NardocTypeNode;
import com.rennelio.master.newmodel.Categorizable;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.refactor.data.common.NewNardocUtils;
import com.rennelio.refactor.data.inspection.MetaInspection;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.metal.MetalIconFactory;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

/**
 * One label and one checkbox are reused for every row, so each render call must reset every
 * property it relies on, or the values from the previous row leak through.
 */
public class NarrativeCheckBoxRenderer implements TreeCellRenderer {

	protected JLabel label;
	protected CheckboxPanel checkBox;

	/**
	 * Selection and text colours come from the UIManager "Tree.*" keys at construction; the root,
	 * branch and leaf colours are fixed in the constructor.
	 */
	protected Color selectionForeground, selectionBackground, textForeground, textBackground, rootForeColor,
			branchForeColor, leafForeColor;

	/**
	 * When false, getLabel never touches the icon, so the label keeps whatever icon it last had,
	 * which is none for a new renderer.
	 */
	protected boolean showIcon = true;
	protected boolean showCheckbox;
	protected boolean showIconInLibItem;

	/**
	 * Source of the checked state passed to rendererAsChecked for every checkbox row.
	 */
	private MetaInspection META_INSPECTION = null;
	
	/**
	 * Shared by all renderer instances, so a single createFonts call updates every tree that uses
	 * this class.
	 */
	public static Font normalFont;
	public static Font biggerFont;
	/**
	 * A 2-pixel black line along the bottom edge only, drawn under the current drop target.
	 */
	private static final Border BORDER = BorderFactory.createMatteBorder(0, 0, 2, 0, Color.BLACK);

	private static void createFonts() {
		// Normal is the default size plus one, plain; bigger is the default size plus three, bold.
		// For example, a default of 12 gives 13 plain and 15 bold.
		NarrativeCheckBoxRenderer.normalFont = new Font("Helvica", Font.PLAIN,
				NarrativeCheckBoxRenderer.getDefaultFontSize() + 1);
		NarrativeCheckBoxRenderer.biggerFont = new Font("Helvica", Font.BOLD,
				NarrativeCheckBoxRenderer.getDefaultFontSize() + 3);
	}
	
	private static int getDefaultFontSize() {
		return (int) RenneLio.getInstance().getProperties().getDefaultFontSize();
	}

	/** Node currently under the mouse pointer. */
	private Object nodeMouseOn;
	/** Gets and holds currently selected node. */
	private Object selectedNode;
	/** Node currently targeted by a drop. */
	private DefaultMutableTreeNode nodeUnderDrop;
	
	private CheckBoxRenderingScheme checkBoxRenderingScheme;

	/**
	 * Recreates the fonts when the application properties change.
	 */
	private Observer observer = new Observer() {
		@Override
		public void update(Observable observable, Object object) {
			NarrativeCheckBoxRenderer.createFonts();
		}
	};

	/**
	 * Fonts are built here so rendering works before any property change, and the observer keeps
	 * them in step afterwards.
	 */
	public NarrativeCheckBoxRenderer(MetaInspection inspection, CheckBoxRenderingScheme checkBoxRenderingScheme) {
		
		META_INSPECTION = inspection;
		
		label = new JLabel();
		checkBox = new CheckboxPanel();
		selectionForeground = UIManager.getColor("Tree.selectionForeground");
		selectionBackground = UIManager.getColor("Tree.selectionBackground");
		textForeground = UIManager.getColor("Tree.textForeground");
		textBackground = UIManager.getColor("Tree.textBackground");
		this.checkBoxRenderingScheme = checkBoxRenderingScheme;
		leafForeColor = Color.BLACK;
		branchForeColor = new Color(125, 0, 0);
		rootForeColor = new Color(0, 111, 0);

		// A JLabel is transparent by default; without this, the selection background set in
		// getLabel would not be painted.
		label.setOpaque(true);

		checkBox.setBackground(UIManager.getColor("Tree.textBackground"));

		NarrativeCheckBoxRenderer.createFonts();
		RenneLio.getInstance().getProperties().addObserver(observer);
	}

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf,
            int row, boolean hasFocus) {

        // Holds the tree's monitor while the node is read and a component is configured for it.
        synchronized(tree) {

            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
            Object object = node.getUserObject();
    		
    		String stringValue = NarrativeCheckBoxRenderer.getText(node);
    		
    		// Only nodes passing both tests become checkboxes; everything else, including
    		// non-Categorizable objects, falls through to the label.
    		if (object instanceof Categorizable && checkBoxRenderingScheme.isEnabledFor((Categorizable) object)) {
    			return getCheckBox((Nardoc) object, selected, value, stringValue);
    		} 

    		return getLabel(selected, node, object, value, stringValue);
            
        }
	}

    private Component getLabel(boolean selected, DefaultMutableTreeNode node, Object object, Object value, String stringValue) {
        label.setForeground(selected ? selectionForeground : textForeground);
        label.setBackground(selected ? selectionBackground : textBackground);

        // The root uses green unless selected. A selected non-root row keeps the selection colours
        // set above. An unselected one is black for a Nardoc and dark red for any other object.
        if (node.isRoot()) {
            label.setForeground(selected ? selectionForeground : rootForeColor);
        } else {
            if (!selected) {
            if (object instanceof Nardoc) {
                label.setForeground(leafForeColor);
            } else {
                label.setForeground(branchForeColor);
            }
            }
        }

        // Compared by identity with the node passed in, so only the exact node under the pointer
        // is enlarged.
        if (nodeMouseOn == value) {
            label.setFont(NarrativeCheckBoxRenderer.biggerFont);
        } else {
            label.setFont(NarrativeCheckBoxRenderer.normalFont);
        }

        if (showIcon) {
            if (node.isRoot()) {
                label.setIcon(null);
            } else if (object instanceof Nardoc) {
                if (showIconInLibItem == false) {
                    label.setIcon(null);
                } else {
                    label.setIcon(MetalIconFactory.getTreeLeafIcon());
                }
            } else {
                label.setIcon(MetalIconFactory.getTreeFolderIcon());
            }
        }

        // Marks the drop node itself, and also any other node whose user object equals the drop
        // node's user object, so copies elsewhere in the tree are underlined too.
        if ((nodeUnderDrop == value) || ((nodeUnderDrop != null) && object.equals(nodeUnderDrop.getUserObject()))) {
            label.setBorder(NarrativeCheckBoxRenderer.BORDER);
        } else {
            label.setBorder(null);
        }

        label.setText(stringValue);
        label.setToolTipText(stringValue);
        return label;
    }

	private Component getCheckBox(Nardoc nardoc, boolean selected, Object value, String string) {

		boolean checked = rendererAsChecked(META_INSPECTION, nardoc);
		checkBox.setSelected(checked);
		
		checkBox.setForeground(selected ? selectionForeground : textForeground);
		checkBox.setBackground(selected ? selectionBackground : textBackground);

		// Unselected checkbox rows always use the leaf colour, overriding textForeground.
		if (!selected) {
			checkBox.setForeground(leafForeColor);
		}

		if (nodeMouseOn == value) {
			checkBox.setFont(NarrativeCheckBoxRenderer.biggerFont);
		} else {
			checkBox.setFont(NarrativeCheckBoxRenderer.normalFont);
		}

		checkBox.setText(string);
		checkBox.setToolTipText(string);

		if ((nodeUnderDrop == value) || ((nodeUnderDrop != null) && nardoc.equals(nodeUnderDrop.getUserObject()))) {
			checkBox.setBorder(BORDER);
		} else {
			checkBox.setBorder(null);
		}

		return checkBox;
	}

	/**
	 * Ticked when the inspection holds this nardoc under the non-strict match, or holds one of its
	 * children. A parent therefore shows checked when only a child copy was added.
	 */
	public static boolean rendererAsChecked(MetaInspection inspection, Nardoc nardoc) {
		return NewNardocUtils.isInspectionContainsNardocNonStrict(inspection, nardoc)  || NewNardocUtils.isInspectionContainsNardocChild(inspection, nardoc);
	}

	/**
	 * Builds the caption from the node. A Nardoc that has a parent gets a "*" suffix, so caption
	 * "Intro" becomes "Intro*". A null user object falls to String.valueOf and yields "null".
	 */
	private static String getText(DefaultMutableTreeNode node) {
		String stringValue;

		if (node == null) {
			stringValue = "null";
		} else {
			Object value = node.getUserObject();

			if (value instanceof Categorizable) {
				stringValue = ((Categorizable) value).getCaption();
				if (value instanceof Nardoc) {				
					Nardoc nar = (Nardoc)value;
					if(nar.hasParent()) stringValue += "*";
				}
			} else if (value instanceof NardocTypeNode) {
				stringValue = ((NardocTypeNode) value).getText();
			} else {
				stringValue = String.valueOf(value);
			}
		}

		// Blank or whitespace-only text is replaced, so no row renders as an empty, unclickable
		// strip.
		if (stringValue.trim().equals("")) {
			stringValue = "** UNNAMED ** ";
		}

		return stringValue;
	}

	public void setShowCheckbox(boolean showCheckbox) {
		this.showCheckbox = showCheckbox;
	}

	public void setShowIconInLibItem(boolean showIconInLibItem) {
		this.showIconInLibItem = showIconInLibItem;
	}

	public void setShowIcon(boolean showIcon) {
		this.showIcon = showIcon;
	}

	/**
	 * Setting this does not repaint anything; the new hover node appears only when rows are next
	 * rendered.
	 */
	public void setNodeMouseOn(Object nodeMouseOn) {
		this.nodeMouseOn = nodeMouseOn;
	}

	public Object getNodeMouseOn() {
		return this.nodeMouseOn;
	}

	public Object getSelectedNode() {
		return this.selectedNode;
	}

	public void setSelectedNode(Object selectedNode) {
		this.selectedNode = selectedNode;
	}

	/**
	 * Like the hover node, this takes effect only on the next render; passing null clears the drop
	 * border.
	 */
	public void setNodeUnderDrop(DefaultMutableTreeNode nodeUnderDrop) {
		this.nodeUnderDrop = nodeUnderDrop;
	}
}
