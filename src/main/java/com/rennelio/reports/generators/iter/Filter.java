/*
 * A single test that decides whether an item is kept; true means keep.
 */
package com.rennelio.reports.generators.iter;

public interface Filter<T> {

    public boolean retain(T item);
}
