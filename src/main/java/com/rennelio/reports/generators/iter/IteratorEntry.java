/*
 * Pairs an iterator type with a column count as an immutable, serializable value. Equal pairs
 * compare equal and hash alike, so entries can serve as keys in hash-based collections.
 */
package com.rennelio.reports.generators.iter;

import com.rennelio.master.newmodel.IteratorType;

import java.io.Serializable;

public class IteratorEntry implements Serializable {

    /**
     * Fixed, so serialized entries written with this value stay readable while the fields are
     * unchanged.
     */
    private static final long serialVersionUID = 7975367870353187328L;

    private final IteratorType iteratorType;
    private final int columns;

    public IteratorEntry(IteratorType iteratorType, int columns) {
        this.iteratorType = iteratorType;
        this.columns = columns;
    }

    public int getColumns() {
        return columns;
    }

    public IteratorType getIteratorType() {
        return iteratorType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        IteratorEntry that = (IteratorEntry) o;

        // The type is compared by identity with ==, so two entries match only when they hold the
        // same IteratorType instance and the same column count.
        return columns == that.columns && iteratorType == that.iteratorType;

    }

    @Override
    public int hashCode() {
        // Example: for a type with hash h and 3 columns the result is 31 * h + 3.
        int result = iteratorType.hashCode();
        result = 31 * result + columns;
        return result;
    }

    @Override
    public String toString() {
        return "IteratorEntry{" +
                "iteratorType=" + iteratorType +
                ", columns=" + columns +
                '}';
    }
}
