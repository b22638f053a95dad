/*
 * Shows the categories and nardocs of one SimpleNardocDatabase in a checkbox-rendered JTree and
 * keeps the owning Template's current nardoc and category in step with the tree selection. Tree
 * selections and checkbox clicks go through markNewSelection to the watcherController, and
 * CurrentEditingNardocTreeWatcher passes them on to the template's managers. Drag and drop inside
 * the tree either moves a nardoc to another category in the database or reorders items through the
 * ControllableNardocOrdering, then resorts the affected nodes. filter builds a pruned copy of the
 * live baseModel and swaps it in, unfilter swaps baseModel back, and both carry the expanded rows
 * across the swap.
 */
package com.rennelio.refactor.gui.templatelib;

import com.rennelio.gui.components.tree.CheckBoxEditor;
import com.rennelio.gui.components.tree.CheckBoxRenderer;
import com.rennelio.gui.components.tree.CheckBoxRenderingScheme;
import com.rennelio.gui.components.tree.CheckboxPanel;
import com.rennelio.gui.components.tree.DeprecatedCheckboxRenderingScheme;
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
import com.rennelio.refactor.data.template.Template;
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

public class NewJNardocTree implements NardocFilterable {

  /**
   * Created in initComponents and registered with baseModel, the template's NardocManager and the
   * database; terminate unregisters it from the last two, and selectCategory uses it to map an
   * item to its node.
   */
  public NewTreeUpdatingOrderingWatcher NewTreeUpdatingOrderingWatcher;
  /**
   * Read by selectingWatcher: newly added items are selected only while this is true, and
   * initComponents sets it to true only after that watcher is registered.
   */
  private boolean selectCreated;
  /**
   * Assigned once in the constructor; every manager lookup in this class goes through it, so it
   * must be non-null before initConnections runs.
   */
  private Template TEMPLATE = null;
  private final JTree objTree;
  private final SimpleNardocDatabase database;
  private String rootNodeName;
  private final ControllableNardocOrdering nardocOrdering;
  private final CheckBoxRenderingScheme checkBoxRenderingScheme;
  /**
   * Listens to this tree's own selections and records them in the template: a nardoc sets both the
   * current nardoc and its category, a category clears the current nardoc, and anything else
   * (including null) clears both.
   */
  private class CurrentEditingNardocTreeWatcher implements Watcher {
    public void notifyItemChecked(Categorizable item, boolean checked) {}
    public void notifyItemSelected(Categorizable oldSelection, Categorizable newSelection) {
      NardocManager manager = TEMPLATE.getNardocManager();
      if( newSelection instanceof Nardoc ){
        manager.setCurrentNardoc((Nardoc) newSelection, database.getDatabaseType(), TEMPLATE);
        TEMPLATE.getNardocDatabaseManager().setCurrentCategory(newSelection.getCategory());
      } else if( newSelection instanceof Category ){
        TEMPLATE.getNardocDatabaseManager().setCurrentCategory((Category) newSelection );
        manager.setCurrentNardoc(null, database.getDatabaseType(), TEMPLATE);
      } else {
        TEMPLATE.getNardocDatabaseManager().setCurrentCategory(null);
        manager.setCurrentNardoc( null, database.getDatabaseType(), TEMPLATE );
      }
    }
  }  
  /**
   * getController() dispatches notifications to the watchers held here, which addWatcher and
   * removeWatcher change directly.
   */
  private final WatcherController<Watcher> watcherController = WatcherControllerFactory.newController(Watcher.class);
  private SortingMutableTreeNode rootNode;
  private DefaultTreeModel baseModel;
  private CheckBoxRenderer checkBoxRenderer;
  private DropTarget dropTarget;
  private TreeSelectionListener selectionListener;
  /**
   * The item last passed to the watchers; starting at Category.ROOT means the first selection of
   * any other item is reported.
   */
  private volatile Categorizable oldSelection = Category.ROOT;

  /**
   * Uses a DeprecatedCheckboxRenderingScheme when the caller gives no scheme.
   */
  public NewJNardocTree(Template template, String rootNodeName, SimpleNardocDatabase database) {
    this(template, rootNodeName, database, new DeprecatedCheckboxRenderingScheme());
  }

