package com.rennelio.gui;

import com.rennelio.master.newmodel.Category;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * A combo box model listing categories sorted by name.
 */
public class TreeToListModel extends AbstractListModel implements ComboBoxModel {

    /**
     * Comparator for establishing order for entries in list.
     */
    private class ListEntryComparator implements Comparator<ListEntry>, Serializable {

        public int compare(ListEntry o1, ListEntry o2) {
            return o1.getCategory().getName().compareTo(o2.getCategory().getName());
        }
    }

    /**
     * Serial version UID.
     */
    private static final long serialVersionUID = 427739029306216291L;

    private Category[] source;
    private Object currentValue;
    private SortedSet<ListEntry> cache = new TreeSet<ListEntry>(new ListEntryComparator());

    public int getSize() {
        return cache.size();
    }

    /**
     * Creates a new instance listing the ancestors of the specified categories.
     * @param categories fill list model with specified categories
     * @throws NullPointerException if categories is null
     */
    public TreeToListModel( Category ... categories ) {
        super();
        
        // store source categories
        source = categories;

        // fill cache
        buildCache();
    }

    private void buildCache() {
        // go through all source categories
        for ( Category category : source ) {
            // retrieve ancestors
            Category[] categories = category.getAncestors();
            
            // add each ancestor
            for( Category f : categories ) {
                // add to cache
                cache.add(new ListEntry(f, f.getLevel()));
            }
        }
    }

    // implements ComboBoxModel

    public void setSelectedItem(Object anObject) {
        currentValue = anObject;

        // inform listeners that data has changed
        fireContentsChanged(this, -1, -1);
    }

    public Object getSelectedItem() {
        return currentValue;
    }

    // implements ListModel

    public Object getElementAt(int index) {
        return new ArrayList<ListEntry>(cache).get(index);
    }
}
