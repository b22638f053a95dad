/*
 * Builds a toolbar of tree-editing buttons and keeps their enabled state and tooltips in step with
 * the node selected in the owner's tree. The owner passes each selection to setSelectedNode. That
 * method first disables every category and document button, then re-enables the ones that suit the
 * node's level and the report-pages mode. The editing listeners read the shared SELECTED_NODE, ask
 * the user for a name or a confirmation through a JOptionPane dialog, and change the node. They
 * then tell the owner's tree panel what was inserted, updated or removed.
 */
package com.rennelio.refactor.gui.tree;

import com.rennelio.gui.SwingUtils;
import com.rennelio.refactor.data.model.NarrativeDatabaseNode;
import com.rennelio.refactor.data.model.NarrativeLevel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class CommandPanel extends JPanel {

    private boolean INSPECTION = false;
    /**
     * Set once in the constructor. When true, the category buttons are left off the toolbar, the
     * document buttons get report-page labels and icons, and each new child is prompted for as a
     * Report Page.
     */
    private boolean REPORT_PAGES = false;

    private AbstractPackage OWNER = null;

    private JButton COLLAPSE_ALL = null;
    private JButton NEW_CATEGORY = null;
    private JButton DELETE_CATEGORY = null;
    private JButton MODIFY_CATEGORY = null;
    private JButton CLONE_CATEGORY = null;
    private JButton NEW_DOCUMENT = null;
    private JButton CLONE_DOCUMENT = null;
    private JButton DELETE_DOCUMENT = null;

    private JToolBar TOOLBAR = null;

    /**
     * Holds the last node passed to setSelectedNode. When it is null, all edit buttons stay
     * disabled, so the listeners below only run while a node is selected.
     */
    private TreeViewNode SELECTED_NODE = null;

    /**
     * The flags and owner are assigned before init() because init reads REPORT_PAGES to choose
     * labels, icons and which buttons go on the toolbar.
     */
    public CommandPanel(AbstractPackage owner, boolean reportpages, boolean inspection) {
        INSPECTION = inspection;
        REPORT_PAGES = reportpages;
        OWNER = owner;
        init();
    }

    private void init() {

        // Collapse is not touched by setEnabledButtons, so it stays usable whatever is selected or
        // not.
        COLLAPSE_ALL = new JButton();
        SwingUtils.initButton(COLLAPSE_ALL, "Collapse Tree", "ca.png", true);
        COLLAPSE_ALL.setFocusable(false);
        COLLAPSE_ALL.addActionListener(new CollapseAllListener());

        NEW_CATEGORY = new JButton();
        SwingUtils.initButton(NEW_CATEGORY, "JBaseLibraryPanel.newCategory", "new_category.png");
        NEW_CATEGORY.addActionListener(new NewCategoryListener());

        DELETE_CATEGORY = new JButton();
        SwingUtils.initButton(DELETE_CATEGORY, "JBaseLibraryPanel.deleteCategory", "delete_category.png");
        DELETE_CATEGORY.addActionListener(new DeleteCategoryListener());

        MODIFY_CATEGORY = new JButton();
        SwingUtils.initButton(MODIFY_CATEGORY, "JBaseLibraryPanel.modifyCategory", "modify_category.png");
        MODIFY_CATEGORY.addActionListener(new ModifyCategoryListener());

        NEW_DOCUMENT = new JButton("");
        if (REPORT_PAGES) {
            SwingUtils.initButton(NEW_DOCUMENT, "Add New Report Page", "new_document.png", true);
        } else {
            SwingUtils.initButton(NEW_DOCUMENT, "Add New Narrative", "new_narrative.png", true);
        }
        // The new and delete document buttons reuse the category listeners. Those listeners act on
        // whatever SELECTED_NODE is, so one handler serves both kinds of node.
        NEW_DOCUMENT.addActionListener(new NewCategoryListener());

        DELETE_DOCUMENT = new JButton("");
        if (REPORT_PAGES) {
            SwingUtils.initButton(DELETE_DOCUMENT, "Delete Selected Report Page", "delete_document.png", true);
        } else {
            SwingUtils.initButton(DELETE_DOCUMENT, "Delete Selected Narrative", "delete_narrative.png", true);
        }
        DELETE_DOCUMENT.addActionListener(new DeleteCategoryListener());
        DELETE_DOCUMENT.setEnabled(false);

        CLONE_DOCUMENT = new JButton();
        if (REPORT_PAGES) {
            SwingUtils.initButton(CLONE_DOCUMENT, "Copy Selected Report Page", "clone.png", false);
        } else {
            SwingUtils.initButton(CLONE_DOCUMENT, "Copy Selected Narrative", "clone_narrative.png", false);
        }
        CLONE_DOCUMENT.addActionListener(new CloneDocumentListener());

        CLONE_CATEGORY = new JButton();
        SwingUtils.initButton(CLONE_CATEGORY, "Copy Selected Category", "clone_category.png", false);
        CLONE_CATEGORY.addActionListener(new CloneCategoryListener());

        TOOLBAR = new JToolBar();
        TOOLBAR.setFloatable(false);

        TOOLBAR.add(COLLAPSE_ALL);

        // In report-pages mode the four category buttons are still created but never added, so
        // only Collapse and the three document buttons appear.
        if (!REPORT_PAGES) {
            TOOLBAR.addSeparator();
            TOOLBAR.add(NEW_CATEGORY);
            TOOLBAR.add(CLONE_CATEGORY);
            TOOLBAR.add(MODIFY_CATEGORY);
            TOOLBAR.add(DELETE_CATEGORY);
        }
        TOOLBAR.addSeparator();
        TOOLBAR.add(NEW_DOCUMENT);
        TOOLBAR.add(CLONE_DOCUMENT);
        TOOLBAR.add(DELETE_DOCUMENT);
        // Every button except Collapse starts disabled until setSelectedNode enables some of them.
        setEnabledButtons(false);

        setLayout(new BorderLayout());
        add(TOOLBAR, BorderLayout.CENTER);
        setPreferredSize(new Dimension(300, 35));
    }

    private void setEnabledCategoryButtons(boolean how) {
        NEW_CATEGORY.setEnabled(how);
        MODIFY_CATEGORY.setEnabled(how);
        DELETE_CATEGORY.setEnabled(how);
        CLONE_CATEGORY.setEnabled(how);
    }

    private void setEnabledDocumentButtons(boolean how) {
        NEW_DOCUMENT.setEnabled(how);
        CLONE_DOCUMENT.setEnabled(how);
        DELETE_DOCUMENT.setEnabled(how);
    }

    private void setEnabledButtons(boolean how) {
        setEnabledCategoryButtons(how);
        setEnabledDocumentButtons(how);
    }

    public void setSelectedNode(TreeViewNode node) {
        SELECTED_NODE = node;
        // Resetting first lets each case below enable only what it needs. Any button a case does
        // not touch stays disabled.
        setEnabledButtons(false);
        if (SELECTED_NODE == null) {
            return;
        }
        NarrativeDatabaseNode dbnode = SELECTED_NODE.getNode();
        NarrativeLevel level = dbnode.getLevel();
        switch (level) {
            // For example, a ROOT selection in report mode enables new, copy and delete document.
            // In narrative mode it enables only New Category, with its tooltip changed to adding a
            // section.
            case ROOT:
                if (REPORT_PAGES) {
                    setEnabledDocumentButtons(true);
                } else {
                    NEW_CATEGORY.setEnabled(true);
                    NEW_CATEGORY.setToolTipText("Add New Section");
                }
                break;
            case SECTION:
                if (REPORT_PAGES) {
                    NEW_DOCUMENT.setEnabled(true);
                    NEW_DOCUMENT.setToolTipText("Add New Report Page");
                } else {
                    setEnabledCategoryButtons(true);
                    NEW_CATEGORY.setToolTipText("Add New Category to Selected Section");
                    CLONE_CATEGORY.setToolTipText("Copy Selected Section");
                    MODIFY_CATEGORY.setToolTipText("Rename Selected Section");
                    DELETE_CATEGORY.setToolTipText("Delete Selected Section");
                }
                break;
            case CATEGORY:
                setEnabledCategoryButtons(true);
                NEW_CATEGORY.setToolTipText("Add New Component to Selected Category");
                CLONE_CATEGORY.setToolTipText("Copy Selected Category");
                MODIFY_CATEGORY.setToolTipText("Rename Selected Category");
                DELETE_CATEGORY.setToolTipText("Delete Selected Category");
                break;
            // After the group enable, New Category is switched off again for a component. New
            // Document is enabled instead, for adding a narrative under it.
            case COMPONENT:
                setEnabledCategoryButtons(true);
                CLONE_CATEGORY.setToolTipText("Copy Selected Component");
                MODIFY_CATEGORY.setToolTipText("Rename Selected Component");
                DELETE_CATEGORY.setToolTipText("Delete Selected Component");
                NEW_CATEGORY.setEnabled(false);

                NEW_DOCUMENT.setEnabled(true);
                NEW_DOCUMENT.setToolTipText("Add New Narrative to Selected Component");
                break;
            // A narrative or report page allows only copy and delete. The category tooltips are
            // blanked because those buttons stay disabled here.
            case NARRATIVE:
                CLONE_DOCUMENT.setEnabled(true);
                DELETE_DOCUMENT.setEnabled(true);
                NEW_CATEGORY.setToolTipText("");
                MODIFY_CATEGORY.setToolTipText("");
                DELETE_CATEGORY.setToolTipText("");
                break;
            case REPORT_PAGE:
                CLONE_DOCUMENT.setEnabled(true);
                DELETE_DOCUMENT.setEnabled(true);
                NEW_CATEGORY.setToolTipText("");
                MODIFY_CATEGORY.setToolTipText("");
                DELETE_CATEGORY.setToolTipText("");
                break;
        }
    }

    private class CollapseAllListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            // Passing false to expandAll on the owner's tree panel is how this button collapses
            // the tree.
            OWNER.getTreePanel().expandAll(false);
        }

    }

    private class NewCategoryListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {

            NarrativeDatabaseNode dbnode = SELECTED_NODE.getNode();
            // The prompt names the level below the selection, taken from getNextLevel. In report
            // mode the prompt always says Report Page, whatever the selected level.
            String type = dbnode.getLevel().getNextLevel().getType();
            if (REPORT_PAGES) {
                type = "Report Page";
            }

            String name = JOptionPane.showInputDialog(null, "Enter the name of the new " + type + ":", "New " + type, JOptionPane.QUESTION_MESSAGE);

            // showInputDialog returns null on cancel, so nothing is created. An empty string still
            // creates a child with an empty name.
            if (name != null) {
                // newChild receives the report flag. The insert event names the selection as the
                // parent, so the tree view shows the new child under it.
                TreeViewNode newnode = (TreeViewNode) SELECTED_NODE.newChild(name, REPORT_PAGES);
                OWNER.getTreePanel().treeNodesInserted(SELECTED_NODE, newnode);
            }
        }
    }

    private class ModifyCategoryListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {

            NarrativeDatabaseNode dbnode = SELECTED_NODE.getNode();
            String type = dbnode.getLevel().getType();

            // The dialog starts with the node's current name, so the user edits it rather than
            // typing it again.
            String name = JOptionPane.showInputDialog(null, "Enter the name of the new " + type + ":", SELECTED_NODE.getNode().getName());

            if (name != null) {
                SELECTED_NODE.getNode().setName(name);
                // After the rename, the tree panel is told twice: treeUpdated for the changed
                // node, then droppedNode with the same node.
                OWNER.getTreePanel().treeUpdated(SELECTED_NODE);
                OWNER.getTreePanel().droppedNode(SELECTED_NODE);
            }
        }
    }

    private class DeleteCategoryListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            NarrativeDatabaseNode dbnode = SELECTED_NODE.getNode();
            String type = dbnode.getLevel().getType();

            int option = JOptionPane.showConfirmDialog(null, "Are  you sure you want to delete this " + type + "?", "Delete " + type, JOptionPane.YES_NO_OPTION);
            // Only an explicit Yes deletes; choosing No or closing the dialog leaves the tree
            // unchanged.
            if (option == JOptionPane.YES_OPTION) {
                // The index is read before remove() so it records the position the node held,
                // which treeNodesRemoved receives along with the node.
                int index = SELECTED_NODE.getParent().getIndexOfChild(SELECTED_NODE);
                SELECTED_NODE.remove();
                OWNER.getTreePanel().treeNodesRemoved(
                        (TreeViewNode) SELECTED_NODE.getParent(),
                        SELECTED_NODE,
                        index);
            }
        }

    }

    private class CloneDocumentListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {

            NarrativeDatabaseNode dbnode = SELECTED_NODE.getNode();
            String type = dbnode.getLevel().getType();

            String name = JOptionPane.showInputDialog(null, "Enter the name of the new " + type + ":", "New " + type, JOptionPane.QUESTION_MESSAGE);

            if (name != null) {
                // clone(name) makes a copy of the selected document. The copy is reported as a new
                // child of the selection's parent, making it a sibling of the original.
                TreeViewNode newnode = (TreeViewNode) SELECTED_NODE.clone(name);
                OWNER.getTreePanel().treeNodesInserted((TreeViewNode) SELECTED_NODE.getParent(), newnode);
            }

        }

    }

    private class CloneCategoryListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            NarrativeDatabaseNode dbnode = SELECTED_NODE.getNode();
            String type = dbnode.getLevel().getType();

            String name = JOptionPane.showInputDialog(null, "Enter the name of the new " + type + ":", "New " + type, JOptionPane.QUESTION_MESSAGE);

            if (name != null) {
                // Categories are copied with cloneTree rather than clone. Its result is reported
                // as a sibling under the selection's parent, the same way a copied document is.
                TreeViewNode newnode = SELECTED_NODE.cloneTree(name);
                OWNER.getTreePanel().treeNodesInserted((TreeViewNode) SELECTED_NODE.getParent(), newnode);
            }
        }
    }
}