  /**
   * Fields are set first because initComponents reads nardocOrdering, rootNodeName and the scheme;
   * initConnections runs last because its rename listener changes rootNode.
   */
  public NewJNardocTree(Template template, String rootNodeName, SimpleNardocDatabase database, CheckBoxRenderingScheme checkBoxRenderingScheme) {
    this.TEMPLATE = template;
    this.objTree = new JTree();
    this.database = database;
    this.rootNodeName = rootNodeName;
    this.nardocOrdering = database.getService(ControllableNardocOrdering.class);
    this.checkBoxRenderingScheme = checkBoxRenderingScheme;
    initComponents();
    initConnections();
  }

  /**
   * Registers the selection forwarder and a rename listener that relabels the root when this
   * database is renamed.
   */
  private void initConnections() {
    addWatcher(new CurrentEditingNardocTreeWatcher());
    
    TEMPLATE.getNardocDatabaseManager().addListener(renameListener = new NardocDatabaseManagerListenerAdapter() {
      @Override public void notifyDatabaseRenamed(String oldName, SimpleNardocDatabase nardocDatabase, String newName) {
        // Only reacts to this database instance, and only while the root still shows the old name;
        // nodeChanged makes the tree redraw the new label.
        if( database == nardocDatabase && rootNodeName.equals(oldName) ){
          rootNodeName = newName;
          rootNode.setUserObject(newName);
          rootNode.resortParent();
          getTreeModel().nodeChanged(rootNode);
        }
        super.notifyDatabaseRenamed(oldName, nardocDatabase, newName);
      }
    });
  }  
  
  public void clearSelectionQuitely() {
    // intentionally keeps the current selection
  }

  public void addWatcher(Watcher watcher) {    getWatchers().add(watcher);  }
  public Collection<Watcher> getWatchers() {    return watcherController.getWatchers();  }
  /**
   * Returns a snapshot, so later adds or removes don't show up in it and it can't be changed.
   */
  public Collection<Watcher> getAllWatchers() {    return Collections.unmodifiableCollection(new ArrayList<>(getWatchers()));  }
  public DropTarget getDropTarget() {    return dropTarget;  }
  public void removeWatcher(Watcher watcher) {    getWatchers().remove(watcher);  }

  public void removeWatchers(Collection<Watcher> watchers){ getWatchers().removeAll(watchers); }
  public void addWatchers(Collection<Watcher> watchers) {    getWatchers().addAll(watchers);  }

  public Categorizable getCurrentSelection() {    return oldSelection;  }  
  
  /**
   * Sets the checkbox flags on the current renderer at once, then later swaps in a fresh
   * CheckBoxRenderer through updareRenderer, which also turns editing off again.
   */
  public void repaint() {    
    CheckBoxRenderer treeCellRenderer = (CheckBoxRenderer)  objTree.getCellRenderer();
    treeCellRenderer.setShowCheckbox( checkBoxRenderingScheme.isEnabled() );
    objTree.setEditable(checkBoxRenderingScheme.isEnabled()); 
    SwingUtilities.invokeLater(new Runnable() {
      @Override public void run() { updareRenderer();  }
    });
  } 
  
  /**
   * Puts the unfiltered baseModel back, running on the event dispatch thread either directly or by
   * posting.
   */
  @Override public void unfilter() {
    if(SwingUtilities.isEventDispatchThread() ){
      setNewModel(baseModel); 
    } else {
      SwingUtilities.invokeLater( new Runnable() {
        @Override public void run() {
          setNewModel(baseModel); 
        }
      });
    }
  }

  /**
   * Runs filterTree on the event dispatch thread, posting it when called from another thread; the
   * set is read only when the filter runs.
   */
  @Override public void filter(final Set<Long> nardocIDs) {
    if( SwingUtilities.isEventDispatchThread() ){
      filterTree(nardocIDs);
    }else{
      SwingUtilities.invokeLater( new Runnable() {
        @Override public void run() {
          filterTree(nardocIDs);
        }
      });
    }
  }

