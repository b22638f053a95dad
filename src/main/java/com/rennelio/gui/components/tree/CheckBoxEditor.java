/*
 * Tree cell editor that shows a CheckboxPanel for nodes whose user object is a Categorizable, so a
 * click toggles that node's box in place. isCellEditable admits only mouse events on nodes that
 * the CheckBoxRenderingScheme enables. getTreeCellEditorComponent then loads the caption, checked
 * state and font into the single shared panel and remembers the item in itemBeingEdited. When the
 * box's action fires, a task posted to the event thread passes that item and the box's state to
 * the JNardocTree.Watcher. The editor itself yields no value; the watcher is where a check takes
 * effect.
 */
package com.rennelio.gui.components.tree;

import com.rennelio.master.newmodel.Categorizable;
import com.rennelio.master.newmodel.Nardoc;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;

public class CheckBoxEditor extends AbstractCellEditor implements TreeCellEditor {
	private static final long serialVersionUID = 24L;

	public static final String UNNAMED_CAPTION_LABEL = "** UNNAMED ** ";
	private final JNardocTree.Watcher controller;
	private final CheckboxPanel checkboxPanel;
	private final CheckBoxRenderer renderer;
	private final CheckBoxRenderingScheme checkBoxRenderingScheme;
    /**
     * Written in getTreeCellEditorComponent and read later by the posted task; volatile makes the
     * task see the latest write.
     */
    private volatile Categorizable itemBeingEdited;
	private ItemListener itemListener;

	public CheckBoxEditor(JNardocTree.Watcher controller, CheckBoxRenderer renderer, CheckBoxRenderingScheme checkBoxRenderingScheme) {
		this.controller = controller;
		this.renderer = renderer;
		this.checkBoxRenderingScheme = checkBoxRenderingScheme;
		this.checkboxPanel = new CheckboxPanel();

		checkboxPanel.addActionListener(new CheckPropagatingActionListener());

		Font fontValue;

		fontValue = UIManager.getFont("Tree.font");
		if (fontValue != null) {
			checkboxPanel.setFont(fontValue);
		}

		checkboxPanel.setBackground(UIManager.getColor("Tree.selectionBackground"));
	}

	/**
	 * Always null: the checked state reaches the application through controller.notifyItemChecked,
	 * not through the editor value.
	 */
	public Object getCellEditorValue() {
		return null;
	}

	public boolean isCellEditable(EventObject eventObject) {
		if (checkBoxRenderingScheme.isEnabled() && (eventObject instanceof MouseEvent)) {
			MouseEvent event = (MouseEvent) eventObject;
			// Casts the event source to JTree, so only events raised by a tree may reach this
			// branch.
			JTree tree = (JTree) eventObject.getSource();

			// A click outside any row gives null here, and the method then returns false.
			TreePath treePath = tree.getPathForLocation(event.getX(), event.getY());

			if (treePath != null) {
				Object component = treePath.getLastPathComponent();

				if (component != null) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) component;

					if (node.getUserObject() instanceof Categorizable) {
						Categorizable categorizable = (Categorizable) node.getUserObject();
						return checkBoxRenderingScheme.isEnabledFor(categorizable);
					}

				}
			}

		}

		return false;
	}

	public Component getTreeCellEditorComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
		Object userObject = node.getUserObject();

		if (userObject instanceof Categorizable) {
			renderer.setSelectedNode(node);

			Categorizable categorizable = (Categorizable) userObject;
			itemBeingEdited = categorizable;

			String caption = categorizable.getCaption();

			// Blank or whitespace-only captions are shown as UNNAMED_CAPTION_LABEL, which is the
			// same label the renderer uses.
			if (caption.trim().equals("")) {
				caption = UNNAMED_CAPTION_LABEL;
			}

			// Casts to Nardoc, so every Categorizable that reaches this point must be a Nardoc. It
			// uses the renderer's own test, so the edited cell shows the same tick as the rendered
			// one.
			boolean isChecked = CheckBoxRenderer.rendererAsChecked((Nardoc) categorizable);

			checkboxPanel.setSelected(isChecked);
			checkboxPanel.setText(caption);

			// Identity comparison with the renderer's hovered node: only the node under the mouse
			// gets the bigger bold font.
			if (value == renderer.getNodeMouseOn()) {
				checkboxPanel.setFont(CheckBoxRenderer.biggerFont);
			} else {
				checkboxPanel.setFont(CheckBoxRenderer.normalFont);
			}

			return checkboxPanel;
		}

		// Nodes whose user object is not a Categorizable get a fresh, empty default renderer
		// component.
		return new DefaultTreeCellRenderer();
	}
	
	public CheckboxPanel getCheckboxPanel() {
		return checkboxPanel;
	}

	protected ItemListener getItemListener() {
		if (itemListener == null) {
			itemListener = new ItemListener() {

				public void itemStateChanged(ItemEvent itemEvent) {
					fireEditingStopped();
				}

			};
		}
		return itemListener;
	}

	private class CheckPropagatingActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent actionEvent) {
			selectionChanged();
		}
		
		private void selectionChanged() {
			// Posts the notification to run later on the event dispatch thread instead of inside
			// the click handling. itemBeingEdited and the box state are both read when the task
			// runs.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
	                controller.notifyItemChecked(itemBeingEdited, checkboxPanel.isSelected());
				}
			});
		}

	}

}
