package com.rennelio.refactor.gui.inspection.narratives;

import com.rennelio.gui.components.tree.SortingMutableTreeNode;
import com.rennelio.gui.components.tree.SortingMutableTreeNodeFactory;
import com.rennelio.manager.NardocManagerListener;
import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.NardocDatabase;
import com.rennelio.master.newmodel.NardocDatabaseWatcherAdapter;
import com.rennelio.master.newmodel.NardocType;
import com.rennelio.master.newmodel.services.ordering.ControllableNardocOrdering;
import com.rennelio.refactor.data.inspection.MetaInspection;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Updates narratives tree model in response to database modifications.
 *
 * Also synchronizes narratives tree selection with current nardoc.
 */
public class NarrativeTreeUpdatingOrderingWatcher 
	extends NardocDatabaseWatcherAdapter
	implements TreeModelListener, NardocManagerListener
{
    private MetaInspection META_INSPECTION = null;	

	private final DefaultTreeModel baseModel;
	private final SortingMutableTreeNodeFactory nodeFactory;

    private final Map<Object, DefaultMutableTreeNode> userObjectToNode = new HashMap<Object, DefaultMutableTreeNode>();

    private final NarrativeNardocTree tree;
    
    public DefaultTreeModel getTreeModel() {
        return baseModel;
    }

	public DefaultMutableTreeNode getTreeRoot() {
        return (DefaultMutableTreeNode) baseModel.getRoot();
    }

    public JTree getTree() {
        return tree.getTreeComponent();
    }

    public NarrativeTreeUpdatingOrderingWatcher
    (
    	MetaInspection metaInspection,
    		NarrativeNardocTree tree, ControllableNardocOrdering nardocOrdering) {
    	
    	META_INSPECTION  = metaInspection;
    	this.tree = tree;
        this.baseModel = (DefaultTreeModel) tree.getTreeComponent().getModel();
        this.nodeFactory = new SortingMutableTreeNodeFactory(nardocOrdering, tree.getTreeComponent());
    }

    @Override
    public void notifyCurrentNardocChanged(Nardoc newNardoc, NardocType type) {
        assert SwingUtilities.isEventDispatchThread();
        
        DefaultMutableTreeNode treeNode = getNode(newNardoc);
        if (treeNode != null) {
            final TreeNode[] treeNodes = ((DefaultTreeModel) getTree().getModel()).getPathToRoot(treeNode);
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    if (getTree().isShowing()) {
                        TreePath treePath = new TreePath(treeNodes);
                        if (!treePath.equals(getTree().getSelectionPath())) {
                            // watchers are detached so that selecting the path does not notify them
                            Collection<NarrativeNardocTree.Watcher> treeWatchers = new HashSet<NarrativeNardocTree.Watcher>(tree.getWatchers());
                            tree.getWatchers().removeAll(treeWatchers);
                            getTree().setSelectionPath(treePath);
                            tree.getWatchers().addAll(treeWatchers);
                        }
                    }
                }
            });
        } else {
            if (getTree().getSelectionPath() != null && !isCaregorySelected()) {
            	tree.clearSelectionQuitely();
            }
        }
    }
    
    @Override
    public void notifyCurrentNardocChanging(Nardoc oldNardoc, NardocType oldNardocType, Nardoc newNardoc, NardocType newNardocType) {
    }
    
    @Override
    public void notifyDefaultNardocTypeChanged(NardocType currentNardocType) {
    }
    
    @Override
    public void notifyCurrentNardocUpdated(NardocDatabase currentDatabase, Nardoc oldNardoc, Nardoc newNardoc) {
        // do nothing
    }
    
    private boolean isCaregorySelected() {
        TreePath treePath = getTree()
		.getSelectionPath();
        
		DefaultMutableTreeNode mutableTreeNode 
		= (DefaultMutableTreeNode) treePath
				.getLastPathComponent();
        
		Object userObject = mutableTreeNode.getUserObject();
        
		return (userObject instanceof Category);
    }
    
    @Override
    public void notifyNardocAdded(NardocDatabase nardocDatabase, Nardoc newNardoc) {
        addNardocNode(newNardoc);
    }

    private void addNardocNode(Nardoc newNardoc) {
        DefaultMutableTreeNode parentNode;
        if (newNardoc.getCategory().isRoot()) {
            parentNode = getTreeRoot();
        } else {
            parentNode = getNode(newNardoc.getCategory());
        }
        assert parentNode != null;
        insertNodeInto(nodeFactory.create(newNardoc), parentNode);
    }
    
    @Override
    public void notifyNardocUpdated(NardocDatabase nardocDatabase, Nardoc oldNardoc, Nardoc newNardoc) {
        DefaultMutableTreeNode nardocNode = getNode(oldNardoc);
		if (nardocNode == null) {
			System.out.println("Skipping narrative update of nardoc because it does not exist: " + oldNardoc.getId());
			return; 
		} 
		if (!nardocNode.equals(getTreeRoot())) {
        	if (!oldNardoc.getCategory().equals(newNardoc.getCategory())) {
                removeNardocNode(oldNardoc);
                addNardocNode(newNardoc);
                
                setCurrent(newNardoc);
            } else {
                nardocNode.setUserObject(newNardoc);
                
                userObjectToNode.remove(oldNardoc);
                userObjectToNode.put(newNardoc, nardocNode);
                
            	((DefaultTreeModel) getTree().getModel())
            		.nodeChanged(nardocNode);
            }
        }
    }