  /**
   * Example: root has category A with nardocs 1 and 2 and category B with nardoc 3; with ids {2}
   * the copy is root, A, 2, then B is pruned because it holds no nardoc.
   */
  private void filterTree(Set<Long> nardocIDs) {
    DefaultTreeModel newModel = new DefaultTreeModel(createNewRootNode());
    DefaultMutableTreeNode newRoot = (DefaultMutableTreeNode) newModel.getRoot();

    filterModelByNardocIds(rootNode, newModel, newRoot, nardocIDs);

    // repeat until no empty category is left, since removing one may empty its parent
    boolean removedSomeNardocs;
    do{
      removedSomeNardocs = pruneEmptyCategories(newModel, newRoot)!=0;
    } while( removedSomeNardocs );

    setNewModel(newModel);
  }

  /**
   * Remembers the expanded nodes of the current model, installs newModel, then re-expands the
   * nodes in newModel whose user objects are equal, because the two models hold different node
   * objects.
   */
  private void setNewModel(DefaultTreeModel newModel) {
    // JTree returns null here when the root isn't expanded, in which case nothing is re-expanded.
    Enumeration<TreePath> enumeration = objTree.getExpandedDescendants( new TreePath(objTree.getModel().getRoot()));
    List<DefaultMutableTreeNode> node2Expend = new ArrayList<DefaultMutableTreeNode>();
    DefaultMutableTreeNode treeNode;
    if( enumeration!= null ){
      while ( enumeration.hasMoreElements() ) {
        TreePath path = enumeration.nextElement();
        objTree.collapsePath(path);
        node2Expend.add( (DefaultMutableTreeNode) path.getLastPathComponent() );
      }
    }
    // -- set new model --
    objTree.setModel(newModel);
    if( enumeration!= null ){
      for (DefaultMutableTreeNode treeNode2 : node2Expend) {
        DefaultMutableTreeNode node = findNodeByUserObject((DefaultMutableTreeNode) newModel.getRoot(),treeNode2.getUserObject());
        // Nodes whose item is missing from the new model, such as filtered-out categories, stay
        // collapsed.
        if( node != null ){
          treeNode = node;
          TreeNode[] newPath = newModel.getPathToRoot(treeNode);
          objTree.expandPath( new TreePath(newPath) );
        }
      }
    }
  }
  /**
   * Detaches the listeners added in initComponents and initConnections; the tree shouldn't be used
   * afterwards.
   */
  public void terminate( )  {
    getTreeComponent().clearSelection();
    database.removeWatcher(NewTreeUpdatingOrderingWatcher);
    database.removeWatcher(selectingWatcher);
    TEMPLATE.getNardocManager().removeListener(NewTreeUpdatingOrderingWatcher);
    TEMPLATE.getNardocDatabaseManager().removeListener(renameListener);  }
  private NardocDatabaseManagerListenerAdapter renameListener;
  private NardocDatabaseWatcherAdapter selectingWatcher;
  public JTree getTreeComponent(){return this.objTree;  }
  private Watcher getController() {    return watcherController.getController();  }
  /**
   * Replaces the root of the JTree's own model with a sorting root node, so that model becomes
   * baseModel, the unfiltered tree that filter copies from.
   */
  private void initComponents(){    
    selectionListener = new TreeSelectionListener();
    objTree.addTreeSelectionListener(selectionListener); 
    objTree.setFocusable(true);  objTree.setRootVisible(true);
    
    rootNode = createNewRootNode();
    baseModel = getTreeModel();
    baseModel.setRoot(rootNode);
    
    // Single selection lets the drop code treat the selection path as the one dragged node.
    objTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION); 

    updareRenderer();


    objTree.setDragEnabled(true);  objTree.setEnabled(true);

    // Drops are handled by DropTargetAdapter; the mouse listeners feed hover and click state to
    // the renderer.
    dropTarget = new DropTarget(objTree, new DropTargetAdapter());
    objTree.addMouseMotionListener( new MouseMotionAdapter() );    
    objTree.addMouseListener( new MouseAdapter() );    
    
