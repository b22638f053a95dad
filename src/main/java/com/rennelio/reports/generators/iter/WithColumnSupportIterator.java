/*
 * Lays out iterated elements in a table of columnCount cells per row by sending table events to
 * the visitor around each element, while subclasses supply the elements through hasNextImpl and
 * nextImpl. next opens the table and moves between cells. hasNext closes the table once the source
 * runs out, so callers must call it after the last element.
 */
package com.rennelio.reports.generators.iter;

import com.rennelio.reports.generators.HTMLNardocBodyVisitor;

import java.util.Iterator;

public abstract class WithColumnSupportIterator<T> implements Iterator<T> {

    private final int columnCount;
    private final HTMLNardocBodyVisitor visitor;
    private int currentColumn;
    private boolean wasFirstRun;

    public WithColumnSupportIterator(int columnCount,
                                     HTMLNardocBodyVisitor visitor) {
        this.columnCount = columnCount;
        this.visitor = visitor;
        this.wasFirstRun = false;
        this.currentColumn = 0;
    }

    public final boolean hasNext() {
        boolean hasMore = hasNextImpl();
        // Runs only after at least one element was returned, padding the last row with empty
        // cells; e.g. 3 columns and 2 elements leave currentColumn at 2, so one empty cell is
        // added.
        if (columnCount > 1 && !hasMore && wasFirstRun) {
            while (currentColumn < columnCount) {
                visitor.visitTableColumnEnd();
                visitor.visitTableColumnStart();
                currentColumn++;
            }
            visitor.visitTableColumnEnd();
            visitor.visitTableRowEnd();
            visitor.setEqualTableCellWidths();
            visitor.visitTableEnd();
            // The reset keeps later hasNext calls from closing the table again.
            wasFirstRun = false;
        }
        return hasMore;
    }

    protected abstract boolean hasNextImpl();

    public final T next() {
        if (columnCount > 1) {
            if (!wasFirstRun) {
                visitor.visitTableStart();
                visitor.visitTableRowStart();
                visitor.visitTableColumnStart();
                currentColumn++;
                wasFirstRun = true;
                return nextImpl();
            }
            // A full row is closed only when another element arrives, so hasNext can close the
            // final row itself.
            if (currentColumn == columnCount) {
                visitor.visitTableColumnEnd();
                visitor.visitTableRowEnd();
                currentColumn = 0;
            }
            if (currentColumn == 0) {
                visitor.visitTableRowStart();
                visitor.visitTableColumnStart();
            }
            if (currentColumn > 0) {
                visitor.visitTableColumnEnd();
                visitor.visitTableColumnStart();
            }
            currentColumn++;
        }
        return nextImpl();
    }

    protected abstract T nextImpl();

    public final void remove() {
        throw new UnsupportedOperationException("Remove not supported.");
    }
}
