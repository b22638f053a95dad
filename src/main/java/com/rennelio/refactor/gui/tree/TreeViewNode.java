package com.rennelio.refactor.gui.tree;

import com.rennelio.refactor.data.model.NarrativeDatabaseNode;

public class TreeViewNode extends NarrativeDatabaseNode
{
    NarrativeDatabaseNode DB_OBJECT = null;
    private int SCORE = 0;

    /*
     * Constructor
     */
    public TreeViewNode(NarrativeDatabaseNode db_object)
    {
        DB_OBJECT = db_object;
        ID = DB_OBJECT.getId();
    }

    public void increaseScore()
    {
        SCORE += 1;

        if (PARENT != null) {
            ((TreeViewNode)PARENT).increaseScore();
        }
    }

    public TreeViewNode cloneTree(String name)
    {
        NarrativeDatabaseNode newdbnode = DB_OBJECT.clone();
        newdbnode.clearChildren();
        newdbnode.setRandomId();
        newdbnode.setName(name);
        TreeViewNode newnode = new TreeViewNode(newdbnode);

        // Recursively clone contents of this node
        walkTree((TreeViewNode)PARENT, newnode, this);

        return(newnode);
    }

    private void walkTree(TreeViewNode parent, TreeViewNode node, TreeViewNode realnode)
    {
        parent.addChild(node);
        parent.getNode().addChild(node.getNode());

        for (NarrativeDatabaseNode child : realnode.getChildren())
        {
            TreeViewNode childnode = (TreeViewNode)child;
            NarrativeDatabaseNode newdbnode = childnode.getNode().clone();
            newdbnode.setRandomId();
            newdbnode.clearChildren();
            TreeViewNode newnode = new TreeViewNode(newdbnode);
            walkTree(node, newnode, childnode);
        }
    }

    public int getScore()
    {
        return(SCORE);
    }

    public NarrativeDatabaseNode getNode()
    {
        return(DB_OBJECT);
    }

    public void setNode(NarrativeDatabaseNode node)
    {
        DB_OBJECT = node;
    }

    @Override
    public NarrativeDatabaseNode newChild(String name)
    {
        return(newChild(name, false));
    }

    @Override
    public NarrativeDatabaseNode newChild(String name, boolean reportpage)
    {
        // First create a child in the database
        NarrativeDatabaseNode dbobject = DB_OBJECT.newChild(name, reportpage);
        // Now that the child has been created, get the ID and create a
        // tree node for it and add it to our list.
        TreeViewNode newnode = new TreeViewNode(dbobject);
        this.addChild(newnode);

        return(newnode);
    }

    @Override
    public void insertChild(NarrativeDatabaseNode newchild, NarrativeDatabaseNode insertAfter, boolean reverse)
    {
        DB_OBJECT.insertChild(((TreeViewNode)newchild).getNode(), ((TreeViewNode)insertAfter).getNode(), reverse);
        super.insertChild(newchild, insertAfter, reverse);
    }

    @Override
    public void insertChild(NarrativeDatabaseNode newchild)
    {
        DB_OBJECT.insertChild(((TreeViewNode)newchild).getNode());
        super.insertChild(newchild);
    }

    @Override
    public NarrativeDatabaseNode clone(String name)
    {
        // First clone the node in the database
        NarrativeDatabaseNode dbobject = DB_OBJECT.clone(name);
        // Now that the clone has been created, get the ID and create a
        // tree node for it and add it to our list.
        TreeViewNode newnode = new TreeViewNode(dbobject);
        PARENT.addChild(newnode);

        return(newnode);
    }

    @Override
    public void remove()
    {
        // First remove it from the database
        DB_OBJECT.remove();

        // Now remove the node from our tree
        super.remove();
    }

    @Override
    public String toString() {
        return("[TreeViewNode real node=" + DB_OBJECT.toString() + "]");
    }

}
