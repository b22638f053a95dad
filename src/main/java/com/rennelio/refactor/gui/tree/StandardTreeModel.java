/*
 * Adapts a tree of TreeViewNode objects, rooted at whatever the TreeView returns, to Swing's
 * TreeModel so a JTree can show it. Structural queries are passed to the nodes after casting, so
 * every object given to this model must be a TreeViewNode. Edits first change the node tree, then
 * notify listeners with a path built by walking getParent links up from the affected parent and
 * reversing it. Nodes that wrap a Narrative are the only leaves.
 */
package com.rennelio.refactor.gui.tree;

import com.rennelio.refactor.data.model.Narrative;
import com.rennelio.refactor.data.model.NarrativeDatabaseNode;
import com.rennelio.refactor.data.model.NarrativeLevel;

import java.util.ArrayList;
import java.util.Collections;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class StandardTreeModel implements TreeModel {

    private TreeView TREE_VIEW = null;
    /**
     * Listeners are notified in registration order; the list allows duplicates, so a listener
     * added twice receives each event twice.
     */
    private ArrayList<TreeModelListener> LISTENERS = new ArrayList<>();

    public StandardTreeModel(TreeView tree_view) {
        TREE_VIEW = tree_view;
    }

    @Override
    public void addTreeModelListener(TreeModelListener l) {
        LISTENERS.add(l);
    }

    @Override
    public Object getChild(Object parent, int index) {
        TreeViewNode node = (TreeViewNode) parent;
        return node.getChild(index);
    }

    @Override
    public int getChildCount(Object parent) {
        TreeViewNode node = (TreeViewNode) parent;
        return node.getNumChildren();
    }

    @Override
    public int getIndexOfChild(Object parent, Object child) {

        TreeViewNode node = (TreeViewNode) parent;
        TreeViewNode childnode = (TreeViewNode) child;
        return node.getIndexOfChild(childnode);
    }

    @Override
    public Object getRoot() {
        return TREE_VIEW.getRoot();
    }

    @Override
    public boolean isLeaf(Object node) {

        TreeViewNode dbnode = (TreeViewNode) node;
        // Non-Narrative levels report themselves as non-leaves even with zero children, so the
        // tree draws them as expandable.
        if (dbnode.getNode() instanceof Narrative) {

            return true;
        }
        return false;
    }

    @Override

    public void removeTreeModelListener(TreeModelListener l) {
        LISTENERS.remove(l);
    }

    @Override
    public void valueForPathChanged
	    (TreePath path, Object newValue) {
    }

    // depth-first search for the view node whose id matches the given node's id

    private void getViewNode
	    (final TreeViewNode treenode,
		    final NarrativeDatabaseNode parent,
		    final ArrayList<TreeViewNode> list) {

        for (NarrativeDatabaseNode item : treenode.getChildren()) {

            // The cast assumes every child of a view node is itself a TreeViewNode.
            final TreeViewNode child = (TreeViewNode) item;
            // Matching is by id, not identity. Returning stops the search below a match, but the
            // calling level keeps scanning its siblings, so the list can gain several entries and
            // the caller uses the first.
            if (child.getNode().getId().equals(parent.getId())) {

                list.add(child);
                return;
            }
            getViewNode(child, parent, list);
        }
    }

    public TreeViewNode makeNewNodeChild
	    (final NarrativeDatabaseNode parent) {

        TreeViewNode node = null;
        TreeViewNode newnode = null;
        // A ROOT-level parent maps straight to the view root, because getViewNode compares only
        // the root's descendants and would never match the root itself.
        if (parent.getLevel() == NarrativeLevel.ROOT) {

            node = (TreeViewNode) this.getRoot();
        } else {
            ArrayList<TreeViewNode> list = new ArrayList<>();
            getViewNode((TreeViewNode) this.getRoot(), parent, list);
            if (list.size() > 0) {
                node = list.get(0);
            }
        }
        // If no view node carries the parent's id, nothing is created and null is returned.
        if (node != null) {
            newnode = (TreeViewNode) (node.newChild("tmpitem", false));
            treeNodesInserted(node, newnode);
            return newnode;
        }
        return null;
    }

    public void treeNodesInserted(TreeViewNode parent, TreeViewNode newnode) {

        ArrayList<TreeViewNode> tmplist = new ArrayList<>();

        // The index is read before the loop, which reassigns parent while climbing.
        int index = parent.getIndexOfChild(newnode);
        while (parent != null) {
            tmplist.add(parent);
            parent = (TreeViewNode) parent.getParent();
        }
        // Reversed so the path runs from the root down to the parent, the order TreeModelEvent
        // expects.
        java.util.Collections.reverse(tmplist);
        TreeViewNode[] path = tmplist.toArray(new TreeViewNode[0]);
        for (TreeModelListener listener : LISTENERS) {

            listener.treeNodesInserted(new TreeModelEvent(this, path, new int[]{index}, new TreeViewNode[]{newnode}));
        }
    }

    public void treeUpdated(TreeViewNode node) {

        ArrayList<TreeViewNode> tmplist = new ArrayList<>();
        while (node != null) {
            tmplist.add(node);
            node = (TreeViewNode) node.getParent();
        }
        java.util.Collections.reverse(tmplist);
        TreeViewNode[] path = tmplist.toArray(new TreeViewNode[0]);

        for (TreeModelListener listener : LISTENERS) {

            // The event carries only the path, with no child indices.
            listener.treeNodesChanged(new TreeModelEvent(this, path));
        }
    }

    public void removeNodeFromParent(TreeViewNode node) {
    }

    public void insertNodeInto(TreeViewNode node, TreeViewNode parent) {

        // Here "parent" is the drop target; sharing its parent means the drag only reorders
        // siblings.
        if (node.getParent() == parent.getParent()) {

            //drop a node onto a sibling at the same level
            TreeViewNode realparent = (TreeViewNode) parent.getParent();
            int index = realparent.getIndexOfChild(node);
            // Both indices are taken before removal. For example, with the node at 1 and the
            // target at 3, 3 > 1, so the node is inserted after the target; with the node at 3 and
            // the target at 1, it goes before the target.
            int draggedonindex = realparent.getIndexOfChild(parent);
            node.remove();
            treeNodesRemoved(realparent, node, index);

            // if true then we are inserting AFTER
            realparent.insertChild(node, parent, draggedonindex > index);
            treeNodesInserted(realparent, node);

        } else if (node.getNode().getLevel() == parent.getNode().getLevel()) {

            // we are moving one node from one parent to another
            TreeViewNode realparentdrag = (TreeViewNode) node.getParent();
            // The drop target's parent becomes the new parent.
            TreeViewNode realparentdrop = (TreeViewNode) parent.getParent();
            // The old index is recorded before removal so the removed event reports where the node
            // was.
            int index = realparentdrag.getIndexOfChild(node);
            node.remove();
            treeNodesRemoved(realparentdrag, node, index);

            // insert before the drop target
            realparentdrop.insertChild(node, parent, false);
            treeNodesInserted(realparentdrop, node);
        } else {

            // otherwise set the parent
            TreeViewNode realparent = (TreeViewNode) node.getParent();

            int index = realparent.getIndexOfChild(node);
            node.remove();
            treeNodesRemoved(realparent, node, index);
            // When levels differ, the drop target itself becomes the node's new parent.
            parent.insertChild(node);
            treeNodesInserted(parent, node);
        }
    }

    public void treeNodesRemoved(
	    TreeViewNode parent,
	    TreeViewNode node,
	    int index) {

        ArrayList<TreeViewNode> tmplist = new ArrayList<>();
        while (parent != null) {
            tmplist.add(parent);
            parent = (TreeViewNode) parent.getParent();
        }
        java.util.Collections.reverse(tmplist);
        TreeViewNode[] path = tmplist.toArray(new TreeViewNode[0]);

        for (TreeModelListener listener : LISTENERS) {

            listener.treeNodesRemoved(
		    new TreeModelEvent(this, path, new int[]{index},
			    new TreeViewNode[]{node}));
        }
    }

    public void treeChanged() {
        // Fires a changed event whose path holds just the root.
        treeUpdated((TreeViewNode) this.getRoot());
    }
}
