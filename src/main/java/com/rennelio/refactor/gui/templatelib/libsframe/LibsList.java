/*
 * Lists the contents of the templates directory as a single-selection list, keeps the name of the
 * chosen entry, and on a double-click opens that entry as an inspection or as a template window.
 * reload rebuilds MODEL and OBJECTS together, in the same order, so a selected index means the
 * same name in both. valueChanged turns that index into SELECTED for getSelected. The mouse
 * handler reads the name from the model and passes it to MetaInspection or Template.
 */
package com.rennelio.refactor.gui.templatelib.libsframe;

import com.rennelio.ApplicationProperties;
import com.rennelio.refactor.data.inspection.MetaInspection;
import com.rennelio.refactor.data.template.Template;

import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class LibsList extends JList implements ListSelectionListener {
	protected DefaultListModel MODEL = null;
	/**
	 * Holds the same names as MODEL in the same order, so valueChanged can turn a selected index
	 * straight into a name.
	 */
	protected ArrayList <String> OBJECTS = new ArrayList<String>();
	protected Window OWNER = null;
	/**
	 * Name of the one selected entry, or null when nothing is selected.
	 */
	protected String SELECTED = null;
	protected String PATH = null;
	protected boolean IS_INSPECTION = false;
    
    /**
     * Leaves MODEL, PATH and OWNER unset and runs no init, so a list made this way shows nothing
     * until a caller sets PATH and calls init.
     */
    public LibsList() {}
    
    public LibsList(Window owner) {
    		OWNER = owner;
    		PATH = ApplicationProperties.getTemplatesPath();
    		init();
    }
    
    public void init() {
       // The model is installed before reload fills it, and the listeners are added after that
       // first fill.
       MODEL = new DefaultListModel();
       this.setModel(MODEL);
       reload();
       this.addListSelectionListener(this); 
       this.addMouseListener(new ActionJList(this));
       this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }
    
    public void reload() {
       // Both collections are cleared together so indexes stay aligned after a reload.
       OBJECTS.clear();
       MODEL.clear();
       
       try {
	       	// A missing directory is created so the listing starts out empty; if creation fails,
	       	// list returns null and the null check below skips the loop.
	       	File dir = new File(PATH);
	 	   		if(!dir.exists())
	 	   			dir.mkdirs();
	 	   		
	       	String[] children = dir.list();
	       	String filename = null;
	       	if (children != null) {
	       		for (int i = 0;  i < children.length;  i++) {	       			
	       			if(children[i].endsWith(".nb")) {
	       				// replaceAll removes every ".nb" in the name, not only the suffix:
	       				// "report.nb" becomes "report", and "a.nb.nb" becomes "a".
	       				filename = children[i].replaceAll("\\.nb","");
	       				MODEL.addElement(filename);
	       	        OBJECTS.add(filename);
	       			} else {
	       				filename = children[i];
	       				// Any other name is shown as it is, except names ending in ".sav", which
	       				// are left out.
	       				if(!filename.endsWith(".sav")) {
		       	        MODEL.addElement(filename);
		       	        OBJECTS.add(filename);
	       				}
	       			}
	       		}
	       	}
       } catch(Exception e) {
       		e.printStackTrace();
       } 
    }
    
    public String getSelected() {
    		return SELECTED;
    }

    public void valueChanged(ListSelectionEvent evt) {
       // Skips the events fired while a selection is still changing, so SELECTED is set once for
       // the final selection.
       if (evt.getValueIsAdjusting())
          return;

        JList list = (JList) evt.getSource();
 
        // Get all selected items 
        int[] selections = list.getSelectedIndices();
        // With SINGLE_SELECTION the array has zero or one entry; an empty array, as when the
        // selection is cleared, resets SELECTED to null.
        if (selections.length == 1) {
        		SELECTED = OBJECTS.get(selections[0]);
        } else {
        		SELECTED = null;
        }
    }
    
    class ActionJList extends MouseAdapter {

        protected JList list;

        public ActionJList(JList jList) {
            list = jList;
        }

        public void mouseClicked(MouseEvent e) {
            if (e.getClickCount() == 2) {

                // locationToIndex gives -1 for an empty list, which the check below ignores.
                int index = list.locationToIndex(e.getPoint()); //get the clicked item index 
                if (index < 0)
                    return;
                ListModel dlm = list.getModel();
                // The item is the displayed name, with ".nb" already removed, and it is the key
                // passed to the inspection or template lookup.
                Object item = dlm.getElementAt(index); // get the real Object

                list.ensureIndexIsVisible(index);
                
                // In inspection mode a second inspection is refused while MetaInspection reports
                // one open; the wait cursor is shown only while the window loads.
                if(IS_INSPECTION) {
                		if(!MetaInspection.getInspectionOpen()) {
                			OWNER.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    		MetaInspection inspection = MetaInspection.getMetaInspection((String)item);
                    		inspection.setVisible(true);
                    		OWNER.setCursor(Cursor.getDefaultCursor());
                		} else {
                			JOptionPane.showMessageDialog(OWNER, "Please close your open inspection "
        						+ "before opening a new inspection.",
        						"Inspection Already Open", JOptionPane.ERROR_MESSAGE);
                		}
                } else {
                		OWNER.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                		Template template = Template.getTemplate((String)item);
                		template.setVisible(true);
                		OWNER.setCursor(Cursor.getDefaultCursor());
                }

                System.out.println("Double clicked on " + item);
            }
        }

    }
}
