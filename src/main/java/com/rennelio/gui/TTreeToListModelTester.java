/*
 * Tests how many entries TreeToListModel reports for Category trees passed to it as one or more
 * roots. The counts show that nested categories are listed alongside their roots.
 */
package com.rennelio.gui;

import com.rennelio.master.newmodel.Category;

import org.junit.Assert;
import org.junit.Test;

public class TTreeToListModelTester {
    
    private TreeToListModel model;
    
    @Test
    public void testThatModelCanBeCreated() {
        // A single root with no children gives a size of 1.
        model = new TreeToListModel(new Category("root category"));
        Assert.assertEquals(Integer.valueOf(1), Integer.valueOf(model.getSize()));
    }
    
    @Test
    public void testThatModelCanBeCreated2() {
        model = new TreeToListModel(new Category("root category"), new Category("another category"));
        Assert.assertEquals(Integer.valueOf(2), Integer.valueOf(model.getSize()));
    }
    
    @Test
    public void testThatModelCanBeCreated3() {
        // plus attaches a child, and the root with its child gives 2, so nested categories are
        // counted.
        model = new TreeToListModel(new Category("root category").plus(new Category("another category")));
        Assert.assertEquals(Integer.valueOf(2), Integer.valueOf(model.getSize()));
    }
    
    @Test
    public void testThatModelCanBeCreated4() {
        // Two roots that are both named "root category", each with one different child, are
        // expected to give 3 rather than 4, so the same-named root is counted once.
        model = new TreeToListModel(
            new Category("root category").plus(new Category("another category")),
            new Category("root category").plus(new Category("new category")));
        Assert.assertEquals(Integer.valueOf(3), Integer.valueOf(model.getSize()));
    }
}
