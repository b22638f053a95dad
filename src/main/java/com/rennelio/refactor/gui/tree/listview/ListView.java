package com.rennelio.refactor.gui.tree.listview;

import com.rennelio.refactor.data.model.NarrativeDatabase;
import com.rennelio.refactor.gui.tree.AbstractPackage;
import com.rennelio.refactor.gui.tree.TreeView;
import com.rennelio.refactor.gui.tree.TreeViewNode;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.tree.TreePath;

public class ListView extends JPanel
{
    private NarrativeDatabase DATABASE = null;
    private SectionList SECTIONS = null;
    private CategoryList CATEGORIES = null;
    private ComponentList COMPONENTS = null;
    private NarrativeList NARRATIVES = null;
    private AbstractPackage OWNER = null;
    private TreeView VIEW = null;
    private boolean UPDATE = true;

    /**
     * Constructor.
     *
     * @param owner the owner of this view
     */
    public ListView(AbstractPackage owner)
    {
        OWNER = owner;
        init();
    }

    /**
     * Returns the owner of this view
     */
    public AbstractPackage getOwner()
    {
        return(OWNER);
    }

    public boolean getUpdate()
    {
        return (UPDATE);
    }

    public void setUpdate(boolean value)
    {
        UPDATE = value;
    }

    public void init()
    {
        SECTIONS = new SectionList(this);
        CATEGORIES = new CategoryList(this);
        COMPONENTS = new ComponentList(this);
        NARRATIVES = new NarrativeList(this);

        // Now create the box display
        JPanel topPanel = new JPanel();

        topPanel.setLayout(new GridLayout(0,3));

        setLayout(new GridLayout(2,0));

        // Put the lists in a scroller
        JScrollPane sectionScroller = new JScrollPane(SECTIONS);
        JScrollPane categoryScroller = new JScrollPane(CATEGORIES);
        JScrollPane componentScroller = new JScrollPane(COMPONENTS);
        JScrollPane narrativeScroller = new JScrollPane(NARRATIVES);

        // Add titles to the list boxes
        TitledBorder sectionTitle = BorderFactory.createTitledBorder("Section");
        sectionScroller.setBorder(sectionTitle);
        TitledBorder categoryTitle = BorderFactory.createTitledBorder("Category");
        categoryScroller.setBorder(categoryTitle);
        TitledBorder componentTitle = BorderFactory.createTitledBorder("Component");
        componentScroller.setBorder(componentTitle);
        TitledBorder narrativeTitle = BorderFactory.createTitledBorder("Narrative Summary");
        narrativeScroller.setBorder(narrativeTitle);

        // Add the scrollers to the panels
        topPanel.add(sectionScroller);
        topPanel.add(categoryScroller);
        topPanel.add(componentScroller);
        topPanel.setPreferredSize(new Dimension(300,100));
        narrativeScroller.setPreferredSize(new Dimension(300,150));

        // Add the scrollers to a panel
        add(topPanel);
        add(narrativeScroller);
    }

    /**
     * Select the given section.
     *
     * @param value the section to select
     */
    public void selectInSection(String value)
    {
        SECTIONS.setSelectedValue(value, true);
    }

    /**
     * Select the given category.
     *
     * @param value the category to select
     */
    public void selectInCategory(String value, TreeViewNode node)
    {
        NARRATIVES.clear();
        COMPONENTS.clear();
        CATEGORIES.clear();
        CATEGORIES.load((TreeViewNode)node.getParent());
        COMPONENTS.load(node);

        System.out.println("CATEGORY SHOULD SELECT -->" + value);
        CATEGORIES.setSelectedValue(value, true);
    }

    /**
     * Select the given component.
     *
     * @param value the component to select
     */
    public void selectInComponent(String value, TreeViewNode node)
    {
        NARRATIVES.clear();
        COMPONENTS.clear();
        COMPONENTS.load((TreeViewNode)node.getParent());
        NARRATIVES.load(node);

        COMPONENTS.setSelectedValue(value, true);
    }

    /**
     * Select the given narrative.
     *
     * @param value the narrative to select
     */
    public void selectInNarrative(String value)
    {
        NARRATIVES.setSelectedValue(value, true);
    }

    /*
     * Called when a section is selected.  Populates the category list
     * with the child nodes of the selected section and selects it in
     * the tree.
     */
    public void selectedSection(TreeViewNode category)
    {
        System.out.println("selectedSection");
        NARRATIVES.clear();
        COMPONENTS.clear();
        // Update the category list with the selected section
        CATEGORIES.load(category);

        // Update the selected tree node
        updateTreeSelection(category);
    }

    /*
     * Called when a category is selected.  Populates the component list
     * with the child nodes of the selected category and selects it in
     * the tree.
     */
    public void selectedCategory(TreeViewNode category)
    {
        System.out.println("selectedCategory");
        NARRATIVES.clear();
        // Update the component list with the selected category
        COMPONENTS.load(category);

        // Update the selected tree node
        updateTreeSelection(category);
    }

    /*
     * Called when a component is selected.  Populates the narrative list
     * with the child nodes of the selected component and selects it in
     * the tree.
     */
    public void selectedComponent(TreeViewNode category)
    {
        System.out.println("selectedComponent");
        // Update the narrative list with the selected component
        NARRATIVES.load(category);

        // Update the selected tree node
        updateTreeSelection(category);
    }

    public void updateTreeSelection(TreeViewNode parent)
    {
        System.out.println("updateTreeSelection");
        ArrayList<TreeViewNode> tmplist = new ArrayList<>();

        while (parent != null)
        {
            tmplist.add(parent);
            parent = (TreeViewNode)parent.getParent();
        }

        Collections.reverse(tmplist);
        TreeViewNode[] path = tmplist.toArray(new TreeViewNode[0]);
        TreePath tpath = new TreePath(path);
        getOwner().getTreePanel().selectPath(tpath);
    }

    /**
     * Meant to reload the list views for the given node; currently it
     * only logs the level of the node.
     *
     * @param node The node to reload.
     */
    public void reload(TreeViewNode node)
    {
        System.out.println("SHOULD RELOAD node level=" + node.getNode().getLevel());
    }

    public void reload()
    {
        NARRATIVES.clear();
        COMPONENTS.clear();
        CATEGORIES.clear();
        SECTIONS.reload();
    }
}
