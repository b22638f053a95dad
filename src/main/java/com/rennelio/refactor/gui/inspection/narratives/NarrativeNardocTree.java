/*
 * Shows one nardoc database as a Swing JTree of categories and nardocs under a root node that
 * carries the database's display name, and lets the user select, check, filter and drag items. The
 * unfiltered model stays in baseModel. filter builds a pruned copy that holds only the given
 * nardoc IDs, and unfilter swaps baseModel back; both re-expand the categories that were open
 * before. Selections from the tree listener and from checkbox clicks both pass through
 * markNewSelection, which tracks the previous item and notifies the Watcher controller. Drops
 * become ordering-service moves or category changes written to the database, not direct node
 * edits. terminate detaches the database and manager listeners.
 */
package com.rennelio.refactor.gui.inspection.narratives;

import com.rennelio.gui.components.tree.CheckBoxRenderingScheme;
import com.rennelio.gui.components.tree.CheckboxPanel;
import com.rennelio.gui.components.tree.SortingMutableTreeNode;
import com.rennelio.manager.NardocDatabaseManagerListenerAdapter;
import com.rennelio.manager.NardocManager;
import com.rennelio.master.newmodel.Categorizable;
import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.NardocDatabase;
import com.rennelio.master.newmodel.NardocDatabaseWatcherAdapter;
import com.rennelio.master.newmodel.NardocFilterable;
import com.rennelio.master.newmodel.SimpleNardocDatabase;
import com.rennelio.master.newmodel.services.ordering.ControllableNardocOrdering;
import com.rennelio.refactor.data.inspection.MetaInspection;
import com.rennelio.utilities.WatcherController;
import com.rennelio.utilities.WatcherControllerFactory;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetContext;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;

import javax.swing.FocusManager;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Simple nardoc tree panel for showing list of nardoc and categories for a nardoc
 * database.
 *
 */
