package com.rennelio.refactor.gui.templatelib;

import com.rennelio.gui.components.tree.SortingMutableTreeNode;
import com.rennelio.gui.components.tree.SortingMutableTreeNodeFactory;
import com.rennelio.manager.NardocManagerListener;
import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.NardocDatabase;
import com.rennelio.master.newmodel.NardocDatabaseWatcherAdapter;
import com.rennelio.master.newmodel.NardocType;
import com.rennelio.master.newmodel.services.ordering.ControllableNardocOrdering;
import com.rennelio.refactor.data.template.Template;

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

/**
 * A nardoc database watcher that forwards data directly into a
 * {@link javax.swing.tree.TreeModel} to keep it up to date.
 * 
 * As a nardoc manager listener it also selects the node of the current
 * Nardoc in the tree when the current Nardoc changes.
 */
class NewTreeUpdatingOrderingWatcher extends NardocDatabaseWatcherAdapter implements TreeModelListener, NardocManagerListener{

	/**
	 * Maps each user object (Nardoc or Category) to its node. Lookups use the objects' equals and
	 * hashCode. insertNodeInto is the only place entries are added; removals happen on node
	 * removal and on same-category updates.
	 */
	private final Map<Object, DefaultMutableTreeNode> userObjectToNode = new HashMap<Object, DefaultMutableTreeNode>();
	private final DefaultTreeModel baseModel;
	private final SortingMutableTreeNodeFactory nodeFactory;
	private final NewJNardocTree tree;

	private Template TEMPLATE = null;

	/**
	 * Ctor.
	 * 
	 * @param tree
	 *            the JNardocTree
	 */
	public NewTreeUpdatingOrderingWatcher(Template template, NewJNardocTree tree, ControllableNardocOrdering nardocOrdering){
		this.TEMPLATE = template;
		this.tree = tree;
		// The tree component's model must be a DefaultTreeModel, or this cast throws
		// ClassCastException.
		this.baseModel = (DefaultTreeModel) tree.getTreeComponent().getModel();
		this.nodeFactory = new SortingMutableTreeNodeFactory(nardocOrdering, tree.getTreeComponent());
	}

	/**
	 * Returns the model for the component that will reflect this data object
	 * ordering.
	 * 
	 * @return a non-null model
	 */
	public DefaultTreeModel getTreeModel(){
		return baseModel;
	}

	/**
	 * Returns the root node.
	 * 
	 * @return the root node of the underlying tree
	 */
	public DefaultMutableTreeNode getTreeRoot(){
		return (DefaultMutableTreeNode) baseModel.getRoot();
	}

	/**
	 * Returns the JTree reflecting this data object ordering.
	 * 
	 * @return the tree component
	 */
	public JTree getTree(){
		return tree.getTreeComponent();
	}

	//--------------------------------------------------------------------------------------------------
	//
	// Nardoc Manager Handlers...keeps tree in sync with the current Nardoc
	//
	//--------------------------------------------------------------------------------------------------

	public void notifyCurrentNardocChanged(Nardoc nardoc, NardocType nardocType){
		assert SwingUtilities.isEventDispatchThread();

		//
		// Find node and set selection
		//
		final DefaultMutableTreeNode treeNode = getNode(nardoc);
		if(treeNode != null){
			// The path is computed now, on the event thread, and the deferred task reuses this
			// captured path.
			TreeNode[] treeNodes = ((DefaultTreeModel) getTree().getModel()).getPathToRoot(treeNode);
			SwingUtilities.invokeLater(new Runnable(){

				public void run(){
					// The selection is only changed while the tree is on screen.
					if(getTree().isShowing()){
						TreePath treePath = new TreePath(treeNodes);
						// This skips re-selecting the path that is already selected.
						if(!treePath.equals(getTree().getSelectionPath())){
							// The current nardoc was selected by some mechanism other than the tree
							// itself, so the tree's watchers are removed temporarily while the
							// selection is set.
							Collection<NewJNardocTree.Watcher> watchers = new HashSet<NewJNardocTree.Watcher>(tree.getWatchers());
							tree.getWatchers().removeAll(watchers);
							getTree().setSelectionPath(treePath);
							tree.getWatchers().addAll(watchers);
						}
					}
				}
			});
		}else{
			// The null check must stay first, because isCaregorySelected reads the selection path.
			// When the nardoc has no node, the selection is cleared unless a category is selected.
			if(getTree().getSelectionPath() != null && !isCaregorySelected())
				tree.clearSelectionQuitely();
		}
	}

	public void notifyCurrentNardocChanging(Nardoc oldNardoc, NardocType oldNardocType, Nardoc newNardoc, NardocType newNardocType){}
	public void notifyDefaultNardocTypeChanged(NardocType currentNardocType){}
	public void notifyCurrentNardocUpdated(NardocDatabase database, Nardoc oldNardoc, Nardoc newNardoc){}

	private boolean isCaregorySelected(){
		// Precondition: the tree has a selection path, or this throws NullPointerException.
		return ((DefaultMutableTreeNode) getTree().getSelectionPath().getLastPathComponent()).getUserObject() instanceof Category;
	}

	//--------------------------------------------------------------------------------------------------
	//
	// Nardoc Handlers
	//
	//--------------------------------------------------------------------------------------------------

	@Override
	public void notifyNardocAdded(NardocDatabase database, Nardoc nardoc){
		addNardocNode(nardoc);
	}

