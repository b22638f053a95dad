/*
 * A Swing list shows the child nardocs of one narrative-tree category as checkboxes, each ticked
 * when the current inspection holds a related nardoc for the current database type. load fills
 * three structures in step: the list model, OBJECTS (list index to nardoc) and NODES (nardoc to
 * tree node). A click inside the checkbox's horizontal band toggles the item: ticking adds a clone
 * to the inspection and swaps it into the tree, and unticking removes related nardocs and calls
 * replaceNodeWithParent. A selection change makes the nardoc current and selects its tree node.
 */
package com.rennelio.refactor.gui.common;

import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.Inspection;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.NardocType;
import com.rennelio.refactor.data.inspection.MetaInspection;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class CheckboxList extends JList implements ListSelectionListener {
    
	private MetaInspection META_INSPECTION = null;
    private DefaultListModel MODEL = null;
    /**
     * Kept in the same order as MODEL, so valueChanged can turn a list index into its nardoc.
     */
    private ArrayList<Nardoc> OBJECTS = new ArrayList<Nardoc>();
    private HashMap<Nardoc, DefaultMutableTreeNode> NODES = new HashMap<Nardoc, DefaultMutableTreeNode>();
    /**
     * Null until load runs, and until then reload does nothing; clear leaves it set, so a later
     * reload rebuilds the same category.
     */
    private Category CATEGORY = null;
    
    public CheckboxList(MetaInspection inspection) {
    	META_INSPECTION = inspection;
        init();
    }

    public void init() {
        MODEL = new DefaultListModel();
        setModel(MODEL);
        addListSelectionListener(this);
        setCellRenderer(new CheckListRenderer());
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent event) {
            	// These two calls run on every click, including clicks that hit no cell and return
            	// below.
            	META_INSPECTION.getTemplate().getNardocDatabaseManager().setCurrentDatabase(META_INSPECTION.getTemplate().getNarratives(), "Sample Narratives");
            	META_INSPECTION.getTemplate().getNardocManager().setDefaultNardocType(NardocType.NARRATIVE, META_INSPECTION);
                JList list = (JList)event.getSource();
                // Swing returns -1 only for an empty list; a click below the last row maps to the
                // nearest row.
                int index = list.locationToIndex(event.getPoint());
                if (index < 0)
                	return;
                CheckListItem item = (CheckListItem)list.getModel().getElementAt(index);
                int startPos = (int)event.getPoint().getX();
                int endPos = (int)event.getPoint().getY();
                boolean ok = false;
                // only a click on the checkbox itself toggles the item
                if (startPos >= 5 && startPos <= 17)
                	ok = true;
                // The first argument is the opposite of the current tick and only decides whether
                // NARDOC becomes current afterwards. Clicking an unticked row at x=40 toggles
                // nothing but makes NARDOC current, while clicking it at x=10 ticks it first.
                item.setSelected(!item.isSelected(), ok);
                // This fires valueChanged when the row was not already selected.
                list.setSelectedIndex(index);
                // The renderer reads the tick from the inspection on each paint, so a repaint
                // shows the new state.
                list.repaint(list.getCellBounds(index, index));
            }
        });
    } //init
    
    public void reload() {
    	if (CATEGORY != null)
    		load(CATEGORY);
    } //reload
    
    public void load(Category category) {
    	CATEGORY = category;
    	MODEL.clear();
    	OBJECTS.clear();
    	NODES.clear();
    	
    	// Each child's user object is cast to Nardoc, so any other object there throws
    	// ClassCastException.
    	DefaultMutableTreeNode root = META_INSPECTION.getTreeDataModel(NardocType.NARRATIVE).getNode(category);
        for (Enumeration e = root.children(); e.hasMoreElements(); ) {
        	DefaultMutableTreeNode child = (DefaultMutableTreeNode)e.nextElement();
        	Nardoc nardoc = (Nardoc)child.getUserObject();
        	MODEL.addElement(new CheckListItem(nardoc.getCaption(), nardoc));
        	OBJECTS.add(nardoc);
        	NODES.put(nardoc, child);
        }
    } //load
    
    public void clear() {
    	MODEL.clear();
    	OBJECTS.clear();
    	NODES.clear();
    } //clear
    
    public void valueChanged(ListSelectionEvent evt) {
        // This skips intermediate events so the handler acts once per completed selection.
        if (evt.getValueIsAdjusting())
            return;

        JList list = (JList)evt.getSource();
        
        int[] selections = list.getSelectedIndices();

        // Single-selection mode means at most one index arrives here.
        if (selections.length == 1) {
        	final Nardoc selectedNardoc = OBJECTS.get(selections[0]);
        	// The current nardoc is set after the pending events are handled, but the tree
        	// selection below happens at once.
        	SwingUtilities.invokeLater(
    			new Runnable() {
    				public void run() {
    					META_INSPECTION.getTemplate().getNardocManager().setCurrentNardoc(selectedNardoc, META_INSPECTION.getTemplate().getNardocDatabaseManager().getCurrentDatabase().getDatabaseType(), META_INSPECTION);
    				}
    			}
    		);
        	META_INSPECTION.getTreeDataModel(NardocType.NARRATIVE).getTree().setSelectionPath(new TreePath(NODES.get(selectedNardoc)));
        }
    } //valueChanged
    
    class CheckListItem {
        
    	private String label;
        private boolean isChecked = false;
        private Nardoc NARDOC = null;
        
        public CheckListItem(String label, Nardoc nardoc) {
        	this.label = label;
        	NARDOC = nardoc;
        }
        
        /**
         * The state is not cached and is worked out from the inspection on every call.
         */
        public boolean isSelected() {
        	Inspection currentInspection = META_INSPECTION.getInspectionManager().getCurrentInspection();
        	return currentInspection.containsRelatedNardoc(META_INSPECTION.getTemplate().getNardocDatabaseManager().getCurrentDatabase().getDatabaseType(), NARDOC);
        } //isSelected
        
        public void setSelected(boolean b, boolean ok) {
        	// isChecked is used only as scratch here and starts from the inspection's actual
        	// state.
        	isChecked = isSelected();
        	
        	if (ok) {
        		isChecked = !isChecked;
        		Inspection currentInspection = META_INSPECTION.getInspectionManager().getCurrentInspection();
        		
	        	if (isChecked) {	// CHECKED
	        		
	        		// The inspection gets its own clone, and that clone replaces NARDOC's tree
	        		// node. reload then rebuilds the rows from the tree, so the list now holds the
	        		// clone.
	        		Nardoc inspectionNardoc = NARDOC.clone();
	        		currentInspection.addNardoc(META_INSPECTION.getTemplate().getNardocDatabaseManager().getCurrentDatabase().getDatabaseType(), inspectionNardoc);
	        		
	        		META_INSPECTION.getTreeDataModel(NardocType.NARRATIVE).replaceNode(NARDOC, inspectionNardoc);
	        		reload();
	        		META_INSPECTION.getTemplate().getNardocManager().setCurrentNardoc(inspectionNardoc, META_INSPECTION.getTemplate().getNardocDatabaseManager().getCurrentDatabase().getDatabaseType(), META_INSPECTION);
	        	}
	        	else {				// UNCHECKED
	        		
	        		int counter = 0;
	        		// counter++ < 10 allows at most ten passes. The loop stops as soon as no
	        		// related nardoc remains, whichever comes first.
	        		while (currentInspection.containsRelatedNardoc(META_INSPECTION.getTemplate().getNardocDatabaseManager().getCurrentDatabase().getDatabaseType(), NARDOC) && counter++ < 10) {
		        		Nardoc relatedNardoc = currentInspection.getRelatedNardoc(META_INSPECTION.getTemplate().getNardocDatabaseManager().getCurrentDatabase().getDatabaseType(), NARDOC);
		        		currentInspection.removeNardoc(META_INSPECTION.getTemplate().getNardocDatabaseManager().getCurrentDatabase().getDatabaseType(), relatedNardoc);
		        		// replaceNodeWithParent returns a nardoc, and that nardoc is made current
		        		// below.
		        		Nardoc parent = META_INSPECTION.getTreeDataModel(NardocType.NARRATIVE).replaceNodeWithParent(relatedNardoc);
		        		reload();
		        		META_INSPECTION.getTemplate().getNardocManager().setCurrentNardoc(parent, META_INSPECTION.getTemplate().getNardocDatabaseManager().getCurrentDatabase().getDatabaseType(), META_INSPECTION);
		        	}
	        	}
        	}
        	
        	if (b)
				META_INSPECTION.getTemplate().getNardocManager().setCurrentNardoc(NARDOC, META_INSPECTION.getTemplate().getNardocDatabaseManager().getCurrentDatabase().getDatabaseType(), META_INSPECTION);
        } //setSelected
        
        public String toString() {
            return label;
        } //toString
    
    } //CheckListItem
    
    /**
     * One checkbox instance is reconfigured and returned for every row, so each property must be
     * set on each call.
     */
    class CheckListRenderer extends JCheckBox implements ListCellRenderer {

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus) {
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            }
            else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }

            setEnabled(list.isEnabled());
            // Reads the inspection on each paint, the same as a click does.
            setSelected(((CheckListItem)value).isSelected());
            setFont(list.getFont());
            setText(value.toString());
            return this;
        } //getListCellRendererComponent
        
    } //CheckListRenderer

} //CheckboxList
