/*
 * Combines filters with logical AND: an item is kept only if every filter keeps it. The filters
 * are checked in order, stopping at the first rejection, and an empty set of filters keeps
 * everything.
 */
package com.rennelio.reports.generators.iter;

import java.util.Collection;

public class CompositeFilter<T> implements Filter<T> {

    private final Filter<T>[] filters;

    public CompositeFilter(Filter<T>... filters) {
        this.filters = filters;
    }

    public CompositeFilter(Collection<Filter<T>> filters) {
        // Copies the collection into an array in its iteration order.
        this(filters.toArray(new Filter[filters.size()]));
    }

    @Override
    public boolean retain(T item) {
        for (Filter<T> filter : this.filters) {
            if (!filter.retain(item)) {
                return false;
            }
        }
        return true;
    }
}
