/*
 * Draws each tree node either as a CheckboxPanel or as a JLabel, reusing one instance of each for
 * every row. A node gets the check box when its user object is a Categorizable that the
 * CheckBoxRenderingScheme enables, and the box is ticked according to rendererAsChecked. Other
 * nodes become labels coloured by kind: root, Nardoc leaf, or other branch. Hover, selection and
 * drop-target state are set from outside through the setters and only read here. Fonts are static
 * and are rebuilt whenever the application properties notify the observer.
 */
package com.rennelio.gui.components.tree;

import com.rennelio.RenneLio;
import com.rennelio.master.newmodel.Categorizable;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.NardocUtils;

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
 * Renders tree nodes either as a check box panel or as a label, highlighting
 * the node under the mouse and nodes to be dropped on from a drag and drop operation.
 */
public class CheckBoxRenderer implements TreeCellRenderer {

	protected JLabel label = new JLabel();
	protected CheckboxPanel checkBox = new CheckboxPanel();
	protected Color selectionForeground;
	protected Color selectionBackground;
	protected Color textForeground;
	protected Color textBackground;
	protected Color rootForeColor;
	protected Color branchForeColor;
	protected Color leafForeColor;
	protected boolean showIcon = true;
	protected boolean showCheckbox;
	protected boolean showIconInLibItem;
	/**
	 * Static, so every renderer and CheckBoxEditor share them; a property change rebuilds them for
	 * all of them at once.
	 */
	public static Font normalFont;
	public static Font biggerFont;
	
	private static final Border BORDER = BorderFactory.createMatteBorder(0, 0, 2, 0, Color.BLACK);
	
	private Object nodeMouseOn;
	private Object selectedNode;
	private DefaultMutableTreeNode nodeUnderDrop;
	private CheckBoxRenderingScheme checkBoxRenderingScheme;

    private static void createFonts() {
    	// Sizes are one and three points above the configured default; for example, a default of
    	// 12 gives 13 plain and 15 bold.
    	normalFont = new Font("Helvica", Font.PLAIN, getDefaultFontSize() + 1);    	
    	biggerFont = new Font("Helvica", Font.BOLD, getDefaultFontSize() + 3);    	
    }
    
    private static int getDefaultFontSize() {
    	return (int) RenneLio.getInstance().getProperties().getDefaultFontSize();
    }
    
    /**
     * Registered with the application properties in the constructor; since rendering reads the
     * static fonts on every call, new sizes show on the next repaint.
     */
    private Observer observer = new Observer() {

		@Override
		public void update(Observable o, Object arg) {
			createFonts();
		}
    };

	public CheckBoxRenderer(CheckBoxRenderingScheme checkBoxRenderingScheme) {
		selectionForeground = UIManager.getColor("Tree.selectionForeground");
		selectionBackground = UIManager.getColor("Tree.selectionBackground");
		textForeground = UIManager.getColor("Tree.textForeground");
		textBackground = UIManager.getColor("Tree.textBackground");
		this.checkBoxRenderingScheme = checkBoxRenderingScheme;

		leafForeColor = Color.BLACK;
		branchForeColor = new Color(125, 0, 0);
		rootForeColor = new Color(0, 111, 0);

		label.setOpaque(true);

		checkBox.setBackground(UIManager.getColor("Tree.textBackground"));

		createFonts();
		
		RenneLio.getInstance().getProperties().addObserver(observer);
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		// Holds the tree's lock while one of the two shared instances is filled in for this row.
		synchronized (tree) {

			DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
			Object userObject = node.getUserObject();
			String stringValue = getText(node);

			if ((userObject instanceof Categorizable) && checkBoxRenderingScheme.isEnabledFor((Categorizable) userObject)) {
				// The cast means the scheme may only enable Nardoc user objects, or rendering
				// fails here.
				return getCheckBox((Nardoc) userObject, selected, value, stringValue);
			} else {
				return getLabel(selected, node, userObject, value, stringValue);
			}
		}
	}

