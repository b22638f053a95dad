/*
 * Walks a list by index from its start; remove deletes the element last returned and steps the
 * index back, so the element that followed it is not skipped.
 */
package com.rennelio.reports.generators.iter;

import java.util.Iterator;
import java.util.List;

public class AbstractIterator<T> implements Iterator<T> {

    private final List<T> underlyingList;

    private int currentIndex;

    public AbstractIterator(List<T> underlyingList) {
        this.underlyingList = underlyingList;
        this.currentIndex = 0;
    }

    @Override
    public boolean hasNext() {
        return currentIndex < underlyingList.size();
    }

    @Override
    public T next() {
        // Calling this past the end lets the list's get throw IndexOutOfBoundsException.
        return underlyingList.get(currentIndex++);
    }

    @Override
    public void remove() {
        // removes the element last returned by next()
        if (currentIndex > 0) {
            underlyingList.remove(--currentIndex);
        }
    }
}