	/**
	 * Create a node and ensure it's added to the category, but does not set
	 * that library to current.
	 * 
	 * @param nardoc
	 *            the new Nardoc
	 */
	private void addNardocNode(Nardoc nardoc){
		DefaultMutableTreeNode parentNode;
		// A nardoc in the root category goes under the tree root. Any other category must already
		// have a node in the map.
		if(nardoc.getCategory().isRoot())
			parentNode = getTreeRoot();
		else
			parentNode = getNode(nardoc.getCategory());

		// With assertions off, a missing category node makes insertNodeInto fail on the null
		// parent.
		assert parentNode != null;
		insertNodeInto(nodeFactory.create(nardoc), parentNode);
	}

	@Override
	public void notifyNardocUpdated(NardocDatabase database, Nardoc oldNardoc, Nardoc newNardoc){
		// The map is keyed by the old object, so the node is looked up by oldNardoc.
		DefaultMutableTreeNode nardocNode = getNode(oldNardoc);
		if(nardocNode == null){
			System.out.println("Skipping template update of nardoc because it does not exist: " + oldNardoc.getId());
			return;
		}

		if(!nardocNode.equals(getTreeRoot())){
			if(oldNardoc.getCategory().equals(newNardoc.getCategory())){
				// Removing the old key before putting the new one matters. If oldNardoc equals
				// newNardoc, the reverse order would drop the mapping altogether.
				nardocNode.setUserObject(newNardoc);
				userObjectToNode.remove(oldNardoc);
				userObjectToNode.put(newNardoc, nardocNode);
				((DefaultTreeModel) getTree().getModel()).nodeChanged(nardocNode);
			}else{
				// The category has changed so the node is moved to the new category
				removeNardocNode(oldNardoc);
				// The node is rebuilt rather than moved. removeNardocNode drops the old map entry,
				// and addNardocNode creates and maps a fresh node under the new category.
				addNardocNode(newNardoc);
			}
		}
	}

	private void setCurrent(final Nardoc newNardoc){
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				TEMPLATE.getNardocManager().setCurrentNardoc(newNardoc, TEMPLATE.getNardocManager().getCurrentNardocType());
			}
		});
	}

	@Override
	public void notifyNardocRemoved(NardocDatabase database, Nardoc nardoc){
		removeNardocNode(nardoc);
	}

	private void removeNardocNode(Nardoc nardoc){
		DefaultMutableTreeNode nardocNode = getNode(nardoc);
		// The root node is never detached.
		if(nardocNode != null && !nardocNode.equals(getTreeRoot())){
			removeNodeFromParent(nardocNode);
		}

	}

	//--------------------------------------------------------------------------------------------------
	//
	// Category Handlers
	//
	//--------------------------------------------------------------------------------------------------

	@Override
	public void notifyCategoryAdded(NardocDatabase database, Category newCategory){
		DefaultMutableTreeNode parentNode;
		// The category's parent node must already be mapped unless the parent is the root.
		if(newCategory.getParent().isRoot())
			parentNode = getTreeRoot();
		else
			parentNode = getNode(newCategory.getParent());

		SortingMutableTreeNode child = nodeFactory.create(newCategory);
		insertNodeInto(child, parentNode);

	}

	private void select(SortingMutableTreeNode child){
		Runnable runnable = new Runnable(){
			public void run(){
				TreeNode[] treeNodes = ((DefaultTreeModel) getTree().getModel()).getPathToRoot(child);
				TreePath path = new TreePath(treeNodes);

				getTree().setSelectionPath(path);
				getTree().scrollPathToVisible(path);
			}
		};
		SwingUtilities.invokeLater(runnable);
	}

	@Override
	public void notifyCategoryRemoved(NardocDatabase database, Category category){
		DefaultMutableTreeNode node = getNode(category);
		// The category must have a node in the map. A null node throws NullPointerException in
		// removeNodeFromParent.
		removeNodeFromParent(node);
	}

	//--------------------------------------------------------------------------------------------------
	//
	// UI Listener Methods Ignored
	//
	//--------------------------------------------------------------------------------------------------

	public void treeNodesChanged(TreeModelEvent e){}

	public void treeNodesInserted(TreeModelEvent e){}

	public void treeNodesRemoved(TreeModelEvent e){}

	public void treeStructureChanged(TreeModelEvent e){}

	//--------------------------------------------------------------------------------------------------
	//
	// Utility Methods
	//
	//--------------------------------------------------------------------------------------------------

	DefaultMutableTreeNode getNode(Object object){
		return userObjectToNode.get(object);
	}

	private void removeNodeFromParent(DefaultMutableTreeNode child){
		assert SwingUtilities.isEventDispatchThread();

		// Editing is cancelled first, so no editor stays attached to a node that is being
		// detached.
		getTree().cancelEditing();
		child.removeFromParent();
		userObjectToNode.remove(child.getUserObject());

	}

	/**
	 * Inserts the newChild into the parent node, unless it holds the root
	 * category, and updates the user object to node map. Does not fire events.
	 * 
	 * @param newChild
	 *            the node that was added
	 * @param parent
	 *            the parent of the new node
	 */
	private void insertNodeInto(DefaultMutableTreeNode newChild, DefaultMutableTreeNode parent){
		// The root category is mapped to this node but never attached as a child.
		if(!newChild.getUserObject().equals(Category.ROOT))
			parent.add(newChild);
		userObjectToNode.put(newChild.getUserObject(), newChild);
	}
}
