package com.rennelio.refactor.gui.tree;

import com.rennelio.refactor.data.model.Narrative;
import com.rennelio.refactor.data.model.NarrativeDatabase;
import com.rennelio.refactor.data.model.NarrativeDatabaseNode;
import com.rennelio.refactor.data.model.NarrativeLevel;

import java.util.ArrayList;
import java.util.Iterator;

/*=============================================================================
  This code walks the narrative database tree and creates a view of the tree.
  This view contains the entire database tree, as well as the score for each
  element of the tree.  The score is used to track the relevancy of items
  within the tree.
  ===========================================================================*/
public abstract class Walker
{
    private NarrativeDatabase DATABASE = null;

    public Walker(NarrativeDatabase db)
    {
        DATABASE = db;
    }

    public TreeView walk() throws WalkingException
    {
        TreeView newtree = new TreeView();

        // Start at the top and recursivley walk the tree
        walkTree(DATABASE.getRoot(), newtree, null, 0);

        // Prune any branches that are not going to be used
        pruneTree(null, newtree.getRoot());

        return(newtree);
    }

    private void pruneTree(TreeViewNode parent, TreeViewNode node)
    {
        // Get rid of any node without a score, except the root
        if (parent != null && node.getScore() <= 0)
        {
            parent.removeChild(node);
        }
        else
        {
            // Prune all the childs of this node
            ArrayList<NarrativeDatabaseNode> list = new ArrayList<NarrativeDatabaseNode>();

            for (NarrativeDatabaseNode child : node.getChildren())
            {
                list.add(child);
            }

            for (NarrativeDatabaseNode child : list)
            {
                pruneTree(node, (TreeViewNode)child);
            }
        }
    }
    /*-------------------------------------------------------------------------
      Name: walkTree
      Purpose: Recursively walk the nodes in the database and add it as a 
               sub-node of the parent.
      -------------------------------------------------------------------------*/
    private void walkTree(NarrativeDatabaseNode oldnode, TreeView newtree,
                          TreeViewNode parent, int level) throws WalkingException
    {
        TreeViewNode newnode = new TreeViewNode(oldnode);

        // If this is the root node, set it in the tree
        if (oldnode.getLevel() == NarrativeLevel.ROOT) {
            newtree.setRoot(newnode);
        }

        // If there is a parent, add this node as a child
        if (parent != null) {
            parent.addChild(newnode);
            newnode.setParent(parent);
        }

        // Visit this node to process it
        visit(newnode, newtree);

        // Don't walk the tree if this is a Narrative.  A Narrative
        // should not have any children anyways so no need to walk
        // the tree.
        if (!(newnode.getNode() instanceof Narrative))
        {
            // Call this recursively for any children
            int nextlevel = level + 1;
            Iterator<NarrativeDatabaseNode> iter = oldnode.getChildren().iterator();
            while (iter.hasNext())
            {
                NarrativeDatabaseNode child = iter.next();
                walkTree(child, newtree, newnode, nextlevel);
            }
        }
    }


    /*-------------------------------------------------------------------------
      Name: visit
      Purpose: Visit each node in the tree
      -------------------------------------------------------------------------*/
    public abstract void visit(TreeViewNode node, TreeView tree)
    throws WalkingException;

}
