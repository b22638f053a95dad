/*
 * Lists the top-level narrative categories under the tree root of the box view's model, with three
 * rows visible and one selectable at a time, and hands the picked Category to the box view. Labels
 * go into MODEL and Categories into OBJECTS in the same order, so a row index finds its Category.
 * The list is filled during construction and can be refilled with reload.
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

public class SectionList extends JList implements ListSelectionListener {
	private TemplateBoxView BOX_VIEW = null;
	private DefaultListModel MODEL = null;
	private ArrayList<Category> OBJECTS = new ArrayList<Category>();

	/* Constructor */
	public SectionList(TemplateBoxView boxview) {
		BOX_VIEW = boxview;
		init();
	}

	/* Initialize */
	public void init() {
		MODEL = new DefaultListModel();
		setModel(MODEL);
		// Needs BOX_VIEW set already, since reload reads its tree model; it runs before this list
		// starts listening to its own selection.
		reload();
		addListSelectionListener(this);
		setVisibleRowCount(3);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	/* Reload */
	public void reload() {
		OBJECTS.clear();
		MODEL.clear();
		
		DefaultMutableTreeNode root = BOX_VIEW.getMetaInspection().getTreeDataModel(NardocType.NARRATIVE).getTreeRoot();
		Enumeration children = root.children();
		while (children.hasMoreElements()) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) children.nextElement();
			
			Category nardoc = (Category) child.getUserObject();
			// Drops every backslash from the name to form the label, so segments a and b joined by
			// one backslash show as ab.
			MODEL.addElement(nardoc.getName().replaceAll("\\\\", ""));
			OBJECTS.add(nardoc);
		}
	}

	/* On value changed. */
	public void valueChanged(ListSelectionEvent evt) {
		if (evt.getValueIsAdjusting()) {
			return;
		}

		JList list = (JList) evt.getSource();
		final int[] selections = list.getSelectedIndices();
		// An empty selection, such as after the model is cleared, is ignored rather than reported
		// to the box view.
		if (selections.length == 0) {
			return;
		}

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				BOX_VIEW.selectedSection(OBJECTS.get(selections[0]));
			}
		});
	}
}