private void setCurrent(final Nardoc newNardoc) {
	SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
        	META_INSPECTION.getTemplate()
        	.getNardocManager()
        	.setCurrentNardoc
        		(newNardoc
        			, META_INSPECTION.getTemplate()
        				.getNardocManager()
        				.getCurrentNardocType()
        		);
        }
    });
}

    @Override
    public void notifyNardocRemoved(NardocDatabase nardocDatabase, Nardoc nardoc) {
    	removeNardocNode(nardoc);
    }
    
    public void replaceNode(final Nardoc oldnardoc, final Nardoc newnardoc) {
    	System.out.println("oldNardoc="+oldnardoc +" newNardoc="+newnardoc);
    	
    	System.out.println("TRY GET NODE NODE id="+oldnardoc.getId());
		System.out.println("LOOK FOR -->"+oldnardoc);
        DefaultMutableTreeNode nardocNode = getNode(oldnardoc);
    	System.out.println("1NODE IS -->"+nardocNode + " for nardoc -->"+oldnardoc.getId());
            		nardocNode.setUserObject(newnardoc);
                    
            		userObjectToNode.remove(oldnardoc);
            		userObjectToNode.put(newnardoc, nardocNode);
                    
            		((DefaultTreeModel) getTree().getModel())
                		.nodeChanged(nardocNode);
    }
    
    public Nardoc replaceNodeWithParent(final Nardoc nardoc) {
    	Nardoc parent;
    	parent = META_INSPECTION
    		.getTemplate()
    		.getCurrentDatabase()
    		.getNardocById(nardoc.getParentId());
    	
		System.out.println("ZZZ PARENT IS -->"+parent);
    	if (parent == null) {
    		parent = META_INSPECTION.getTemplate()
    				.getCurrentDatabase()
    				.getNardoc
    					(nardoc.getCaption(), nardoc.getCategory())
    				;
    		System.out.println("###ZZZ FIND BY NAME PARENT -->"+parent);
    		if(parent!=null) {
    			nardoc.setParentId(parent.getId());
    		}
    	}
    	if (parent == null) {
    		return null;
    	}
    	
    	
		System.out.println("LOOK FOR -->"+nardoc);
		System.out.println("CONTAINS NODE -->"+userObjectToNode.containsKey(nardoc));
    	DefaultMutableTreeNode nardocNode = getNode(nardoc);
        System.out.println("2NODE IS -->"+nardocNode + " for nardoc -->"+nardoc.getId());
        System.out.println("PARENT IS -->"+parent.getId());
                		nardocNode.setUserObject(parent);
                        
                		userObjectToNode.remove(nardoc);
                		userObjectToNode.put(parent, nardocNode);
                        
                		((DefaultTreeModel) getTree().getModel())
                    		.nodeChanged(nardocNode);
            return parent;
    }
    
    
    
    
    private void removeNardocNode(Nardoc nardoc) {
        DefaultMutableTreeNode nardocNode = getNode(nardoc);
        if (nardocNode != null && !nardocNode.equals(getTreeRoot())) {
            removeNodeFromParent(nardocNode);
        }
    }

    @Override
    public void notifyCategoryAdded(NardocDatabase nardocDatabase, Category newCategory) {
    	DefaultMutableTreeNode parentNode;
        if (newCategory.getParent().isRoot()) {
            parentNode = getTreeRoot();
        } else {
            parentNode = getNode(newCategory.getParent());
        }
        final SortingMutableTreeNode child = nodeFactory.create(newCategory);
        insertNodeInto(child, parentNode);
    }
    
    private void select(final SortingMutableTreeNode child) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                TreeNode[] treeNodes = ((DefaultTreeModel) getTree().getModel()).getPathToRoot(child);
                TreePath path = new TreePath(treeNodes);
                getTree().setSelectionPath(path);
                getTree().scrollPathToVisible(path);
            }
        };
        SwingUtilities.invokeLater(runnable);
    }

    @Override
    public void notifyCategoryRemoved(NardocDatabase nardocDatabase, Category category) {
    	DefaultMutableTreeNode node = getNode(category);
        removeNodeFromParent(node);
    }


    public void treeNodesChanged(TreeModelEvent e) {
        // do nothing
    }

    public void treeNodesInserted(TreeModelEvent e) {
        // do nothing
    }

    public void treeNodesRemoved(TreeModelEvent e) {
        // do nothing
    }

    public void treeStructureChanged(TreeModelEvent e) {
        // do nothing
    }

    public DefaultMutableTreeNode getNode(Object object) {
    	System.out.println("TRY GET NODE -->"+object);
        DefaultMutableTreeNode node = userObjectToNode.get(object);
        
        // falls back to a match by id, then by caption and category name
        if(node == null) {
        	Nardoc nardoc = (Nardoc) object;
        	for(Object o : userObjectToNode.keySet()) {
        		if(o instanceof Nardoc && ((Nardoc)o).getId() == nardoc.getId()) {
        			node = userObjectToNode.get(o);
        			break;
        		}
        	}
        	
        	if(node != null) {
        		return node;
        	}
        	
        	for(Object o : userObjectToNode.keySet()) {
        		if(o instanceof Nardoc) {
        			if( Objects.equals(((Nardoc)o).getCaption(), nardoc.getCaption())
        				&& Objects.equals(((Nardoc)o).getCategory().getName(), nardoc.getCategory().getName())
        				)
        			{
        				node = userObjectToNode.get(o);
        				System.out.println("WARNING: IDS DO NOT MATCH!"+o);
        				break;
        			}
        		}
        	}
        }
	        
        return node;
    }
    

    private void removeNodeFromParent(DefaultMutableTreeNode child) {
        assert SwingUtilities.isEventDispatchThread();
        getTree().cancelEditing();
        
        child.removeFromParent();
        userObjectToNode.remove(child.getUserObject());
        
    
    }

    private void insertNodeInto(DefaultMutableTreeNode newChild, DefaultMutableTreeNode parent) {
        if (!newChild.getUserObject().equals(Category.ROOT)) {
            parent.add(newChild);
        }
        userObjectToNode.put(newChild.getUserObject(), newChild);
    }
}
