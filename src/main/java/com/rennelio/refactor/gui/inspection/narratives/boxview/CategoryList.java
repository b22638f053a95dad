/*
 * Shows the child categories of a chosen section as a single-selection list and reports the user's
 * pick back to the owning TemplateBoxView. load reads the children of the category's node in the
 * narrative tree model. It fills the display model with a short name and, at the same index, the
 * OBJECTS list with the Category itself, so a selected index maps straight to its Category.
 * valueChanged hands that Category to the view on the event queue.
 */
package com.rennelio.refactor.gui.inspection.narratives.boxview;

import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.NardocType;

import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

public class CategoryList extends JList implements ListSelectionListener {
	private TemplateBoxView BOX_VIEW = null;
	private DefaultListModel MODEL = null;
	/**
	 * Kept index-aligned with MODEL: both are cleared and filled together, and valueChanged relies
	 * on selection index i meaning OBJECTS.get(i).
	 */
	private ArrayList<Category> OBJECTS = new ArrayList<Category>();

	/* Constructor */
	public CategoryList(TemplateBoxView boxview) {
		BOX_VIEW = boxview;
		init();
	}

	/* Initialize */
	public void init() {
		MODEL = new DefaultListModel();
		setModel(MODEL);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		addListSelectionListener(this);
	}

	/* Load */
	public void load(Category category) {
		MODEL.clear();
		OBJECTS.clear();
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		DefaultMutableTreeNode root = BOX_VIEW.getMetaInspection().getTreeDataModel(NardocType.NARRATIVE).getNode(category);
		Enumeration children = root.children();
		while (children.hasMoreElements()) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) children.nextElement();
			
			Category nardoc = (Category) child.getUserObject();
			// The regex matches one literal backslash, so "A\B\C" splits into three parts and
			// name[2] is "C". The name must have at least three such segments or the index fails.
			String[] name = nardoc.getName().split("\\\\");
			MODEL.addElement(name[2]);
			OBJECTS.add(nardoc);
		}
	}

	/* Clear */
	public void clear() {
		MODEL.clear();
		OBJECTS.clear();
	}

	/* On value changed. */
	public void valueChanged(ListSelectionEvent evt) {
		// Skips the intermediate events fired while a selection is still changing, so the view is
		// notified once per final selection.
		if (evt.getValueIsAdjusting()) {
			return;
		}

		JList list = (JList) evt.getSource();
		final int[] selections = list.getSelectedIndices();

		// Deferred so the view's reload runs after the current selection event finishes
		// processing.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (evt.getFirstIndex() >= 0 && selections.length > 0 && OBJECTS.get(selections[0]) != null) {
					BOX_VIEW.selectedCategory(OBJECTS.get(selections[0]));
				}
			}
		});
	}
}
