/*
 * Iterates the report types the user selected, starting from the entry matching the visitor's
 * current title when there is one. For each entry it publishes the document name, running number
 * and page number into the shared macro supplier.
 */
package com.rennelio.reports.generators.iter;

import com.rennelio.master.InspectReportUserSelection;
import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.Macro;
import com.rennelio.master.newmodel.MacroValue;
import com.rennelio.master.newmodel.MacroValueSupplier;
import com.rennelio.reports.PageNumberController;
import com.rennelio.reports.generators.HTMLNardocBodyVisitor;
import com.rennelio.utilities.IUtility;

import java.util.Iterator;
import java.util.Vector;

public class DocumentIterator extends WithColumnSupportIterator<String> {
    private final Iterator<String> underlying;

    private final MacroValueSupplier supplier;

    private final PageNumberController enumerator;

    /**
     * Starts at 1 and grows by one per returned document, so numbering begins at 1 even when
     * iteration starts partway through the list.
     */
    private volatile int documentNumber;

    public DocumentIterator(HTMLNardocBodyVisitor visitor, int columnCount, MacroValueSupplier supplier, InspectReportUserSelection selection, PageNumberController enumerator) {
        super(columnCount, visitor);
        this.supplier = supplier;
        this.enumerator = enumerator;
        documentNumber = 1;
        String title = visitor.getNardocTitle();
        Vector<String> strings = selection.getReportTypesSelected();
        int index = IUtility.getIndexOf(strings, title);
        // When getIndexOf gives a negative index the whole list is iterated; otherwise iteration
        // starts at the entry it points to, that entry included.
        if (index < 0) {
            underlying = strings.iterator();
        } else {
            underlying = strings.subList(index, strings.size()).iterator();
        }
    }

    @Override
    protected boolean hasNextImpl() {
        return underlying.hasNext();
    }

    @Override
    protected String nextImpl() {
        String next = underlying.next();
        // Only the last level of the path is published as the name, while the page number is
        // looked up with the full string.
        String documentName = new Category(next).getSubmost();
        supplier.supplyWith(Macro.DOCUMENT_NAME, new MacroValue.Text(documentName));
        supplier.supplyWith(Macro.DOCUMENT_NUMBER, new MacroValue.Integer(documentNumber));
        supplier.supplyWith(Macro.DOCUMENT_PAGE, new MacroValue.Integer(enumerator.getPageNumber(next)));
        documentNumber++;
        return next;
    }
}
