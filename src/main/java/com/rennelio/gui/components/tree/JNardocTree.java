/*
 * Wraps a Swing JTree that shows a SimpleNardocDatabase as a tree of categories and nardocs, with
 * check boxes, drag-and-drop moving and reordering, and filtering by nardoc id. The full tree
 * lives in baseModel around rootNode, and a TreeUpdatingOrderingWatcher is registered on that
 * model, on NardocManager and on the database. filter builds a separate pruned model and swaps it
 * in, and unfilter swaps baseModel back. Selection changes and check-box clicks go through
 * markNewSelection and getController() to the registered Watchers, one of which pushes the
 * selection into NardocManager and NardocDatabaseManager. The constructors wire every listener,
 * and terminate detaches the ones held by the database and the two managers.
 */
package com.rennelio.gui.components.tree;

import com.rennelio.manager.NardocDatabaseManager;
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

public class JNardocTree implements NardocFilterable {

    /**
     * Callbacks raised by the tree: notifyItemSelected from markNewSelection, and
     * notifyItemChecked after a check-box click in mouseClicked, both through getController().
     */
    public interface Watcher {

        void notifyItemSelected(Categorizable oldSelection, Categorizable newSelection);

        void notifyItemChecked(Categorizable item, boolean checked);

    }

    /**
     * Registered in initConnections; mirrors each tree selection into the managers' current nardoc
     * and current category for the database's type.
     */
    private class CurrentEditingNardocTreeWatcher implements Watcher {

        @Override
        public void notifyItemChecked(Categorizable item, boolean checked) {
            // currently doing nothing here
        }

        @Override
        public void notifyItemSelected(Categorizable oldSelection,
                Categorizable newSelection) {
            final NardocManager manager = NardocManager.getInstance();
            // A nardoc makes itself and its own category current; a category becomes current with
            // no current nardoc; anything else, including null from a cleared selection, clears
            // both.
            if (newSelection instanceof Nardoc) {
                final Nardoc selectedNardoc = (Nardoc) newSelection;
                manager.setCurrentNardoc(selectedNardoc, database.getDatabaseType());
                NardocDatabaseManager.getInstance().setCurrentCategory(
                    selectedNardoc.getCategory());
            } else if (newSelection instanceof Category) {
                final Category category = (Category) newSelection;
                NardocDatabaseManager.getInstance().setCurrentCategory(category);
                // and make current nardoc an undefined Nardoc
                manager.setCurrentNardoc(null, database.getDatabaseType());
            } else {
                NardocDatabaseManager.getInstance().setCurrentCategory(null);
                manager.setCurrentNardoc(null, database.getDatabaseType());
            }
        }

    }

    /**
     * getWatchers() is the collection that the add and remove methods edit, while getController()
     * supplies the Watcher this class calls to send notifications.
     */
    private final WatcherController<Watcher> watcherController = WatcherControllerFactory.newController(Watcher.class);

    public Collection<Watcher> getWatchers() {
        return watcherController.getWatchers();
    }

    /**
     * Returns an unmodifiable snapshot copy, so later addWatcher or removeWatcher calls do not
     * change it; it suits a removeWatchers and then addWatchers pair.
     */
    public Collection<Watcher> getAllWatchers() {
        return Collections.unmodifiableCollection(new ArrayList<Watcher>(getWatchers()));
    }

    private final JTree objTree;

    public JTree getTreeComponent() {
        return objTree;
    }

    private final SimpleNardocDatabase database;

    /**
     * Fields are assigned before initComponents because createNewRootNode reads rootNodeName and
     * nardocOrdering, and updareRenderer reads checkBoxRenderingScheme; initConnections runs after
     * it because the rename listener uses rootNode.
     */
    public JNardocTree(String rootNodeName, SimpleNardocDatabase database, CheckBoxRenderingScheme checkBoxRenderingScheme) {
        objTree = new JTree();
        this.database = database;
        this.rootNodeName = rootNodeName;
        // The ordering service is shared by every SortingMutableTreeNode made here and by the
        // drag-and-drop reordering calls.
        this.nardocOrdering = database.getService(ControllableNardocOrdering.class);
        this.checkBoxRenderingScheme = checkBoxRenderingScheme;
        initComponents();
        initConnections();
    }