    NewTreeUpdatingOrderingWatcher = new NewTreeUpdatingOrderingWatcher(TEMPLATE, this, nardocOrdering);
    baseModel.addTreeModelListener(NewTreeUpdatingOrderingWatcher);
    TEMPLATE.getNardocManager().addListener(NewTreeUpdatingOrderingWatcher, TEMPLATE);
    database.addWatcher(NewTreeUpdatingOrderingWatcher);
    
    FocusManager.getCurrentManager().focusNextComponent( objTree );

    selectCreated = false;
    
    // Schedules selection of each nardoc or category the database reports as added, so a newly
    // created item becomes selected.
    database.addWatcher(selectingWatcher = new NardocDatabaseWatcherAdapter(){
      @Override public void notifyNardocAdded(NardocDatabase db, Nardoc item) { if( selectCreated ) scheduleSelect(item); }
      @Override public void notifyCategoryAdded(NardocDatabase db, Category item) { if( selectCreated ) scheduleSelect((Object)item); }
    });
    
    selectCreated = true;
  }

  /**
   * Deferred so the item's node exists before selectCategory looks it up.
   */
  private void scheduleSelect(final Object category) {
    SwingUtilities.invokeLater(new Runnable() {      @Override public void run() {        selectCategory(category);            }});
  }
    
  private DefaultTreeModel getTreeModel() {
    return (DefaultTreeModel) objTree.getModel();
  }

  /**
   * Selects and scrolls to the node the ordering watcher holds for the item; for an unknown item
   * the node is null, getPathToRoot returns null and nothing changes.
   */
  public void selectCategory(Object category) {
    DefaultMutableTreeNode mutableTreeNode = NewTreeUpdatingOrderingWatcher.getNode(category);
    System.out.println("nardocitem="+category+" selected mutableTreeNode -->"+mutableTreeNode);
    TreeNode[] treeNodes = getTreeModel().getPathToRoot(mutableTreeNode);
    if( treeNodes != null ) {
      TreePath treePath = new TreePath(treeNodes);
      objTree.setSelectionPath( treePath );
      objTree.scrollPathToVisible(treePath);
    }
  }

  
  /**
   * Builds a fresh renderer from the scheme, so the drop and hover state kept in the old renderer
   * is dropped.
   */
  private void updareRenderer() {
    checkBoxRenderer = new CheckBoxRenderer(checkBoxRenderingScheme);
    objTree.setCellRenderer(checkBoxRenderer);
    objTree.setEditable(false);
  }  
  /**
   * Each node gets the ordering and the tree, so copies made by filterTree sort like the
   * originals.
   */
  private SortingMutableTreeNode createNewNode( Object userObject ) {
    return new SortingMutableTreeNode(nardocOrdering, objTree, userObject);
  }
  private SortingMutableTreeNode createNewRootNode() {    
    return createNewNode(rootNodeName);
  }  
    
  /**
   * Removes category nodes with no children and returns how many were removed, recursing into
   * non-leaf children; filterTree repeats it until a pass removes nothing, since removing a child
   * can leave its parent empty.
   */
  private static int pruneEmptyCategories(DefaultTreeModel model, DefaultMutableTreeNode root) {
    int removed = 0;
    for( int i=0; i<model.getChildCount(root);i++ ){
      DefaultMutableTreeNode child = (DefaultMutableTreeNode) model.getChild(root,i);
      if( child.getUserObject() instanceof Category 
          && child.getChildCount() ==0){
        model.removeNodeFromParent( child );
        removed++;
      }
      if( ! child.isLeaf()){
        removed += pruneEmptyCategories( model, child );
      }
    }

    return removed;
  }

  
  /**
   * Depth-first search of parent's descendants, not parent itself, for the first node whose user
   * object equals userObject; null if none matches.
   */
  private static DefaultMutableTreeNode findNodeByUserObject(DefaultMutableTreeNode parent, Object userObject) {
    DefaultMutableTreeNode result = null;
    for (int i = 0; i < parent.getChildCount(); i++) {
      DefaultMutableTreeNode child = (DefaultMutableTreeNode) parent.getChildAt(i);
      if (child.getUserObject().equals(userObject)) {
        result = child;
      } else if( ! child.isLeaf() ) { 
        result = findNodeByUserObject(child, userObject);
      }
      if( result != null ){
        break;
      }
    }
    return result;
  }
  
  /**
   * Copies baseModel under baseModelRoot into newModel under newRoot, keeping nardocs whose id is
   * in the set and every category that has children; categories without children are not copied.
   */
  private void filterModelByNardocIds(DefaultMutableTreeNode baseModelRoot, DefaultTreeModel newModel, DefaultMutableTreeNode newRoot, Set<Long> nardocIds) {
    int count = baseModel.getChildCount(baseModelRoot);
    for( int i=0; i < count ; i++){
      DefaultMutableTreeNode child = (DefaultMutableTreeNode) baseModel.getChild(baseModelRoot, i);
      if( child.getUserObject() instanceof Nardoc ){
        Nardoc nardoc = (Nardoc) child.getUserObject();
        if( nardocIds.contains(nardoc.getId()) ){
          newModel.insertNodeInto(createNewNode(child.getUserObject()), newRoot, newRoot.getChildCount());
        }
      } else if( ! child.isLeaf() ) {
        DefaultMutableTreeNode root = createNewNode(child.getUserObject());
        newModel.insertNodeInto( root, newRoot, newRoot.getChildCount());
        filterModelByNardocIds( child, newModel, root, nardocIds );
      }
    }
  }

  /**
   * The nardoc's category is changed through the database by replacing it with a copy that has the
   * new category, not by moving tree nodes.
   */
  private void moveNardocToCategory(final Nardoc nardoc, final Category category) {    
    Nardoc newNardoc = nardoc.withCategory(category);
    database.updateNardoc(nardoc, newNardoc);
  }

  /**
   * parent must be a SortingMutableTreeNode, or the cast fails.
   */
  private void updateTree(TreeNode parent) {
      SortingMutableTreeNode resortParent = (SortingMutableTreeNode) parent; 
      resortParent.resort();
  }

  /**
   * Returns the node under the drop point, or null when no row is there.
   */
  private static DefaultMutableTreeNode getDroppedNode(DropTargetDropEvent dtde, JTree tree) {
      Point p = dtde.getLocation();
      TreePath droppingPath = tree.getPathForLocation(p.x, p.y);
      if( droppingPath == null ) {
          return null;
      }
      
      DefaultMutableTreeNode droppedNode = (DefaultMutableTreeNode) (droppingPath.getLastPathComponent());
      if (droppedNode == null) {
        return null;
      }

      return droppedNode;
  }  
  /**
   * Returns the dragged node, or null when nothing is selected or the root is selected, so the
   * root can never be moved.
   */
  private static DefaultMutableTreeNode getSelectedNode(JTree tree) {
      TreePath selectedPath = tree.getSelectionPath();
      if (selectedPath == null) {
        return null;
      }

      DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) selectedPath.getLastPathComponent();
      if (selectedNode == null) {
        return null;
      }
      if( selectedNode.isRoot() ) {
        return null;
      }

      return selectedNode;
  }
  
  /**
   * Compares by reference, so a second call with the same item notifies nobody; mouseClicked
   * relies on this, since its direct call is followed by the deferred one from the selection
   * listener.
   */
  public void markNewSelection(Categorizable newSelection) {
    System.out.println("MARK NEW SELETION -->"+getCurrentSelection());

    if(getCurrentSelection()!=newSelection) {
      getController().notifyItemSelected(oldSelection, newSelection);
      oldSelection = newSelection;
    }
  }

  /**
   * Deferred so getSelectionPath is read after the JTree has finished updating; selected nodes
   * whose user object is not Categorizable, such as the root's name, are not reported, and an
   * empty selection reports null.
   */
  private class TreeSelectionListener implements javax.swing.event.TreeSelectionListener {
    public void valueChanged(TreeSelectionEvent e) { 
      SwingUtilities.invokeLater(new Runnable() { 
        @Override public void run() {
          TreePath selectionPath = objTree.getSelectionPath();
          if( selectionPath != null ) {
            Object userObject = ((DefaultMutableTreeNode)selectionPath.getLastPathComponent()).getUserObject();
            if( userObject instanceof Categorizable ) {
              markNewSelection((Categorizable) userObject);
            }
          } else {
            markNewSelection(null);
          }
        }
      });
    }
  }
  private class DropTargetAdapter extends java.awt.dnd.DropTargetAdapter {
        /**
         * Highlights the row under the pointer during a drag; dragExit and drop clear it.
         */
        @Override public void dragOver(DropTargetDragEvent dtde) {
            Point location = dtde.getLocation();
            TreePath path = objTree.getPathForLocation( (int) location.getX(), (int) location.getY());
            if( null!= path ) {
              checkBoxRenderer.setNodeUnderDrop((DefaultMutableTreeNode) path.getLastPathComponent() );
              objTree.repaint();
            }
        }
        
        @Override public void dragExit(DropTargetEvent dte) {
          checkBoxRenderer.setNodeUnderDrop(null);
        }

        /**
         * Drops are accepted only from this tree, with a selected non-root node dropped onto a
         * different node; anything else is rejected before the database or ordering is touched.
         */
        @Override public void drop(DropTargetDropEvent event) {
          checkBoxRenderer.setNodeUnderDrop(null);            
          DropTargetContext dropTargetContext = event.getDropTargetContext();
          // get the jtree as the drop target
          JTree tree = (JTree) dropTargetContext.getComponent();
          if( dropTargetContext.getComponent() != objTree ){
            event.rejectDrop(); 
            return;
          }
            
          DefaultMutableTreeNode selectedNode = getSelectedNode(tree);
          if( null == selectedNode ) {
            event.rejectDrop();
            return;
          }

          DefaultMutableTreeNode droppedNode = getDroppedNode(event, tree);
          if( null == droppedNode || droppedNode==selectedNode ) {
            event.rejectDrop(); 
            return;
          }

          Object selectedObject = selectedNode.getUserObject();
          processDrop(droppedNode, selectedObject);          
          // Accepted after processDrop has applied the change, then updateUI redraws the whole
          // tree.
          event.acceptDrop(event.getDropAction());
          event.dropComplete(true);
          tree.updateUI();
          
        }
        private void processDrop(DefaultMutableTreeNode droppedNode, Object selectedObject) {          
          processDrop(droppedNode, selectedObject, true);
        }
        /**
         * insertAfter chooses moveAfter or moveBefore against the target; drop always passes true,
         * and only moveToParent passes false.
         */
        private void processDrop(DefaultMutableTreeNode droppedNode, Object selectedObject, boolean insertAfter) {          
          Object targetObject = droppedNode.getUserObject();

          if( targetObject instanceof Category ) {
            if( selectedObject instanceof Nardoc ){
              // Dropping a nardoc onto its own category moves it before the category's first child
              // rather than changing its category.
              if( ((Nardoc) selectedObject).getCategory().equals(targetObject) ){
                moveToParent(droppedNode, selectedObject);
              } else {
                moveNardocToCategory((Nardoc) selectedObject, (Category) targetObject);
              }
            }            
            if( selectedObject instanceof Category ) {
              // The dragged category's getCategory() result is tested against the target; if it is
              // a child of the target the category is moved to the front, otherwise it is
              // reordered next to the target.
              if( ((Category) selectedObject).getCategory().isChildOf((Category) targetObject) ){
                moveToParent(droppedNode,selectedObject);
              } else {
                if( insertAfter ){
                  nardocOrdering.moveAfter((Category) selectedObject, (Category) targetObject);
                } else {
                  nardocOrdering.moveBefore( (Category) selectedObject, (Category) targetObject);
                }
              }
              updateTree(droppedNode.getParent());
            }
          } else if( targetObject instanceof Nardoc ) {
            if( selectedObject instanceof Nardoc ){
              if( insertAfter ) {
                nardocOrdering.moveAfter( (Nardoc) selectedObject, (Nardoc) targetObject);
              } else {
                nardocOrdering.moveBefore( (Nardoc) selectedObject, (Nardoc) targetObject);
              }
              updateTree(droppedNode.getParent());
            }            
            if( selectedObject instanceof Category ) {
              
            }
          } else if( targetObject instanceof  String ){
              if( selectedObject instanceof Nardoc ){
                moveNardocToCategory((Nardoc) selectedObject, Category.ROOT);
              } else {
                DefaultMutableTreeNode root = (DefaultMutableTreeNode) getTreeComponent().getModel().getRoot();
                moveToParent(root, selectedObject);
              }
          }
        }

        /**
         * Example: a category with children n1, n2, n3 and n3 dragged onto it calls
         * processDrop(n1, n3, false), which moves n3 before n1; with one child or none nothing
         * changes.
         */
        private void moveToParent(DefaultMutableTreeNode parent, Object selectedObject ) {
          if( parent.getChildCount() > 1 ){
            processDrop( (DefaultMutableTreeNode) parent.getChildAt(0), selectedObject, false);
          }
        }
  }

  /**
   * Tracks the hovered node for the renderer, repainting only the rows whose hover state changes
   * instead of the whole tree on each move.
   */
  private class MouseMotionAdapter extends java.awt.event.MouseMotionAdapter {
    public void mouseMoved(MouseEvent me ) {                
      if( me.getComponent() != objTree ){
        return;
      }
              
      TreePath treePath = objTree.getPathForLocation(me.getX(), me.getY());
      if( treePath==null ){
        // When the pointer leaves all rows the hover is cleared without a repaint.
        checkBoxRenderer.setNodeMouseOn( null );
        return;
      }
      if( checkBoxRenderer.getNodeMouseOn() != treePath.getLastPathComponent() ){
        checkBoxRenderer.setNodeMouseOn( treePath.getLastPathComponent() );
        getTreeModel().nodeChanged( (TreeNode) treePath.getLastPathComponent() );
      }
    }
  }
  private class MouseAdapter extends java.awt.event.MouseAdapter {
        
    @Override public void mouseExited(MouseEvent event) {
      final Object source = event.getSource();
      if( objTree != null  ){
        if( source == objTree ) {
          checkBoxRenderer.setNodeMouseOn( null );
          objTree.repaint();
        }
      }
    }
    /**
     * The click always becomes the renderer's selected node; only clicks inside the small square
     * at the row's top-left corner also select the item and, when the scheme allows it for that
     * item, toggle its checkbox.
     */
    @Override public void mouseClicked(MouseEvent me ) {
      if( me.getComponent() != objTree ){
        return;
      }
      
      TreePath treePath = objTree.getPathForLocation(me.getX(), me.getY());

      // Don't bother if we don't have a pointing or selected node
      if( treePath== null ){
        return;
      }

      // Get the node bounds
      Rectangle rectangle = objTree.getPathBounds(treePath);

      // Keeps the row's top-left corner and shrinks the hit area to 16 by 16 pixels.
      rectangle.setSize(16, 16);

      Object nodeMouseOn = treePath.getLastPathComponent();
      checkBoxRenderer.setSelectedNode( nodeMouseOn );
      checkBoxRenderer.setNodeMouseOn(null);

      if( rectangle.contains(me.getPoint()) ){
        Object userObject = ((DefaultMutableTreeNode) checkBoxRenderer.getSelectedNode()).getUserObject();
        if( userObject instanceof Categorizable ){
          Categorizable categorizable = (Categorizable) userObject;

          objTree.setSelectionPath( treePath );
          markNewSelection(categorizable);

          if( checkBoxRenderingScheme.isEnabledFor(categorizable) ) {
            // The tree's cell editor must be a CheckBoxEditor or this cast fails; watchers get the
            // state after the toggle.
            final CheckBoxEditor cellEditor = (CheckBoxEditor) objTree.getCellEditor();
            CheckboxPanel checkboxPanel = cellEditor.getCheckboxPanel();
            checkboxPanel.setSelected( ! checkboxPanel.isSelected() );
            getController().notifyItemChecked(categorizable, checkboxPanel.isSelected());
          }
        }
      } 
      
      objTree.repaint();
    }    
    
  }
  
  /**
   * Callbacks sent through the watcherController: selection changes from markNewSelection and
   * checkbox toggles from mouse clicks.
   */
  public static interface Watcher {
    void notifyItemSelected(Categorizable oldSelection, Categorizable newSelection);
    void notifyItemChecked(Categorizable item, boolean checked);
  }

}
