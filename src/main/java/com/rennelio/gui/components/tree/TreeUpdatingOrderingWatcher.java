/*
 * Mirrors database changes onto the Swing tree and mirrors the current-Nardoc choice onto the tree
 * selection. Category and Nardoc events create nodes through the factory and attach them under
 * their parent category's node or the tree root. Each node is recorded in a map keyed by its user
 * object. Removals and updates look nodes up in that map, so they only find nodes added through
 * this class. Selection changes are posted to the event queue.
 */
package com.rennelio.gui.components.tree;

import com.rennelio.manager.NardocManager;
import com.rennelio.manager.NardocManagerListener;
import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.NardocDatabase;
import com.rennelio.master.newmodel.NardocDatabaseWatcherAdapter;
import com.rennelio.master.newmodel.NardocType;
import com.rennelio.master.newmodel.services.ordering.ControllableNardocOrdering;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

class TreeUpdatingOrderingWatcher extends NardocDatabaseWatcherAdapter
		implements TreeModelListener, NardocManagerListener {

	/**
	 * Lookups depend on the equals and hashCode of the Nardoc and Category keys;
	 * notifyNardocUpdated re-keys an updated Nardoc.
	 */
	private final Map<Object, DefaultMutableTreeNode> userObjectToNode = new HashMap<Object, DefaultMutableTreeNode>();
	private final DefaultTreeModel baseModel;
	private final SortingMutableTreeNodeFactory nodeFactory;
	private final JNardocTree tree;

	public TreeUpdatingOrderingWatcher(JNardocTree tree, ControllableNardocOrdering nardocOrdering) {
		this.tree = tree;
		this.baseModel = (DefaultTreeModel) tree.getTreeComponent().getModel();
		this.nodeFactory = new SortingMutableTreeNodeFactory(nardocOrdering, tree.getTreeComponent());
	}

	public DefaultTreeModel getTreeModel() {
		return baseModel;
	}

	public DefaultMutableTreeNode getTreeRoot() {
		return (DefaultMutableTreeNode) baseModel.getRoot();
	}

	public JTree getTree() {
		return tree.getTreeComponent();
	}

	public void notifyCurrentNardocChanged(Nardoc nardoc, NardocType nardocType) {
		assert SwingUtilities.isEventDispatchThread();


		// The path is taken now, but the selection is applied later, and only when the tree is
		// visible and not already on that path.
		final DefaultMutableTreeNode treeNode = getNode(nardoc);
		if (treeNode != null) {
			final TreeNode[] treeNodes = ((DefaultTreeModel) getTree().getModel()).getPathToRoot(treeNode);
			
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					if ((getTree().isShowing())) {
						final TreePath treePath = new TreePath(treeNodes);
						if(!treePath.equals(getTree().getSelectionPath())){
							// Watchers are copied first so they survive removeAll. They stay
							// detached while the selection is set, so this change is not passed on
							// to them.
							Collection<JNardocTree.Watcher> watchers = new HashSet<JNardocTree.Watcher>(tree.getWatchers());
							tree.getWatchers().removeAll(watchers);
							getTree().setSelectionPath(treePath);
							tree.getWatchers().addAll(watchers);
						}
					}
				}
			});
		} else if (getTree().getSelectionPath() != null && !isCaregorySelected()) {
			// No node exists for this Nardoc, so a Nardoc selection is cleared but a selected
			// category is kept.
			tree.clearSelectionQuitely();
		}

	}

	public void notifyCurrentNardocChanging(Nardoc oldNardoc, NardocType oldNardocType, Nardoc newNardoc,
			NardocType newNardocType) {
	}

	public void notifyDefaultNardocTypeChanged(NardocType currentNardocType) {
	}

	public void notifyCurrentNardocUpdated(NardocDatabase database, Nardoc oldNardoc, Nardoc newNardoc) {
	}

	private boolean isCaregorySelected() {
		return ((DefaultMutableTreeNode) getTree().getSelectionPath().getLastPathComponent())
				.getUserObject() instanceof Category;
	}

	public void notifyNardocAdded(NardocDatabase database, Nardoc nardoc) {
		addNardocNode(nardoc);
	}

	private void addNardocNode(Nardoc nardoc) {
		DefaultMutableTreeNode parentNode;
		if (nardoc.getCategory().isRoot()) {
			parentNode = getTreeRoot();
		} else {
			parentNode = getNode(nardoc.getCategory());
		}
		// A non-root category must already have a node, so categories must be added before their
		// Nardocs.
		assert parentNode != null;
		insertNodeInto(nodeFactory.create(nardoc), parentNode);

	}

	public void notifyNardocUpdated(NardocDatabase database, Nardoc oldNardoc, Nardoc newNardoc) {
		DefaultMutableTreeNode nardocNode = getNode(oldNardoc);
		if (!nardocNode.equals(getTreeRoot())) {
			if (oldNardoc.getCategory().equals(newNardoc.getCategory())) {
				// Within the same category the node is kept and only its user object is swapped.
				// The old key is removed before the new one is put because, with equal keys, the
				// reverse order would delete the fresh entry.
				nardocNode.setUserObject(newNardoc);
				userObjectToNode.remove(oldNardoc);
				userObjectToNode.put(newNardoc, nardocNode);
				((DefaultTreeModel) getTree().getModel()).nodeChanged(nardocNode);
			} else {
				// A category change moves the Nardoc: its node is detached from the old parent and
				// a new node is created under the new one.
				removeNardocNode(oldNardoc);
				addNardocNode(newNardoc);
			}
		}
	}

	private void setCurrent(final Nardoc newNardoc) {
		Runnable runnable = new Runnable() {
			public void run() {
				NardocManager.getInstance().setCurrentNardoc(newNardoc, NardocManager.getInstance().getCurrentNardocType());
			}
		};
		SwingUtilities.invokeLater(runnable);
	}

	public void notifyNardocRemoved(NardocDatabase database, Nardoc nardoc) {
		removeNardocNode(nardoc);
	}

	private void removeNardocNode(Nardoc nardoc) {
		DefaultMutableTreeNode nardocNode = getNode(nardoc);
		// Unknown Nardocs and the root node are skipped.
		if (nardocNode != null && !nardocNode.equals(getTreeRoot())) {
			removeNodeFromParent(nardocNode);
		}
	}

	public void notifyCategoryAdded(NardocDatabase database, Category newCategory) {
		DefaultMutableTreeNode parentNode;
		if (newCategory.getParent().isRoot()) {
			parentNode = getTreeRoot();
		} else {
			// A non-root parent is found by category, so its node must have been added earlier.
			parentNode = getNode(newCategory.getParent());
		}
		SortingMutableTreeNode child = nodeFactory.create(newCategory);
		insertNodeInto(child, parentNode);
	}

	private void select(final SortingMutableTreeNode child) {
		Runnable runnable = new Runnable() {
			public void run() {
				TreeNode[] treeNodes = ((DefaultTreeModel) getTree().getModel()).getPathToRoot(child);
				TreePath path = new TreePath(treeNodes);
				getTree().setSelectionPath(path);
				getTree().scrollPathToVisible(path);
			}
		};
		SwingUtilities.invokeLater(runnable);
	}

	public void notifyCategoryRemoved(NardocDatabase database, Category category) {
		DefaultMutableTreeNode node = getNode(category);
		removeNodeFromParent(node);
	}

	public void treeNodesChanged(TreeModelEvent e) {
	}

	public void treeNodesInserted(TreeModelEvent e) {
	}

	public void treeNodesRemoved(TreeModelEvent e) {
	}

	public void treeStructureChanged(TreeModelEvent e) {
	}

	DefaultMutableTreeNode getNode(Object object) {
		return userObjectToNode.get(object);
	}

	private void removeNodeFromParent(DefaultMutableTreeNode child) {
		assert SwingUtilities.isEventDispatchThread();
		// Editing is cancelled first so no editor outlives the row. removeFromParent calls the
		// parent's remove, which fires the model event on a SortingMutableTreeNode.
		getTree().cancelEditing();
		child.removeFromParent();
		userObjectToNode.remove(child.getUserObject());
	}

	private void insertNodeInto(DefaultMutableTreeNode newChild, DefaultMutableTreeNode parent) {
		// The root category is mapped but never attached, because the tree root already stands for
		// it. add goes through insert, so a sorting parent picks the position and fires the event.
		if (!newChild.getUserObject().equals(Category.ROOT)) {
			parent.add(newChild);
		}
		userObjectToNode.put(newChild.getUserObject(), newChild);
	}
}