    private void initConnections() {
        addWatcher(new CurrentEditingNardocTreeWatcher());
        // The listener is kept in renameListener so terminate can remove it from the singleton
        // manager.
        NardocDatabaseManager.getInstance().addListener(
            renameListener = new NardocDatabaseManagerListenerAdapter() {
                /**
                 * notify the tree that the name changed in case we have to modify
                 * the root node
                 */
                @Override
                public void notifyDatabaseRenamed(String oldName,
                        SimpleNardocDatabase nardocDatabase, String newName) {
                    // The database is matched by reference, and the root label changes only if it
                    // still equals the old name; resortParent and then nodeChanged make the view
                    // redraw the new label.
                    if (database == nardocDatabase) {
                        if (rootNodeName.equals(oldName)) {
                            rootNodeName = newName;
                            // Only the base model's root is relabelled; a filtered model's root
                            // takes the new name from rootNodeName the next time createNewRootNode
                            // builds one.
                            rootNode.setUserObject(newName);
                            rootNode.resortParent();
                            getTreeModel().nodeChanged(rootNode);
                        }
                    }
                    super.notifyDatabaseRenamed(oldName, nardocDatabase, newName);
                }

            });
    }

    /**
     * Detaching the listener keeps clearSelection from reaching markNewSelection and the watchers;
     * oldSelection is reset directly, so the next selection is always seen as a change.
     */
    public void clearSelectionQuitely() {
        objTree.removeTreeSelectionListener(selectionListener);
        objTree.clearSelection();
        objTree.addTreeSelectionListener(selectionListener);
        oldSelection = null;
    }

    public JNardocTree(String rootNodeName, SimpleNardocDatabase database) {
        this(rootNodeName, database, new DeprecatedCheckboxRenderingScheme());
    }

    public void addWatcher(Watcher watcher) {
        getWatchers().add(watcher);
    }

    private Watcher getController() {
        return watcherController.getController();
    }
    /**
     * Root of baseModel; it is kept while a filtered model is shown and is the node that
     * filterTree copies from.
     */
    private SortingMutableTreeNode rootNode;

    /**
     * The unfiltered model; it is the JTree's initial DefaultTreeModel with its root replaced in
     * initComponents.
     */
    private DefaultTreeModel baseModel;
    /**
     * Replaced on every updareRenderer call; the mouse and drop handlers always use the current
     * instance for hover and drop highlighting.
     */
    private CheckBoxRenderer checkBoxRenderer;
    private final ControllableNardocOrdering nardocOrdering;

    public DropTarget getDropTarget() {
        return dropTarget;
    }

    /**
     * Not final because the rename listener updates it when the database is renamed.
     */
    private String rootNodeName;
    private final CheckBoxRenderingScheme checkBoxRenderingScheme;

    public void removeWatcher(Watcher watcher) {
        getWatchers().remove(watcher);
    }

    public void removeWatchers(Collection<Watcher> watchers) {
        getWatchers().removeAll(watchers);
    }

    public void addWatchers(Collection<Watcher> watchers) {
        getWatchers().addAll(watchers);
    }

    private DropTarget dropTarget;
    private TreeSelectionListener selectionListener;
    /**
     * The work is deferred with invokeLater so the selection path is read after the JTree has
     * finished its update. An empty selection reports null, while a node whose user object is not
     * Categorizable, such as the String root label, is ignored and keeps the previous selection.
     */
    private class TreeSelectionListener implements javax.swing.event.TreeSelectionListener {

