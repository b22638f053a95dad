/*
 * Keeps the children of a Swing tree node in the order set by a NardocOrdering, and reports each
 * change to the tree's DefaultTreeModel itself. Insert ignores the requested index and places the
 * child by binary search. The comparator for that search is chosen from this node's user object.
 * Resort sorts all children and reloads the subtree; resortParent does this for the parent on the
 * event thread and keeps this node selected. The tree's model must already be a DefaultTreeModel
 * when a node is built.
 */
package com.rennelio.gui.components.tree;

import com.rennelio.master.newmodel.Categorizable;
import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.services.ordering.NardocOrdering;

import java.util.Collections;
import java.util.Comparator;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class SortingMutableTreeNode extends DefaultMutableTreeNode {

	private final NardocOrdering ordering;
	private final DefaultTreeModel treeModel;
	private final JTree tree;
	private static final long serialVersionUID = -7024038784909983494L;

	public SortingMutableTreeNode(NardocOrdering ordering, JTree tree,
			Object userObject) {
		super(userObject);
		this.ordering = ordering;
		this.tree = tree;
		treeModel = (DefaultTreeModel) tree.getModel();
	}

	public SortingMutableTreeNode(NardocOrdering ordering, JTree tree,
			Object userObject, boolean allowsChildren) {
		super(userObject, allowsChildren);
		this.ordering = ordering;
		this.tree = tree;
		treeModel = (DefaultTreeModel) tree.getModel();
	}

	public SortingMutableTreeNode(NardocOrdering ordering, JTree tree) {
		this.ordering = ordering;
		this.tree = tree;
		treeModel = (DefaultTreeModel) tree.getModel();
	}

	@Override
	public void insert(MutableTreeNode newChild, int childIndex) {
		Comparator<Object> comparator = getComparator();
		int index;
		// No child list exists before the first add, so the first child goes to position 0.
		if (children == null) {
			index = 0;
		} else {
			// binarySearch assumes the children are already sorted by this same comparator, and a
			// negative result encodes the insertion point. Example: with children [A, C],
			// inserting B returns -2, so the index becomes -1 - (-2) = 1, between A and C.
			index = Collections.binarySearch(children, newChild, comparator);
			if (index < 0) {
				// Not found: convert to the sorted insertion point
				index = -1 - index;
			}
		}
		super.insert(newChild, index);

		// The first child turns a leaf into a parent, so a whole-structure event is posted to the
		// event queue; later children get a plain insertion event at the computed index.
		if (children.size() == 1) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					treeModel.nodeStructureChanged(SortingMutableTreeNode.this);
				}
			});
		} else {
			treeModel.nodesWereInserted(SortingMutableTreeNode.this,
					new int[] { index });
		}
	}

	@Override
	public void remove(int childIndex) {
		// The child is read before removal so the event can carry it, and editing stops so no
		// editor is left on a removed row.
		TreeNode treeNode = getChildAt(childIndex);
		children.remove(childIndex);
		tree.stopEditing();
		treeModel.nodesWereRemoved(this, new int[] { childIndex },
				new Object[] { treeNode });
	}

	public void resortParent() {
		final SortingMutableTreeNode parent = (SortingMutableTreeNode) this
				.getParent();
		Runnable runnable = new Runnable() {
			public void run() {
				// Selection is read before the parent resorts because reload rebuilds the parent's
				// subtree; afterwards this node is selected again by its new path.
				boolean isSelected = tree.getSelectionPath() != null
						&& tree.getSelectionPath().getLastPathComponent() == SortingMutableTreeNode.this;
				if (parent != null) {
					parent.resort();
				}
				if (isSelected) {
					tree.setSelectionPath(new TreePath(treeModel
							.getPathToRoot(SortingMutableTreeNode.this)));
				}

			}
		};
		SwingUtilities.invokeLater(runnable);
	}

	public void resort() {
		Comparator<Object> comparator = getComparator();
		// Children are reordered in place, then reload tells listeners the whole subtree changed.
		Collections.sort(children, comparator);
		TreePath path = new TreePath(this.getPath());
		boolean isExpanded = tree.isExpanded(path);
		if (isExpanded) {
			tree.expandPath(path);
		}
		treeModel.reload(this);
	}

	private Comparator<Object> getComparator() {
		// The category context depends on the user object. A Nardoc uses its category's parent, a
		// Category uses itself, the String root uses Category.ROOT, and any other object uses
		// Category.NULL.
		Category parentCategory = Category.NULL;
		if (this.getUserObject() instanceof Nardoc) {
			parentCategory = ((Nardoc) this.getUserObject()).getCategory()
					.getParent();
		} else if (this.getUserObject() instanceof Category) {
			parentCategory = (Category) this.getUserObject();
		} else if (this.getUserObject() instanceof String) {
			// this is the root node
			parentCategory = Category.ROOT;
		}

		return new ComparatorAdapter<Object>(
				ordering.getHybridComparator(parentCategory));
	}

	/**
	 * Lets the Categorizable comparator sort tree nodes by unwrapping each node's user object; a
	 * user object that is not Categorizable throws ClassCastException.
	 */
	private class ComparatorAdapter<T> implements Comparator<T> {

		private final Comparator<Categorizable> hybridComparator;

		ComparatorAdapter(Comparator<Categorizable> hybridComparator) {
			this.hybridComparator = hybridComparator;
		}

		public int compare(T node1, T node2) {
			Categorizable o1, o2;
			o1 = (Categorizable) ((DefaultMutableTreeNode) node1)
					.getUserObject();
			o2 = (Categorizable) ((DefaultMutableTreeNode) node2)
					.getUserObject();
			return hybridComparator.compare(o1, o2);
		}

	}

}
