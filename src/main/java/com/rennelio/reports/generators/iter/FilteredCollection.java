/*
 * A list of the items from a collection that a filter keeps, in the source's order, with repeats
 * (as judged by equals) dropped.
 */
package com.rennelio.reports.generators.iter;

import java.util.ArrayList;
import java.util.Collection;

public class FilteredCollection<T> extends ArrayList<T> {

    public FilteredCollection(Collection<T> collection, Filter<T> filter) {
        for (T item : collection) {
            if (filter.retain(item) && !this.contains(item)) {
                this.add(item);
            }
        }
    }
}
