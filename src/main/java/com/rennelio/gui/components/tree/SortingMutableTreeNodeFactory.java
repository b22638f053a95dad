/*
 * Creates SortingMutableTreeNode instances bound to one shared ordering and JTree, so callers
 * building nodes for a tree pass only the user object and child permission.
 */
package com.rennelio.gui.components.tree;

import com.rennelio.master.newmodel.services.ordering.NardocOrdering;

import javax.swing.JTree;

public class SortingMutableTreeNodeFactory {

	/**
	 * Passed unchanged to every node this factory creates.
	 */
	private final NardocOrdering ordering;
	private final JTree tree;

	public SortingMutableTreeNodeFactory(NardocOrdering ordering, JTree tree) {
		this.ordering = ordering;
		this.tree = tree;
	}

	public SortingMutableTreeNode create() {
		return new SortingMutableTreeNode(ordering, tree);
	}

	public SortingMutableTreeNode create(Object userObject) {
		return new SortingMutableTreeNode(ordering, tree, userObject);
	}

	public SortingMutableTreeNode create(Object userObject, boolean allowsChildren) {
		return new SortingMutableTreeNode(ordering, tree, userObject, allowsChildren);
	}

}