	private Component getLabel(boolean selected, DefaultMutableTreeNode node, Object userObject, Object value, String stringValue) {
		// Applies the selection colours first, then overrides the foreground below. A root uses
		// rootForeColor unless it is selected. Unselected Nardoc nodes use leafForeColor, and
		// other unselected nodes use branchForeColor.
		label.setForeground(selected ? selectionForeground : textForeground);
		label.setBackground(selected ? selectionBackground : textBackground);

		if (node.isRoot()) {
			label.setForeground(selected ? selectionForeground : rootForeColor);
		} else if (!selected) {
			if (userObject instanceof Nardoc) {
				label.setForeground(leafForeColor);
			} else {
				label.setForeground(branchForeColor);
			}
		}
		
		if ((nodeMouseOn == value)) {
			label.setFont(biggerFont);
		} else {
			label.setFont(normalFont);
		}

		if (showIcon) {
			// Roots get no icon. Nardoc nodes show the leaf icon only when showIconInLibItem is
			// set, and all other nodes show the folder icon.
			if (node.isRoot()) {
				label.setIcon(null);
			} else {
				if (userObject instanceof Nardoc) {
					if (!showIconInLibItem) {
						label.setIcon(null);
					} else {
						label.setIcon(MetalIconFactory.getTreeLeafIcon());
					}
				} else {
					label.setIcon(MetalIconFactory.getTreeFolderIcon());
				}
			}
		}

		// A row is marked as the drop target either by identity or when its user object equals the
		// drop node's user object. Other rows showing the same object are therefore marked too.
		if ((nodeUnderDrop == value) || ((nodeUnderDrop != null) && userObject.equals(nodeUnderDrop.getUserObject()))) {
			label.setBorder(BORDER);
		} else {
			label.setBorder(null);
		}

		label.setText(stringValue);
		label.setToolTipText(stringValue);

		return label;
	}
	
	private Component getCheckBox(Nardoc nardoc, boolean selected, Object value, String stringValue) {
		boolean containsNardoc = rendererAsChecked(nardoc);		

		checkBox.setSelected(containsNardoc);
		checkBox.setForeground(selected ? selectionForeground : textForeground);
		checkBox.setBackground(selected ? selectionBackground : textBackground);

		if (!selected) {
			checkBox.setForeground(leafForeColor);
		}

		if ((nodeMouseOn == value)) {
			checkBox.setFont(biggerFont);
		} else {
			checkBox.setFont(normalFont);
		}

		checkBox.setText(stringValue);
		checkBox.setToolTipText(stringValue);

		if ((nodeUnderDrop == value) || ((nodeUnderDrop != null) && nardoc.equals(nodeUnderDrop.getUserObject()))) {
			checkBox.setBorder(BORDER);
		} else {
			checkBox.setBorder(null);
		}

		return checkBox;
	}
	
	/**
	 * True when either NardocUtils test passes for the nardoc. The editor calls this too, so
	 * editing and rendering show the same tick.
	 */
	public static boolean rendererAsChecked(Nardoc nardoc) {
		return NardocUtils.isInspectionContainsNardocNonStrict(nardoc)
				|| NardocUtils.isInspectionContainsNardocChild(nardoc);
	}	

	/**
	 * Builds the visible text. A Categorizable shows its caption, with "*" appended when it is a
	 * Nardoc with a parent, so "Report" becomes "Report*". A NardocTypeNode shows its own text,
	 * and anything else shows String.valueOf. A blank result becomes UNNAMED_CAPTION_LABEL.
	 */
	private static String getText(DefaultMutableTreeNode node) {
		if (node == null) {
			return "null";
		}

		Object userObject = node.getUserObject();
		String text;

		if (userObject instanceof Categorizable) {
			text = ((Categorizable) userObject).getCaption();
			
			if ((userObject instanceof Nardoc) && ((Nardoc) userObject).hasParent()) {
				text = text + "*";
			}
		} else if (userObject instanceof NardocTypeNode) {
			text = ((NardocTypeNode) userObject).getText();
		} else {
			text = String.valueOf(userObject);
		}

		if (text.trim().equals("")) {
			text = CheckBoxEditor.UNNAMED_CAPTION_LABEL;
		}

		return text;
	}

	public void setShowCheckbox(boolean show) {
		this.showCheckbox = show;
	}

	public void setShowIconInLibItem(boolean show) {
		this.showIconInLibItem = show;
	}
	
	public void setShowIcon(boolean show) {
		this.showIcon = show;
	}

	/**
	 * Compared by identity with the value passed to rendering, so callers must pass the tree node
	 * object itself.
	 */
	public void setNodeMouseOn(Object nodeMouseOn) {
		this.nodeMouseOn = nodeMouseOn;
	}
	
	public Object getNodeMouseOn() {
		return nodeMouseOn;
	}

	public Object getSelectedNode() {
		return selectedNode;
	}

	/**
	 * Set by CheckBoxEditor when editing starts; only stored and returned here.
	 */
	public void setSelectedNode(Object selectedNode) {
		this.selectedNode = selectedNode;
	}
	
	public void setNodeUnderDrop(DefaultMutableTreeNode nodeUnderDrop) {
		this.nodeUnderDrop = nodeUnderDrop;
	}

}
