/*
 * Provides a tree cell editor that shows a checkbox panel for nodes whose user object is
 * Categorizable, so a click toggles a check and the change is reported to a watcher.
 * isCellEditable first decides from the mouse location and the rendering scheme whether editing
 * may start. getTreeCellEditorComponent then loads the node's caption and checked state into one
 * shared panel and records the item being edited. A click on the panel reaches
 * CheckPropagatingActionListener, which later passes that item and the panel's new state to the
 * controller. The editor shares the edited node and the hovered node with the renderer.
 */
package com.rennelio.refactor.gui.inspection.narratives;

import com.rennelio.gui.components.tree.CheckBoxRenderingScheme;
import com.rennelio.gui.components.tree.CheckboxPanel;
import com.rennelio.master.newmodel.Categorizable;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.refactor.data.inspection.MetaInspection;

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

/**
 * Cell Editor showing a CheckboxPanel for nardoc tree nodes.
 */
public class NarrativeCheckBoxEditor extends AbstractCellEditor implements TreeCellEditor {

	private static final long serialVersionUID = 24L;

	/**
	 * Shown instead of captions that are empty or contain only whitespace.
	 */
	public static final String UNNAMED_CAPTION_LABEL = "** UNNAMED ** ";
	
	/**
	 * One panel is reused for every edit, and each getTreeCellEditorComponent call overwrites its
	 * text, check state and font.
	 */
	private final CheckboxPanel checkboxPanel;
    private final NarrativeCheckBoxRenderer renderer;
	private final CheckBoxRenderingScheme checkBoxRenderingScheme;
	private final NarrativeNardocTree.Watcher controller;
	private MetaInspection META_INSPECTION = null;
	
    /**
     * Written when editing starts and read inside the deferred notification, so the notification
     * reports whichever item was set most recently when the runnable runs.
     */
    private volatile Categorizable itemBeingEdited;
	private ItemListener itemListener;

	
	public NarrativeCheckBoxEditor(MetaInspection inspection, NarrativeNardocTree.Watcher controller, NarrativeCheckBoxRenderer renderer, CheckBoxRenderingScheme checkBoxRenderingScheme) {
		META_INSPECTION = inspection;
		this.controller = controller;
		this.renderer = renderer;
		this.checkBoxRenderingScheme = checkBoxRenderingScheme;
		
	    checkboxPanel = new CheckboxPanel();
        checkboxPanel.addActionListener(new CheckPropagatingActionListener());
		
		Font fontValue;
        // The look and feel may supply no Tree.font, in which case the panel keeps its own default
        // font.
        fontValue = UIManager.getFont("Tree.font");
        if (fontValue != null) {
        	checkboxPanel.setFont(fontValue);
        }
        // Uses the tree's selection colour so the cell being edited looks selected.
        checkboxPanel.setBackground(UIManager.getColor("Tree.selectionBackground"));
	}	
	
	/**
     * The editor holds no value; always returns null.
     */
    public Object getCellEditorValue() {
        return null;
    }
	
    /**
     * Editable only for mouse events on nodes whose checkbox is enabled by the rendering scheme.
     */
	@Override
	public boolean isCellEditable(EventObject event) {
		boolean isCellEditable = false;
   
		// While the scheme is disabled, no event can start editing.
		if (checkBoxRenderingScheme.isEnabled()) {
		
			// Only mouse events qualify, so keyboard or programmatic starts of editing return
			// false.
			if (event instanceof MouseEvent) {
				
				MouseEvent mouseEvent = (MouseEvent) event;
				// Expects the mouse event to come from the JTree this editor is installed on.
				JTree tree = (JTree) event.getSource();
			
				// Returns null when the click falls outside every row, which leaves the result
				// false.
				TreePath path = tree.getPathForLocation(mouseEvent.getX(), mouseEvent.getY());
				if (path != null) {
					Object comp = path.getLastPathComponent();
					if (comp != null) {
						DefaultMutableTreeNode node = (DefaultMutableTreeNode) comp;
						if (node.getUserObject() instanceof Categorizable) {
							Categorizable nardoc = (Categorizable) node.getUserObject();
							// The scheme decides per item; with NarrativeCheckboxRenderingScheme,
							// for example, only Nardoc items become editable.
							isCellEditable = checkBoxRenderingScheme.isEnabledFor(nardoc);
						}
					}
				}
			}
			
		}
			
		return isCellEditable;
	}

	@Override
	public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded,  boolean leaf, int row) {
		
		// Expects tree nodes to be DefaultMutableTreeNode instances.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
		Object object = node.getUserObject();
		if (object instanceof Categorizable) {
            renderer.setSelectedNode(node);
			Categorizable nardoc = (Categorizable) object;
			itemBeingEdited = nardoc;
			
			String stringValue = nardoc.getCaption();
    		// For example, a caption of "   " trims to "", so the panel shows
    		// UNNAMED_CAPTION_LABEL.
    		if (stringValue.trim().equals("")) {
    			stringValue = UNNAMED_CAPTION_LABEL;
    		}
		
			// Uses the same static helper as the renderer, so the edited cell shows the same check
			// state as the rendered one. The cast requires this Categorizable to be a Nardoc.
			boolean checked = NarrativeCheckBoxRenderer.rendererAsChecked(META_INSPECTION, (Nardoc) nardoc);
			checkboxPanel.setSelected(checked);
			System.out.println("SETTING checkboxPanel="+checkboxPanel+" isChecked="+checked);
			checkboxPanel.setText(stringValue);
			
		    // Compares by reference with the renderer's hovered node; only that node gets the
		    // bigger font, and this replaces the Tree.font set in the constructor.
		    if (value == renderer.getNodeMouseOn()) {
		    	checkboxPanel.setFont(NarrativeCheckBoxRenderer.biggerFont);
			} else {
				checkboxPanel.setFont(NarrativeCheckBoxRenderer.normalFont);
			}
		
			return checkboxPanel;
		}
		// Other user objects get a fresh default label instead of the panel, so clicks on them
		// cannot toggle anything.
		return new DefaultTreeCellRenderer();	
	}

	public CheckboxPanel getCheckboxPanel() {
		return checkboxPanel;
	}

    /**
     * Listener invoked when check box is clicked.
     */
	private class CheckPropagatingActionListener implements ActionListener {
		
		@Override
		public void actionPerformed(ActionEvent e) {
			selectionChanged();
		}
				
        private void selectionChanged() {
        	// Notify the controller later on the event dispatch thread
        	SwingUtilities.invokeLater(new Runnable() {
        		public void run() {
        			controller.notifyItemChecked(itemBeingEdited, checkboxPanel.isSelected());
        		}
        	});
        }
	};
	
	/**
	 * Lazily created listener that stops editing when the item state changes.
	 */
	protected ItemListener getItemListener() {
		// Created on the first call and reused afterwards; each item state change calls
		// fireEditingStopped, which tells the editor's listeners to end editing.
		if(itemListener == null) {
			itemListener = new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					fireEditingStopped();
				};
			};
		}
		return itemListener;
	}

}
