/*
 * Walks a caller-given list of headings, filtered by heading sets derived from narratives that
 * match the category path currently published in the shared MacroValueSupplier. Each heading it
 * returns has its name and a 1-based running number published back to that supplier. The filter is
 * built once in the constructor from whatever category-name macros the supplier holds at that
 * moment, so those must be set before this iterator is created. Each supplied category level adds
 * one heading set, and the sets are combined through CompositeFilter.
 */
package com.rennelio.reports.generators.iter;

import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.Heading;
import com.rennelio.master.newmodel.Inspection;
import com.rennelio.master.newmodel.Macro;
import com.rennelio.master.newmodel.MacroValue;
import com.rennelio.master.newmodel.MacroValueSupplier;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.NardocUtils;
import com.rennelio.reports.generators.HTMLNardocBodyVisitor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

public class HeadingIterator extends WithColumnSupportIterator<Heading> {

    private final static Logger logger = Logger.getLogger(HeadingIterator.class.getName());

    private final Iterator<Heading> underlying;

    private final MacroValueSupplier supplier;

    /**
     * 1-based, and it advances only in nextImpl, so it counts only headings that pass the filter.
     */
    private volatile int headingNumber;

    public HeadingIterator(HTMLNardocBodyVisitor bodyVisitor, int columnCount, Inspection inspection, Collection<Heading> userSpecifiedHeadings, MacroValueSupplier supplier) {
        super(columnCount, bodyVisitor);
        Filter<Heading> filter = this.createCategoryFilter(supplier,
                inspection);
        // Copies the headings in the caller's order; no sorting happens here.
        List<Heading> sortedHeadings = new ArrayList<>(userSpecifiedHeadings);
        this.headingNumber = 1;
        this.supplier = supplier;
        FilteredCollection<Heading> headings = new FilteredCollection<>(sortedHeadings,
                filter);
        this.underlying = headings.iterator();
    }

    /**
     * Builds up to three heading sets, one for each level whose name, and every higher level's
     * name, the supplier can give. Each set is wrapped in a Filter that keeps the headings it
     * contains. When no category macro is present, CompositeFilter receives an empty list.
     */
    private Filter<Heading> createCategoryFilter(MacroValueSupplier supplier,
                                                 Inspection inspection) {

        Collection<Filter<Heading>> filters = new ArrayList<>();
        if (supplier.canSupply(Macro.CATEGORY1_NAME)) {
            // Casting throws ClassCastException if the macro holds a value other than
            // MacroValue.Text; getText yields the raw text, not the HTML form.
            String categoryName = ((MacroValue.Text) supplier.supply(Macro.CATEGORY1_NAME)).getText();
            Category category = new Category(categoryName);

            Filter<Nardoc> filter = NarrativeFilters.category1Filter(category);

            // The set is computed here, once; the anonymous filter below only tests membership.
            final Collection<Heading> headings = collect(inspection, filter);
            filters.add(new Filter<Heading>() {

                @Override
                public boolean retain(Heading item) {
                    return headings.contains(item);
                }
            });
        }
        if (supplier.canSupply(Macro.CATEGORY1_NAME)
                && supplier.canSupply(Macro.CATEGORY2_NAME)) {
            String rootCategoryName = ((MacroValue.Text) supplier.supply(Macro.CATEGORY1_NAME)).getText();
            String parentCategoryName = ((MacroValue.Text) supplier.supply(Macro.CATEGORY2_NAME)).getText();

            Category root = new Category(rootCategoryName);
            // The level-2 category is the root extended with the level-2 name through plus.
            Category category = root.plus(parentCategoryName);

            Filter<Nardoc> filter2 = NarrativeFilters.category2Filter(category);
            final Collection<Heading> headings = collect(inspection, filter2);
            // Widens the level-2 set with headings of narratives that the level-1 filter accepts
            // for the root, adding to the collection collect returned.
            headings.addAll(collect(inspection, NarrativeFilters.category1Filter(root)));

            filters.add(new Filter<Heading>() {

                @Override
                public boolean retain(Heading item) {
                    return headings.contains(item);
                }
            });
        }
        if (supplier.canSupply(Macro.CATEGORY1_NAME)
                && supplier.canSupply(Macro.CATEGORY2_NAME)
                && supplier.canSupply(Macro.CATEGORY3_NAME)) {
            String rootCategoryName = ((MacroValue.Text) supplier.supply(Macro.CATEGORY1_NAME)).getText();
            String parentCategoryName = ((MacroValue.Text) supplier.supply(Macro.CATEGORY2_NAME)).getText();
            String categoryName = ((MacroValue.Text) supplier.supply(Macro.CATEGORY3_NAME)).getText();

            Category root = new Category(rootCategoryName);
            Category parent = root.plus(parentCategoryName);
            Category category = parent.plus(categoryName);

            Filter<Nardoc> filter = NarrativeFilters.category3Filter(category);

            final Collection<Heading> headings = collect(inspection, filter);
            // In the same way, widens the level-3 set with the level-1 matches for the root and
            // the level-2 matches for the parent.
            headings.addAll(collect(inspection, NarrativeFilters.category1Filter(root)));
            headings.addAll(collect(inspection, NarrativeFilters.category2Filter(parent)));

            filters.add(new Filter<Heading>() {

                @Override
                public boolean retain(Heading item) {
                    return headings.contains(item);
                }
            });
        }
        return new CompositeFilter<>(filters);
    }

    /**
     * Applies the narrative filter to every narrative of the inspection and gathers the headings
     * of those that pass through NardocUtils.collectHeadings.
     */
    private Collection<Heading> collect(Inspection inspection, Filter<Nardoc> filter) {
        Collection<Nardoc> collection = inspection.getNarratives();
        FilteredCollection<Nardoc> filteredCollection = new FilteredCollection<>(collection, filter);
        return NardocUtils.collectHeadings(filteredCollection);
    }

    private static void addCategoryFilter(final Macro macro, int levelNumber,
                                          MacroValueSupplier supplier, Collection<Filter<Heading>> filters,
                                          Inspection inspection) {
        if (supplier.canSupply(macro)) {
            String categoryName = ((MacroValue.Text) supplier.supply(macro)).getText();
            Filter<Heading> headingFilter = HeadingFilters.categoryFilter(
                    inspection.getNarratives(), categoryName, levelNumber);
            filters.add(headingFilter);
        }
    }

    @Override
    public boolean hasNextImpl() {
        return this.underlying.hasNext();
    }

    @Override
    public Heading nextImpl() {
        Heading next = this.underlying.next();
        // Each heading returned is logged at INFO level.
        logger.info("Heading: " + next);
        this.supplier.supplyWith(Macro.HEADING_NAME, new MacroValue.Text(next.getName()));
        // The number is published before it increments, so the first heading carries 1, the next
        // 2, and so on.
        this.supplier.supplyWith(Macro.HEADING_NUMBER, new MacroValue.Integer(this.headingNumber));
        this.headingNumber++;
        return next;
    }
}