public class NarrativeNardocTree
        implements
        NardocFilterable {
    /**
     * Created in initComponents and then registered as the base model listener, the database
     * watcher and the nardoc manager listener. selectCategory also uses it to look up the node for
     * an object. terminate removes it from the database and from the manager.
     */
    private NarrativeTreeUpdatingOrderingWatcher NarrativeTreeUpdatingOrderingWatcher;

    /**
     * Callbacks fired through watcherController. notifyItemSelected comes from markNewSelection;
     * its first old value is Category.ROOT, and either argument may be null. notifyItemChecked
     * comes from mouseClicked with the checkbox state after it is toggled.
     */
    public interface Watcher {
        void notifyItemSelected(final Categorizable oldSelection, final Categorizable newSelection);

        void notifyItemChecked(final Categorizable item, final boolean checked);
    }

    /**
     * Set false before selectingWatcher is registered and true right after it, so that watcher
     * only schedules selections once registration is done.
     */
    private boolean selectCreated;
    private MetaInspection META_INSPECTION = null;

    /**
     * The body is empty, so the JTree selection and oldSelection are left as they are.
     */
    public void clearSelectionQuitely(){
    }

    private final JTree objTree;

    /**
     * The database shown. The rename listener and the database watchers compare it by reference.
     */
    private final SimpleNardocDatabase database;

    /**
     * Root label; it can change when the database is renamed, and createNewRootNode reads it for
     * every filtered model.
     */
    private String rootNodeName;

    /**
     * Obtained from the database's services. It sorts every node created here and performs
     * drag-and-drop reordering.
     */
    private final ControllableNardocOrdering nardocOrdering;

    private final CheckBoxRenderingScheme checkBoxRenderingScheme;

    /**
     * Watches over the current editing nardoc.
     */
    private class CurrentEditingNardocTreeWatcher
            implements
            Watcher {

        @Override
        public void notifyItemChecked(final Categorizable item, final boolean checked) {
        }

        /**
         * Copies the tree selection into the template managers. A nardoc sets the current nardoc
         * and its category; a category sets the category and clears the nardoc; null or any other
         * type clears both.
         */
        @Override
        public void notifyItemSelected(final Categorizable oldSelection, final Categorizable newSelection) {
            final NardocManager manager = META_INSPECTION.getTemplate().getNardocManager();
            if (newSelection instanceof Nardoc) {
                manager.setCurrentNardoc((Nardoc) newSelection, database.getDatabaseType(), META_INSPECTION);

                META_INSPECTION.getTemplate().getNardocDatabaseManager().setCurrentCategory(newSelection.getCategory());
            } else if (newSelection instanceof Category) {
                META_INSPECTION.getTemplate().getNardocDatabaseManager().setCurrentCategory((Category) newSelection);
                manager.setCurrentNardoc(null, database.getDatabaseType(), META_INSPECTION);
            } else {
                META_INSPECTION.getTemplate().getNardocDatabaseManager().setCurrentCategory(null);
                manager.setCurrentNardoc(null, database.getDatabaseType(), META_INSPECTION);
            }
        }

    }

    /**
     * Holds the watchers that addWatcher and its siblings manage. getController gives the object
     * whose calls are issued to those watchers.
     */
    private final WatcherController<Watcher> watcherController = WatcherControllerFactory.newController(Watcher.class);

    /**
     * Root of baseModel only; filtered models get their own root from createNewRootNode.
     */
    private SortingMutableTreeNode rootNode;

    private DefaultTreeModel baseModel;

    /**
     * Replaced each time updareRenderer runs. The drag and mouse handlers always use the latest
     * instance for hover, drop and selection highlighting.
     */
    private NarrativeCheckBoxRenderer checkBoxRenderer;

    private DropTarget dropTarget;

    private TreeSelectionListener selectionListener;

    /**
     * The old selection; Category.ROOT before any selection, null once the selection is cleared.
     */
    private volatile Categorizable oldSelection = Category.ROOT;

    /**
     * Order matters here. initComponents needs nardocOrdering for node creation and installs the
     * NarrativeCheckBoxRenderer. repaint then casts the tree's renderer to that type, so it must
     * run after initComponents.
     */
    public NarrativeNardocTree(final MetaInspection inspection, final String rootNodeName, final SimpleNardocDatabase database,
                               final CheckBoxRenderingScheme checkBoxRenderingScheme) {
        this.META_INSPECTION = inspection;
        // A no-argument JTree starts with Swing's default sample model; initComponents replaces
        // that model's root.
        this.objTree = new JTree();
        this.database = database;
        this.rootNodeName = rootNodeName;
        this.nardocOrdering = database.getService(ControllableNardocOrdering.class);
        this.checkBoxRenderingScheme = checkBoxRenderingScheme;

        initComponents();
        initConnections();

        repaint();
    }

    private void initConnections() {
        addWatcher(new CurrentEditingNardocTreeWatcher());

        // The listener is kept in renameListener so terminate can remove it.
        META_INSPECTION.getTemplate().getNardocDatabaseManager().addListener(renameListener = new NardocDatabaseManagerListenerAdapter() {

            @Override
            public void notifyDatabaseRenamed(final String oldName, final SimpleNardocDatabase nardocDatabase, final String newName) {
                // Acts only for this exact database instance and only when the old name matches
                // the current root label. It then relabels the root, re-sorts it, and fires
                // nodeChanged on the model the tree currently shows.
                if (NarrativeNardocTree.this.database == nardocDatabase && NarrativeNardocTree.this.rootNodeName.equals(oldName)) {

                    NarrativeNardocTree.this.rootNodeName = newName;
                    NarrativeNardocTree.this.rootNode.setUserObject(newName);
                    NarrativeNardocTree.this.rootNode.resortParent();
                    getTreeModel().nodeChanged(NarrativeNardocTree.this.rootNode);
                }
                super.notifyDatabaseRenamed(oldName, nardocDatabase, newName);
            }

        });
    }

    public NarrativeNardocTree(final MetaInspection inspection, final String rootNodeName, final SimpleNardocDatabase database) {
        // Uses a NarrativeCheckboxRenderingScheme built from the same inspection.
        this(inspection, rootNodeName, database, new NarrativeCheckboxRenderingScheme(inspection));
    }

    /**
     * Adds to the live collection returned by getWatchers.
     */
    public void addWatcher(final Watcher watcher) {
        getWatchers().add(watcher);
    }

    /**
     * Get the current watchers on this tree.
     *
     * @return the live collection of watchers
     */
    public Collection<Watcher> getWatchers() {
        // The live collection, so add, remove and removeAll on it change who is notified.
        return watcherController.getWatchers();
    }

    /**
     * Get an unmodifiable copy of the watchers in this tree.
     *
     * @return a snapshot of the watchers
     */
    public Collection<Watcher> getAllWatchers() {
        // Copies into a new list first, so later watcher changes do not show in the returned view.
        return Collections.unmodifiableCollection(new ArrayList<Watcher>(getWatchers()));
    }

    public DropTarget getDropTarget() {
        return dropTarget;
    }

    public void removeWatcher(final Watcher watcher) {
        getWatchers().remove(watcher);
    }

    public void removeWatchers(final Collection<Watcher> watchers) {
        getWatchers().removeAll(watchers);
    }

    public void addWatchers(final Collection<Watcher> watchers) {
        getWatchers().addAll(watchers);
    }

    /**
     * Get the current selection for the nardoc tree. Before any selection Category.ROOT is
     * returned; after the selection is cleared, null.
     *
     * @return the current selection
     */
    public Categorizable getCurrentSelection() {
        // Returns the last value markNewSelection stored, not a fresh read of the JTree selection.
        return oldSelection;
    }

    /**
     * Repaint this component. This should be called when the rendering scheme is changed.
     */
    public void repaint() {
        // Assumes updareRenderer has already installed a NarrativeCheckBoxRenderer; any other
        // renderer type makes this cast fail.
        final NarrativeCheckBoxRenderer treeCellRenderer = (NarrativeCheckBoxRenderer) objTree.getCellRenderer();
        treeCellRenderer.setShowCheckbox(checkBoxRenderingScheme.isEnabled());

        objTree.setEditable(checkBoxRenderingScheme.isEnabled());

        // Deferred to the event thread. The renderer and editor are rebuilt there so both pick up
        // the scheme's current enabled state.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                updareRenderer();
            }
        });
    }

    /**
     * Unfilter the tree by restoring the base model.
     */
    @Override
    public void unfilter() {
        // Tree model changes must happen on the Swing event thread. Off that thread the swap is
        // queued with invokeLater.
        if (SwingUtilities.isEventDispatchThread()) {
            setNewModel(baseModel);
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    setNewModel(baseModel);
                }
            });
        }
    }

    /**
     * Given a set of nardoc IDs, set the tree model so that it contains only those nardocs.
     * Categories left without children are removed.
     */
    public void filter(final Set<Long> nardocIDs) {
        // Uses the same event-thread rule as unfilter. An empty ID set copies no nardoc nodes, so
        // only category structure remains for pruning.
        if (SwingUtilities.isEventDispatchThread()) {
            filterTree(nardocIDs);
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    filterTree(nardocIDs);
                }
            });
        }
    }

    /**
     * For all the categories in the tree, if the category contains none of the nardoc ID's selected, then
     * the category node is removed.
     * <p/>
     * For all the nardocs in the database, if the nardoc ID is not contained in the set of nardocIDs, the node
     * is removed.
     *
     * @param nardocIDs
     */
    private void filterTree(final Set<Long> nardocIDs) {

        // Tree model and root node
        final DefaultTreeModel newModel = new DefaultTreeModel(createNewRootNode());
        // The copy gets a fresh root labeled with the current rootNodeName, so rootNode and
        // baseModel are never changed by filtering.
        final DefaultMutableTreeNode newRoot = (DefaultMutableTreeNode) newModel.getRoot();

        // Copies categories that have children and the nardocs whose IDs match. Categories left
        // empty by this are removed below.
        filterModelByNardocIds(rootNode, newModel, newRoot, nardocIDs);

        // Keep doing this until the number of categories removed is 0.
        // We have to keep doing this because each time a group is
        // removed, the parent may become empty, which then needs
        // to be removed.
        boolean removedSomeNardocs;
        // Example: root > A > B > nardoc 5 with IDs {7}. The copy is root > A > B with B empty.
        // The first pass removes B (returns 1), the second removes the now-empty A (returns 1),
        // and the third returns 0, which ends the loop.
        do {
            removedSomeNardocs = pruneEmptyCategories(newModel, newRoot) != 0;
        }
        while (removedSomeNardocs);

        // baseModel is left untouched, so unfilter can restore it later.
        setNewModel(newModel);
    }

    private void setNewModel(final DefaultTreeModel newModel) {

        // Remember what is expanded.
        final Enumeration<TreePath> enumeration = objTree.getExpandedDescendants(new TreePath(objTree.getModel().getRoot()));
        final List<DefaultMutableTreeNode> node2Expend = new ArrayList<DefaultMutableTreeNode>();
        if (enumeration != null) {
            while (enumeration.hasMoreElements()) {
                final TreePath path = enumeration.nextElement();
                objTree.collapsePath(path);
                // Only the node objects are kept. They belong to the old model, so the matching
                // nodes in the new model are found by user object below.
                node2Expend.add((DefaultMutableTreeNode) path.getLastPathComponent());
            }
        }

        objTree.setModel(newModel);

        // Expand the previous categories
        if (enumeration != null) {
            for (final DefaultMutableTreeNode treeNode : node2Expend) {
                // Matches by equals on the user object, because nodes in a filtered model are new
                // instances that wrap the same Categorizable.
                final DefaultMutableTreeNode node = findNodeByUserObject((DefaultMutableTreeNode) newModel.getRoot(), treeNode.getUserObject());
                if (node != null) {

                    final TreeNode[] newPath = newModel.getPathToRoot(node);
                    objTree.expandPath(new TreePath(newPath));

                }
            }
        }
    }

    /**
     * Terminate usage of this component
     */
    public void terminate() {
        // Runs while the selection listener is still attached. If something was selected, this
        // queues a selection update of null.
        getTreeComponent().clearSelection();
        // Removes the watchers registered in initComponents and the rename listener from
        // initConnections.
        database.removeWatcher(NarrativeTreeUpdatingOrderingWatcher);
        database.removeWatcher(selectingWatcher);
        META_INSPECTION.getTemplate().getNardocManager().removeListener(NarrativeTreeUpdatingOrderingWatcher);
        META_INSPECTION.getTemplate().getNardocDatabaseManager().removeListener(renameListener);
    }

    private NardocDatabaseManagerListenerAdapter renameListener;
    private NardocDatabaseWatcherAdapter selectingWatcher;

    public JTree getTreeComponent() {
        return objTree;
    }

    /**
     * Calls on the returned object go through watcherController; the cell editor and
     * markNewSelection both notify watchers this way.
     */
    private Watcher getController() {
        return watcherController.getController();
    }

    /**
     * Init the components on this tree.
     */
    private void initComponents() {
        // Only one node can be selected, which getSelectedNode and drag-and-drop rely on to
        // identify the dragged item.
        selectionListener = new TreeSelectionListener();
        objTree.addTreeSelectionListener(selectionListener);
        objTree.setFocusable(true);
        objTree.setRootVisible(true);

        // Node names
        rootNode = createNewRootNode();
        // This is the JTree's own default model, reused as the base model by giving it this
        // class's root.
        baseModel = getTreeModel();
        baseModel.setRoot(rootNode);

        objTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        // Must run before the constructor calls repaint, which casts the installed renderer.
        updareRenderer();
        objTree.setDragEnabled(true);
        objTree.setEnabled(true);
        // Drops are handled by the inner DropTargetAdapter, which moves the currently selected
        // node.
        dropTarget = new DropTarget(objTree, new DropTargetAdapter());
        objTree.addMouseMotionListener(new MouseMotionAdapter());
        objTree.addMouseListener(new MouseAdapter());

        NarrativeTreeUpdatingOrderingWatcher = new NarrativeTreeUpdatingOrderingWatcher(META_INSPECTION, this, nardocOrdering);

        META_INSPECTION.setTreeDataModel(NarrativeTreeUpdatingOrderingWatcher, database.getDatabaseType());
        // Only the base model gets this listener; models built by filter do not.
        baseModel.addTreeModelListener(NarrativeTreeUpdatingOrderingWatcher);
        
        META_INSPECTION.getTemplate().getNardocManager().addListener(NarrativeTreeUpdatingOrderingWatcher, META_INSPECTION);
        database.addWatcher(NarrativeTreeUpdatingOrderingWatcher);

        FocusManager.getCurrentManager().focusNextComponent(objTree);

        // Select newly added nardocs and categories once the tree is set up
        selectCreated = false;
        // Selection is queued with invokeLater so it runs after the current database notification
        // returns and the new item can be looked up by its node.
        database.addWatcher(selectingWatcher = new NardocDatabaseWatcherAdapter() {
            @Override
            public void notifyNardocAdded(final NardocDatabase database, final Nardoc nardoc) {
                if (selectCreated) {
                    scheduleSelect(nardoc);
                }
            }

            @Override
            public void notifyCategoryAdded(final NardocDatabase database, final Category category) {
                if (selectCreated) {
                    scheduleSelect(category);
                }
            }
        });
        selectCreated = true;
    }

    /**
     * Despite the parameter name, it receives both nardocs and categories.
     */
    private void scheduleSelect(final Object category) {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                selectCategory(category);
            }
        });
    }

    private DefaultTreeModel getTreeModel() {
        return (DefaultTreeModel) objTree.getModel();
    }

    /**
     * Trigger the selection of the specified category
     *
     * @param category The category to select in this tree
     */
    private void selectCategory(final Object category) {
        // If no node is found, getPathToRoot on a null node returns null, and nothing is selected
        // or scrolled.
        final DefaultMutableTreeNode mutableTreeNode = NarrativeTreeUpdatingOrderingWatcher.getNode(category);
        final TreeNode[] treeNodes = getTreeModel().getPathToRoot(mutableTreeNode);
        if (treeNodes != null) {
            final TreePath treePath = new TreePath(treeNodes);
            objTree.setSelectionPath(treePath);
            objTree.scrollPathToVisible(treePath);
        }
    }

    /**
     * Set or reset the renderer.
     */
    private void updareRenderer() {
        // A new renderer and a new editor are built together. The editor is handed this renderer
        // and the watcher controller so it can report checkbox changes.
        checkBoxRenderer = new NarrativeCheckBoxRenderer(META_INSPECTION, checkBoxRenderingScheme);
        checkBoxRenderer.setShowCheckbox(checkBoxRenderingScheme.isEnabled());
        objTree.setCellRenderer(checkBoxRenderer);

        final NarrativeCheckBoxEditor cellEditor = new NarrativeCheckBoxEditor(META_INSPECTION, getController(), checkBoxRenderer, checkBoxRenderingScheme);
        objTree.setCellEditor(cellEditor);

        objTree.setEditable(checkBoxRenderingScheme.isEnabled());
    }

    private SortingMutableTreeNode createNewNode(final Object userObject) {
        // Every node is built with the ordering service and the tree, whether it goes in the base
        // model or a filtered one.
        return new SortingMutableTreeNode(nardocOrdering, objTree, userObject);
    }

    private SortingMutableTreeNode createNewRootNode() {
        return createNewNode(rootNodeName);
    }

    /**
     * Walks the model depth-first, removes category nodes that have no children, and returns how
     * many it removed. filterTree calls it repeatedly until a pass returns 0.
     */
    private static int pruneEmptyCategories(final DefaultTreeModel model, final DefaultMutableTreeNode root) {
        int removed = 0;

        for (int i = 0; i < model.getChildCount(root); i++) {
            final DefaultMutableTreeNode child = (DefaultMutableTreeNode) model.getChild(root, i);

            // Remove the category.
            if (child.getUserObject() instanceof Category && child.getChildCount() == 0) {
                model.removeNodeFromParent(child);
                removed++;
            }

            // If there are children, go down the tree with them as well.
            if (!child.isLeaf()) {
                removed += pruneEmptyCategories(model, child);
            }

        }

        return removed;
    }

    /**
     * Depth-first search of parent's descendants, not parent itself, using equals on user objects.
     * Returns the first match, or null if none is found.
     */
    private static DefaultMutableTreeNode findNodeByUserObject(final DefaultMutableTreeNode parent, final Object userObject) {
        DefaultMutableTreeNode result = null;

        for (int i = 0; i < parent.getChildCount(); i++) {
            final DefaultMutableTreeNode child = (DefaultMutableTreeNode) parent.getChildAt(i);

            if (child.getUserObject().equals(userObject)) {
                result = child;
            } else {
                // Recurse into the children if they exist below.
                if (!child.isLeaf()) {
                    // A null result from a subtree lets the loop go on to the next sibling.
                    result = findNodeByUserObject(child, userObject);
                }
            }

            if (result != null) {
                break;
            }
        }

        return result;
    }

    /**
     * Remove node by filtering IDs from the baseModelRoot and put them into the newModel, at the
     * new root.
     *
     * @param baseModelRoot The (categorizable) root of the base model
     * @param newModel      The new model to place filtered items in
     * @param newRoot       The root of the new model
     * @param nardocIds     The IDs to filter
     */
    private void filterModelByNardocIds(final DefaultMutableTreeNode baseModelRoot, final DefaultTreeModel newModel, final DefaultMutableTreeNode newRoot,
                                        final Set<Long> nardocIds) {
        // Always reads the base model, whatever the tree currently shows.
        final int count = baseModel.getChildCount(baseModelRoot);
        for (int i = 0; i < count; i++) {
            final DefaultMutableTreeNode child = (DefaultMutableTreeNode) baseModel.getChild(baseModelRoot, i);

            // Filter the ID's
            if (child.getUserObject() instanceof Nardoc) {
                final Nardoc nardoc = (Nardoc) child.getUserObject();
                // A nardoc node is copied without any of its children.
                if (nardocIds.contains(nardoc.getId())) {
                    newModel.insertNodeInto(createNewNode(child.getUserObject()), newRoot, newRoot.getChildCount());
                }
            }

            // Keep recursing down if the node is not a leaf.
            else if (!child.isLeaf()) {
                final DefaultMutableTreeNode root = createNewNode(child.getUserObject());
                newModel.insertNodeInto(root, newRoot, newRoot.getChildCount());
                filterModelByNardocIds(child, newModel, root, nardocIds);
            }

            // If the node is a leaf and not a nardoc, don't add it.
        }
    }

    private void moveNardocToCategory(final Nardoc nardoc, final Category category) {
        // The tree is not edited here. A nardoc copy with the new category replaces the old one in
        // the database.
        final Nardoc newNardoc = nardoc.withCategory(category);
        database.updateNardoc(nardoc, newNardoc);
    }

    /**
     * Expects a SortingMutableTreeNode; the drop code passes the parent of the drop target.
     */
    private void updateTree(final TreeNode parent) {
        ((SortingMutableTreeNode) parent).resort();
    }

    /**
     * Returns the node under the drop point, or null when the point is not on a row.
     */
    private static DefaultMutableTreeNode getDroppedNode(final DropTargetDropEvent dtde, final JTree tree) {
        final Point p = dtde.getLocation();
        final javax.swing.tree.TreePath droppingPath = tree.getPathForLocation(p.x, p.y);
        if (droppingPath == null) {
            return null;
        }
        final DefaultMutableTreeNode droppedNode = (DefaultMutableTreeNode) droppingPath.getLastPathComponent();
        if (droppedNode == null) {
            return null;
        }
        return droppedNode;
    }

    /**
     * Returns null when nothing is selected or when the root is selected. This stops the root from
     * being dragged.
     */
    private static DefaultMutableTreeNode getSelectedNode(final JTree tree) {
        final TreePath selectedPath = tree.getSelectionPath();
        if (selectedPath == null) {
            return null;
        }

        final DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) selectedPath.getLastPathComponent();

        if (selectedNode == null) {
            return null;
        }

        if (selectedNode.isRoot()) {
            return null;
        }

        return selectedNode;
    }

    /**
     * Mark a new selection in the tree. The new selection can be null.
     *
     * @param newSelection
     */
    private void markNewSelection(final Categorizable newSelection) {
        // Compares by reference, so selecting the same object again notifies no one. The watchers
        // receive the previous value before it is replaced.
        if (getCurrentSelection() != newSelection) {

            // Notify the controller
            getController().notifyItemSelected(oldSelection, newSelection);

            // Mark the old selection.
            oldSelection = newSelection;
        }
    }

    private class TreeSelectionListener
            implements
            javax.swing.event.TreeSelectionListener {
        @Override
        public void valueChanged(final TreeSelectionEvent e) {
            // Deferred, and it reads the tree's selection when it runs rather than the event's
            // path. A non-Categorizable node, such as the String-labelled root, leaves the
            // recorded selection unchanged.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    final TreePath selectionPath = objTree.getSelectionPath();
                    if (selectionPath != null) {
                        final Object userObject = ((DefaultMutableTreeNode) selectionPath.getLastPathComponent()).getUserObject();
                        if (userObject instanceof Categorizable) {
                            markNewSelection((Categorizable) userObject);
                        }
                    } else {
                        markNewSelection(null);
                    }
                }
            });
        }
    }

    /**
     * Tree drop target adatper
     */
    private class DropTargetAdapter
            extends java.awt.dnd.DropTargetAdapter {

        @Override
        public void dragOver(final DropTargetDragEvent dtde) {
            // Marks the row under the cursor for the renderer's drop highlight. Points outside any
            // row leave the previous mark in place.
            final Point location = dtde.getLocation();
            final TreePath path = objTree.getPathForLocation((int) location.getX(), (int) location.getY());
            if (null != path) {
                checkBoxRenderer.setNodeUnderDrop((DefaultMutableTreeNode) path.getLastPathComponent());
                objTree.repaint();
            }
        }

        @Override
        public void dragExit(final DropTargetEvent dte) {
            checkBoxRenderer.setNodeUnderDrop(null);
        }

        @Override
        public void drop(final DropTargetDropEvent dtde) {
            checkBoxRenderer.setNodeUnderDrop(null);
            final DropTargetContext dtc = dtde.getDropTargetContext();
            final javax.swing.JTree tree = (javax.swing.JTree) dtc.getComponent();

            if (dtc.getComponent() != objTree) {
                dtde.rejectDrop();
                return;
            }

            final DefaultMutableTreeNode selectedNode = getSelectedNode(tree);
            if (null == selectedNode) {
                dtde.rejectDrop();
                return;
            }

            final DefaultMutableTreeNode droppedNode = getDroppedNode(dtde, tree);
            // On the same item dropping
            if (null == droppedNode || droppedNode == selectedNode) {
                dtde.rejectDrop();
                return;
            }

            final Object selectedObject = selectedNode.getUserObject();
            processDrop(droppedNode, selectedObject);
            dtde.acceptDrop(dtde.getDropAction());
            dtde.dropComplete(true);
            // Refreshes the tree after the move has been sent to the ordering service or the
            // database.
            tree.updateUI();
        }

        /**
         * Process a non-containment drop
         *
         * @param droppedNode
         * @param selectedObject
         */
        private void processDrop(final DefaultMutableTreeNode droppedNode, final Object selectedObject) {
            // Always inserts after the target; only moveToParent uses the insert-before form.
            processDrop(droppedNode, selectedObject, true);
        }

        /**
         * Process a drop, placing the selected object after or before the target.
         *
         * @param droppedNode
         * @param selectedObject
         * @param insertAfter
         */
        private void processDrop(final DefaultMutableTreeNode droppedNode, final Object selectedObject, final boolean insertAfter) {
            final Object targetObject = droppedNode.getUserObject();

            // This if statement sees if you're trying to move over a category,
            // nardoc, or the database root node.
            if (targetObject instanceof Category) {

                // If dropping a nardoc onto a category, move the nardoc to the category.
                if (selectedObject instanceof Nardoc) {
                    // A nardoc dropped on its own category goes through moveToParent. Example:
                    // category C has children [M, N] and N is dropped on C. C has 2 children, so
                    // this becomes processDrop(M, N, false), which calls moveBefore(N, M) and
                    // resorts C.
                    if (((Nardoc) selectedObject).getCategory().equals(targetObject)) {
                        // Move to parent
                        moveToParent(droppedNode, selectedObject);
                    } else {
                        // Move to the category.
                        moveNardocToCategory((Nardoc) selectedObject, (Category) targetObject);
                    }
                }

                // If dropping a category onto a category, reorder it.
                if (selectedObject instanceof Category) {
                    // This branch is taken when the dragged category's getCategory() isChildOf the
                    // target; otherwise the ordering service places it after or before the target.
                    if (((Category) selectedObject).getCategory().isChildOf((Category) targetObject)) {
                        // Move to parent here
                        moveToParent(droppedNode, selectedObject);
                    } else {
                        if (insertAfter) {
                            nardocOrdering.moveAfter((Category) selectedObject, (Category) targetObject);
                        } else {
                            nardocOrdering.moveBefore((Category) selectedObject, (Category) targetObject);
                        }

                    }
                    // Resorts the target's parent so the new order shows right away.
                    updateTree(droppedNode.getParent());
                }
            } else if (targetObject instanceof Nardoc) {
                if (selectedObject instanceof Nardoc) {
                    if (insertAfter) {
                        nardocOrdering.moveAfter((Nardoc) selectedObject, (Nardoc) targetObject);
                    } else {
                        nardocOrdering.moveBefore((Nardoc) selectedObject, (Nardoc) targetObject);
                    }
                    updateTree(droppedNode.getParent());
                }
                // A category dropped on a nardoc does nothing, yet drop still accepts it.
                if (selectedObject instanceof Category) {
                }

            } // Must be root node.
            else if (targetObject instanceof String) {
                if (selectedObject instanceof Nardoc) {
                    moveNardocToCategory((Nardoc) selectedObject, Category.ROOT);
                } else {
                    final DefaultMutableTreeNode root = (DefaultMutableTreeNode) getTreeComponent().getModel().getRoot();
                    moveToParent(root, selectedObject);
                }
            }
        }

        /**
         * Move an object to the parent.
         *
         * @param parent
         * @param selectedObject
         */
        private void moveToParent(final DefaultMutableTreeNode parent, final Object selectedObject) {
            // Does nothing unless the parent has at least two children. Otherwise the object is
            // re-dropped before the parent's first child with insertAfter false.
            if (parent.getChildCount() > 1) {

                processDrop((DefaultMutableTreeNode) parent.getChildAt(0), selectedObject, false);
            }
        }
    }

    /**
     * Unhighlight the previous item, highlight the new one.
     */
    private class MouseMotionAdapter
            extends java.awt.event.MouseMotionAdapter {
        @Override
        public void mouseMoved(final MouseEvent me) {
            // Updates the hover mark only when the row under the mouse changes, so nodeChanged
            // fires once per row change, not on every mouse move.
            if (me.getComponent() != objTree) {
                return;
            }
            final TreePath treePath = objTree.getPathForLocation(me.getX(), me.getY());
            if (treePath == null) {
                // Clears the hover mark without a repaint; the next repaint shows the change.
                checkBoxRenderer.setNodeMouseOn(null);
                return;
            }

            if (checkBoxRenderer.getNodeMouseOn() != treePath.getLastPathComponent()) {
                checkBoxRenderer.setNodeMouseOn(treePath.getLastPathComponent());
                getTreeModel().nodeChanged((TreeNode) treePath.getLastPathComponent());

            }
        }
    }

    // mouse adapter for a mouse event of a tree node
    private class MouseAdapter
            extends java.awt.event.MouseAdapter {
        @Override
        public void mouseExited(final MouseEvent event) {
            final Object source = event.getSource();
            if (objTree != null && source == objTree) {
                // Clears the hover mark when the mouse leaves the tree and repaints so the
                // highlight disappears.
                checkBoxRenderer.setNodeMouseOn(null);
                objTree.repaint();
            }
        }

        @Override
        public void mouseClicked(final MouseEvent me) {
            if (me.getComponent() != objTree) {
                return;
            }

            final TreePath treePath = objTree.getPathForLocation(me.getX(), me.getY());

            if (treePath == null) {
                return;
            }

            // The checkbox hit area is the 16x16 square at the row's top-left corner. Example: row
            // bounds (40, 18, 120, 18) give the box (40, 18)-(56, 34). A click at (45, 20) toggles
            // the box; a click at (80, 20) only updates the renderer's marks.
            final Rectangle rectangle = objTree.getPathBounds(treePath);
            rectangle.setSize(16, 16);
            final Object nodeMouseOn = treePath.getLastPathComponent();

            // mark the clicked node as selected in the renderer
            checkBoxRenderer.setSelectedNode(nodeMouseOn);
            checkBoxRenderer.setNodeMouseOn(null);

            if (rectangle.contains(me.getPoint())) {

                // get the selected object
                final Object userObject = ((DefaultMutableTreeNode) checkBoxRenderer.getSelectedNode()).getUserObject();

                if (userObject instanceof Categorizable) {
                    final Categorizable categorizable = (Categorizable) userObject;

                    // Setting the selection queues the listener's update, but markNewSelection
                    // runs right away. When the queued call runs it sees the same object and
                    // notifies no one.
                    objTree.setSelectionPath(treePath);

                    markNewSelection(categorizable);

                    // If the selections are enabled for the objects, then do that.
                    if (checkBoxRenderingScheme.isEnabledFor(categorizable)) {
                        // get and reverse the check box
                        final NarrativeCheckBoxEditor cellEditor = (NarrativeCheckBoxEditor) objTree.getCellEditor();
                        final CheckboxPanel checkboxPanel = cellEditor.getCheckboxPanel();
                        // Toggles the editor's checkbox panel and reports the new state. This only
                        // happens when the scheme enables checking for this item.
                        checkboxPanel.setSelected(!checkboxPanel.isSelected());

                        // notify check box change
                        getController().notifyItemChecked(categorizable, checkboxPanel.isSelected());
                    }
                }
            }

            // Repaints after every click, on or off the checkbox, so the renderer's selected and
            // hover marks update.
            objTree.repaint();
        }
    }
}
