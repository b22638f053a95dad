package com.rennelio.gui.components.tree;

import com.rennelio.manager.NardocDatabaseManager;
import com.rennelio.master.newmodel.NardocType;
import com.rennelio.master.newmodel.SimpleNardocDatabase;
import com.rennelio.refactor.data.template.Template;
import com.rennelio.refactor.gui.templatelib.NewJNardocTree;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Assert;
import org.junit.Test;

public class TJNardocTreeTester {

    /** A terminated tree no longer follows its database: the managers let go of it. */
    @Test
    public void testTerminatedTreesNoLongerFollowARename() {
        SimpleNardocDatabase database = new SimpleNardocDatabase(NardocType.NARRATIVE);
        JNardocTree tree = new JNardocTree("Old", database);
        tree.terminate();
        NardocDatabaseManager.getInstance().renameDatabase("Old", "New", database);
        Assert.assertEquals("Old", root(tree.getTreeComponent()));

        Template template = new Template(true);
        NewJNardocTree newTree = new NewJNardocTree(template, "Old", database);
        newTree.terminate();
        template.getNardocDatabaseManager().renameDatabase("Old", "New", database);
        Assert.assertEquals("Old", root(newTree.getTreeComponent()));
    }

    private static Object root(JTree tree) {
        return ((DefaultMutableTreeNode) tree.getModel().getRoot()).getUserObject();
    }
}