        @Override
        public void valueChanged(TreeSelectionEvent e) {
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
     * Starts as Category.ROOT; markNewSelection compares against it by reference.
     */
    private volatile Categorizable oldSelection = Category.ROOT;

    public Categorizable getCurrentSelection() {
        return oldSelection;
    }

    /**
     * Updates the installed renderer and editability at once, then rebuilds renderer and editor on
     * a later event-loop turn; the cast relies on updareRenderer having installed a
     * CheckBoxRenderer.
     */
    public void repaint() {
        CheckBoxRenderer treeCellRenderer = (CheckBoxRenderer) objTree.getCellRenderer();
        treeCellRenderer.setShowCheckbox(checkBoxRenderingScheme.isEnabled());
        objTree.setEditable(checkBoxRenderingScheme.isEnabled());
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                updareRenderer();
            }
        });
    }

    /**
     * Model swaps happen on the event dispatch thread, directly when already on it, otherwise
     * posted with invokeLater.
     */
    public void unfilter() {
        if (SwingUtilities.isEventDispatchThread()) {
            setNewModel(baseModel);
        } else {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    setNewModel(baseModel);
                }
            });
        }
    }

    /**
     * Same threading rule as unfilter; nardocIDs is read later when posted, so the set should not
     * change before the filter runs.
     */
    public void filter(final Set<Long> nardocIDs) {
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
     * Builds a new model under a fresh root labelled rootNodeName, copies the matching part of the
     * base tree into it, prunes empty categories, and then shows it.
     */
    private void filterTree(final Set<Long> nardocIDs) {
        final DefaultTreeModel newModel = new DefaultTreeModel(createNewRootNode());
        final DefaultMutableTreeNode newRoot = (DefaultMutableTreeNode) newModel.getRoot();
        // construct a filtered tree model using the base model and transfer it into the newModel.
        filterModelByNardocIds(rootNode, newModel, newRoot, nardocIDs);
        //clean up the model. This sometimes requires multiple passes through to catch each empty category properly.
        while (pruneEmptyCategories(newModel, newRoot) > 0);
        setNewModel(newModel);
    }

    private void setNewModel(final DefaultTreeModel newModel) {
        // getExpandedDescendants may return null when nothing is expanded, so both loops are
        // guarded.
        final Enumeration<TreePath> enumeration = objTree.getExpandedDescendants(new TreePath(objTree.getModel().getRoot()));
        final List<DefaultMutableTreeNode> node2Expend = new ArrayList<DefaultMutableTreeNode>();
        if (enumeration != null) {
            while (enumeration.hasMoreElements()) {
                final TreePath path = enumeration.nextElement();
                // Expanded paths are collapsed and their nodes remembered, so that expansion can
                // be replayed on the new model, whose node objects differ.
                objTree.collapsePath(path);
                node2Expend.add((DefaultMutableTreeNode) path.getLastPathComponent());
            }
        }
        objTree.setModel(newModel);
        if (enumeration != null) {
            for (DefaultMutableTreeNode treeNode : node2Expend) {
                // Nodes are matched by equal user object, so a category expanded in the old model
                // is expanded again in the new one if it is still present; nodes with no match are
                // skipped.
                final DefaultMutableTreeNode node = findNodeByUserObject((DefaultMutableTreeNode) newModel.getRoot(), treeNode.getUserObject());
                if (node != null) {
                    final TreeNode[] newPath = newModel.getPathToRoot(node);
                    objTree.expandPath(new TreePath(newPath));
                }
            }
        }
    }

    /**
     * JTree's no-argument constructor supplies a DefaultTreeModel, which becomes baseModel with
     * rootNode as its root. Single selection matters because drag-and-drop treats the one selected
     * node as the dragged one.
     */
    private void initComponents() {
        selectionListener = new TreeSelectionListener();
        objTree.addTreeSelectionListener(selectionListener);
        objTree.setFocusable(true);
        objTree.setRootVisible(true);
        rootNode = createNewRootNode();
        baseModel = getTreeModel();
        baseModel.setRoot(rootNode);
        objTree.getSelectionModel().setSelectionMode(
            TreeSelectionModel.SINGLE_TREE_SELECTION);
        updareRenderer();
        objTree.setDragEnabled(true);
        objTree.setEnabled(true);
        dropTarget = new DropTarget(objTree, new DropTargetAdapter());
        objTree.addMouseMotionListener(new MouseMotionAdapter());
        objTree.addMouseListener(new MouseAdapter());
        // The ordering watcher follows the base model, NardocManager and the database;
        // selectCategory looks nodes up through its getNode.
        treeUpdatingOrderingWatcher = new TreeUpdatingOrderingWatcher(this, nardocOrdering);
        baseModel.addTreeModelListener(treeUpdatingOrderingWatcher);
        NardocManager.getInstance().addListener(treeUpdatingOrderingWatcher);
        database.addWatcher(treeUpdatingOrderingWatcher);

        FocusManager.getCurrentManager().focusNextComponent(objTree);
        selectCreated = false;
        // Registered after the ordering watcher; each nardoc or category added to the database is
        // selected on a later event-loop turn while selectCreated is true.
        database.addWatcher(selectingWatcher = new NardocDatabaseWatcherAdapter() {

            @Override
            public void notifyNardocAdded(NardocDatabase database,
                    Nardoc nardoc) {
                if (selectCreated) {
                    scheduleSelect(nardoc);
                }
            }

            @Override
            public void notifyCategoryAdded(NardocDatabase database,
                    Category category) {
                if (selectCreated) {
                    scheduleSelect(category);
                }
            }

        });
        this.selectCreated = true;
    }
    private boolean selectCreated;
    private NardocDatabaseManagerListenerAdapter renameListener;
    private NardocDatabaseWatcherAdapter selectingWatcher;

    /**
     * Deferring the selection gives the added object's node time to appear before selectCategory
     * looks it up.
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
    private TreeUpdatingOrderingWatcher treeUpdatingOrderingWatcher;

    /**
     * If getNode returns null, getPathToRoot returns null and nothing is selected. Otherwise
     * setSelectionPath fires the selection listener, so the watchers hear of the new item.
     */
    private void selectCategory(final Object category) {
        DefaultMutableTreeNode mutableTreeNode = treeUpdatingOrderingWatcher.getNode(category);
        TreeNode[] treeNodes = getTreeModel().getPathToRoot(mutableTreeNode);
        if (treeNodes != null) {
            final TreePath treePath = new TreePath(treeNodes);
            objTree.setSelectionPath(treePath);
            objTree.scrollPathToVisible(treePath);
        }
    }

    /**
     * Installs a new renderer and a new editor sharing it; the editor receives the watcher
     * controller, and the tree is editable only while the scheme is enabled.
     */
    private void updareRenderer() {
        checkBoxRenderer = new CheckBoxRenderer(checkBoxRenderingScheme);
        checkBoxRenderer.setShowCheckbox(checkBoxRenderingScheme.isEnabled());
        objTree.setCellRenderer(checkBoxRenderer);
        CheckBoxEditor cellEditor = new CheckBoxEditor(getController(), checkBoxRenderer,checkBoxRenderingScheme);
        objTree.setCellEditor(cellEditor);
        objTree.setEditable(checkBoxRenderingScheme.isEnabled());
    }

    /**
     * Removes the listeners held by the database and the two singleton managers, which would
     * otherwise keep notifying this tree.
     */
    public void terminate() {
        getTreeComponent().clearSelection();
        database.removeWatcher(treeUpdatingOrderingWatcher);
        database.removeWatcher(selectingWatcher);
        NardocManager.getInstance().removeListener(treeUpdatingOrderingWatcher);
        NardocDatabaseManager.getInstance().removeListener(renameListener);
    }

    /**
     * Every node shares the ordering service and the tree, which SortingMutableTreeNode uses when
     * resorting.
     */
    private SortingMutableTreeNode createNewNode(Object userObject) {
        return new SortingMutableTreeNode(nardocOrdering, objTree, userObject);
    }

    private SortingMutableTreeNode createNewRootNode() {
        return createNewNode(rootNodeName);
    }

    /**
     * Removes Category nodes with no children under root and counts them, recursing into non-leaf
     * children; Nardoc nodes and the root are never removed.
     */
    private static int pruneEmptyCategories(DefaultTreeModel model, DefaultMutableTreeNode root) {

        int removed = 0;

        for (int i = 0; i < model.getChildCount(root); i++) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) model.getChild(root, i);
            //prune an empty category
            if ((child.getUserObject() instanceof Category) && (child.getChildCount() == 0)) {
                model.removeNodeFromParent(child);
                removed++;
            }
            // recurse as needed
            if (!child.isLeaf()) {
                removed += pruneEmptyCategories(model, child);
            }
        }
        return removed;
    }

    /**
     * Depth-first search of the descendants of parent, not parent itself, returning the first node
     * whose user object equals userObject, or null.
     */
    private static DefaultMutableTreeNode findNodeByUserObject(
            DefaultMutableTreeNode parent, Object userObject) {
        DefaultMutableTreeNode result = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            final DefaultMutableTreeNode child = (DefaultMutableTreeNode) parent.getChildAt(i);
            if (child.getUserObject().equals(userObject)) {
                result = child;
            } else {
                if (!child.isLeaf()) {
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
     * Walks baseModel under baseModelRoot. A Nardoc whose getId is in nardocIds is copied as a new
     * leaf node, and any non-leaf child is copied as a new node and recursed into. For example,
     * with filter {2}, a category holding nardocs 1, 2 and 3 keeps only 2, while one holding 1 and
     * 3 is copied empty and pruned later; categories that are leaves in the base tree are not
     * copied at all.
     */
    private void filterModelByNardocIds(DefaultMutableTreeNode baseModelRoot, DefaultTreeModel newModel,
            DefaultMutableTreeNode newRoot, Set<Long> nardocIds) {
        final int count = baseModel.getChildCount(baseModelRoot);
        for (int i = 0; i < count; i++) {
            final DefaultMutableTreeNode child = (DefaultMutableTreeNode) baseModel.getChild(baseModelRoot, i);
            //possible nardoc
            if (child.getUserObject() instanceof Nardoc) {
                final Nardoc nardoc = (Nardoc) child.getUserObject();
                if (nardocIds.contains(nardoc.getId())) {
                    newModel.insertNodeInto(createNewNode(child.getUserObject()), newRoot, newRoot.getChildCount());
                }
                //maybe a category
            } else if (!child.isLeaf()) {
                final DefaultMutableTreeNode root = createNewNode(child.getUserObject());
                newModel.insertNodeInto(root, newRoot, newRoot.getChildCount());
                filterModelByNardocIds(child, newModel, root, nardocIds);
            }
        }
    }

    /**
     * move a nardoc to another category
     * @param nardoc
     * @param category
     */
    private void moveNardocToCategory(Nardoc nardoc, Category category) {
        // Builds the changed nardoc with withCategory and hands the old and new values to the
        // database; the tree itself is not edited here.
        final Nardoc newNardoc = nardoc.withCategory(category);
        database.updateNardoc(nardoc, newNardoc);
    }

    /**
     * The cast holds for nodes built by createNewNode.
     */
    private void updateTree(TreeNode parent) {
        ((SortingMutableTreeNode) parent).resort();
    }

    /**
     * Returns the node under the drop point, or null when the point is not on a row.
     */
    private static DefaultMutableTreeNode getDroppedNode(
            DropTargetDropEvent dtde, JTree tree) {
        // check dropping path
        final Point p = dtde.getLocation();
        final TreePath droppingPath = tree.getPathForLocation((int) p.getX(),
            (int) p.getY());
        if (null == droppingPath) {
            return null;
        }
        // check whether we can use the node
        final DefaultMutableTreeNode droppedNode =
                (DefaultMutableTreeNode) droppingPath.getLastPathComponent();
        if (null == droppedNode) {
            return null;
        }

        return droppedNode;
    }

    /**
     * Under single selection the selected node is taken as the one being dragged; the root is
     * never draggable, so it yields null.
     */
    private static DefaultMutableTreeNode getSelectedNode(JTree tree) {
        // the selected node is the one being dragged
        final TreePath selectedPath = tree.getSelectionPath();

        if (null == selectedPath) {
            return null;
        }

        final DefaultMutableTreeNode selectedNode =
                (DefaultMutableTreeNode) selectedPath.getLastPathComponent();
        if (null == selectedNode) {
            return null;
        }

        if (selectedNode.isRoot()) {
            return null;
        }
        return selectedNode;
    }

    /**
     * Compares by reference, so reselecting the same object sends no second notification; watchers
     * get the previous and the new item before oldSelection is updated.
     */
    private void markNewSelection(Categorizable newSelection) {
        if (getCurrentSelection() != newSelection) {
            getController().notifyItemSelected(oldSelection,
                newSelection);
            oldSelection = newSelection;
        }
    }

    /**
     * dragOver highlights the node under the cursor through the renderer, dragExit clears it, and
     * drop moves or reorders the dragged item.
     */
    private class DropTargetAdapter extends java.awt.dnd.DropTargetAdapter {

        @Override
        public void dragOver(DropTargetDragEvent dtde) {
            Point location = dtde.getLocation();
            TreePath path = objTree.getPathForLocation(
                (int) location.getX(), (int) location.getY());
            if (null != path) {
                checkBoxRenderer.setNodeUnderDrop(
                    (DefaultMutableTreeNode) path.getLastPathComponent());
                objTree.repaint();
            }
        }

        @Override
        public void dragExit(DropTargetEvent dte) {
            checkBoxRenderer.setNodeUnderDrop(null);
        }

        @Override
        public void drop(DropTargetDropEvent event) {
            // The highlight is cleared first, so it disappears even when the drop is rejected.
            checkBoxRenderer.setNodeUnderDrop(null);
            //if other component gets dropped here dont do anything
            final DropTargetContext dropTargetContext = event.getDropTargetContext();
            final JTree tree = (JTree) dropTargetContext.getComponent();
            if (dropTargetContext.getComponent() != objTree) {
                event.rejectDrop();
                return;
            }
            //what is dragged
            final DefaultMutableTreeNode selectedNode = getSelectedNode(tree);
            if (null == selectedNode) {
                event.rejectDrop();
                return;
            }
            //where it is dropped
            final DefaultMutableTreeNode droppedNode = getDroppedNode(
                event, tree);
            //invalid droppings
            if (null == droppedNode || droppedNode == selectedNode) {
                event.rejectDrop();
                return;
            }

            final Object selectedObject = selectedNode.getUserObject();
            processDrop(droppedNode, selectedObject);

            // accept the drop (if it is applicable)
            event.acceptDrop(event.getDropAction());
            event.dropComplete(true);
            tree.updateUI();
        }

        private void processDrop(final DefaultMutableTreeNode droppedNode,
                Object selectedObject) {
            processDrop(droppedNode, selectedObject, true);
        }

        /**
         * process dropping a nardoc into a category or before or after an other nardoc.
         * The selection is extra handling because the default handling of the JTree is
         * not wanted here.
         * @param droppedNode
         * @param selectedObject
         * @param after
         */
        private void processDrop(final DefaultMutableTreeNode droppedNode,
                Object selectedObject, boolean after) {
            // The branch is chosen by the target's user object: Category, Nardoc, or the String
            // root label. The top-level call passes after as true, and moveToParent passes false.
            final Object targetObject = droppedNode.getUserObject();
            if (targetObject instanceof Category) {
                if (selectedObject instanceof Nardoc) {
                    // A nardoc dropped on its own category is treated as a drop before that
                    // category's first child; dropped on another category, it moves into it.
                    if (((Nardoc) selectedObject).getCategory().equals(targetObject)) {
                        // nardoc is already in the category!
                        // in order for this to be detected as a valid drop,
                        // we move it to the top of the category
                        moveToParent(droppedNode, selectedObject);
                    } else {
                        moveNardocToCategory((Nardoc) selectedObject, (Category) targetObject);
                    }
                }
                if (selectedObject instanceof Category) {
                    // When the dragged category's getCategory() is a child of the target, it goes
                    // before the target's first child; otherwise it is ordered after or before the
                    // target, and the parent is resorted.
                    if (((Category) selectedObject).getCategory().isChildOf((Category) targetObject)) {
                        // category is already a child of the target category!
                        // in order for this to be detected as a valid drop,
                        // we move it to the top of the parent
                        moveToParent(droppedNode, selectedObject);
                    } else {
                        if (after) {
                            nardocOrdering.moveAfter((Category) selectedObject, (Category) targetObject);
                        } else {
                            nardocOrdering.moveBefore((Category) selectedObject, (Category) targetObject);
                        }
                    }
                    updateTree(droppedNode.getParent());
                }
                // we want to dropp something before or after a nardoc
            } else if (targetObject instanceof Nardoc) {
                // the object itself is dropped before or after this object
                if (selectedObject instanceof Nardoc) {
                    // A nardoc dropped on a nardoc is reordered relative to it through the
                    // ordering service, and the target's parent node is resorted.
                    if (after) {
                        nardocOrdering.moveAfter((Nardoc) selectedObject, (Nardoc) targetObject);
                    } else {
                        nardocOrdering.moveBefore((Nardoc) selectedObject, (Nardoc) targetObject);
                    }
                    updateTree(droppedNode.getParent());
                }
                if (selectedObject instanceof Category) {
                }
            } else if (targetObject instanceof String) {
                // On the root label, a nardoc moves to Category.ROOT, and anything else is placed
                // before the root's first child.
                if (selectedObject instanceof Nardoc) {
                    moveNardocToCategory((Nardoc) selectedObject, Category.ROOT);
                } else {
                    final DefaultMutableTreeNode root = (DefaultMutableTreeNode) getTreeComponent().getModel().getRoot();
                    moveToParent(root, selectedObject);
                }
            }
        }

        /**
         * Treat the drop as a drop before the first child of the parent node
         * @param parent the parent node
         * @param selectedObject
         */
        private void moveToParent(final DefaultMutableTreeNode parent,
                Object selectedObject) {
            // Runs only with at least two children. It re-enters processDrop with the first child
            // as target and after set to false; for example, with children [X, Y] where X is a
            // nardoc, a dragged nardoc becomes moveBefore(dragged, X).
            if (parent.getChildCount() > 1) {
                processDrop((DefaultMutableTreeNode) parent.getChildAt(0),
                    selectedObject, false);
            }
        }
    }

    private class MouseAdapter extends java.awt.event.MouseAdapter {

        @Override
        public void mouseExited(MouseEvent event) {
            final Object source = event.getSource();
            // Leaving the tree clears the hover highlight.
            if (objTree != null && source == objTree) {
                checkBoxRenderer.setNodeMouseOn(null);
                objTree.repaint();
            }
        }

        @Override
        public void mouseClicked(MouseEvent me) {
            if (me.getComponent() != objTree) {
                return;
            }
            TreePath treePath = objTree.getPathForLocation(me.getX(), me.getY());
            if (treePath == null) {
                return;
            }

            // getPathBounds is not null here because treePath came from getPathForLocation.
            Rectangle rectangle = objTree.getPathBounds(treePath);
            // if this is the case the user did click on the checkbox
            rectangle.setSize(16, 16);

            Object nodeMouseOn = treePath.getLastPathComponent();
            checkBoxRenderer.setSelectedNode(nodeMouseOn);
            checkBoxRenderer.setNodeMouseOn(null);

            if (rectangle.contains(me.getPoint())) {
                // set the new check box selection value
                final Object userObject = ((DefaultMutableTreeNode) checkBoxRenderer.getSelectedNode()).getUserObject();
                if (userObject instanceof Categorizable) {
                    final Categorizable categorizable = (Categorizable) userObject;
                    // The selection is reported at once; the deferred selection listener later
                    // finds the same object and, thanks to the reference check in
                    // markNewSelection, sends nothing more.
                    objTree.setSelectionPath(treePath);
                    markNewSelection(categorizable);
                    // The check state flips only for items the scheme enables, and watchers then
                    // receive the new state read back from the editor's panel.
                    if (checkBoxRenderingScheme.isEnabledFor(categorizable)) {
                        final CheckBoxEditor cellEditor = (CheckBoxEditor) objTree.getCellEditor();
                        final CheckboxPanel checkboxPanel = cellEditor.getCheckboxPanel();
                        checkboxPanel.setSelected(!checkboxPanel.isSelected());
                        // mark notifications
                        getController().notifyItemChecked(categorizable, checkboxPanel.isSelected());
                    }
                }
            }
            objTree.repaint();
        }
    }

    private class MouseMotionAdapter extends java.awt.event.MouseMotionAdapter {

        @Override
        public void mouseMoved(MouseEvent me) {
            if (me.getComponent() != objTree) {
                return;
            }
            TreePath treePath = objTree.getPathForLocation(me.getX(), me.getY());
            // Moving off every row clears the hover node.
            if (treePath == null) {
                checkBoxRenderer.setNodeMouseOn(null);
                return;
            }
            // The node is marked changed only when the hovered node changes, so plain mouse
            // movement inside one row causes no redraw.
            if (checkBoxRenderer.getNodeMouseOn() != treePath.getLastPathComponent()) {
                checkBoxRenderer.setNodeMouseOn(treePath.getLastPathComponent());
                getTreeModel().nodeChanged((TreeNode) treePath.getLastPathComponent());
            }
        }
    }
}
