/*
 * Iterates the distinct categories at one level (1 to 3) found among an inspection's narratives,
 * and publishes each one's name and running number into a shared macro supplier as it is returned.
 * Category macros already present in the supplier narrow both the narratives considered and the
 * categories kept, so once a level-1 iterator has set CATEGORY1_NAME, a level-2 iterator built
 * afterwards lists only subcategories under that name. Categories are collected and sorted once in
 * the constructor, and nextImpl writes into the same supplier that later constructors read from.
 */
package com.rennelio.reports.generators.iter;

import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.Inspection;
import com.rennelio.master.newmodel.Macro;
import com.rennelio.master.newmodel.MacroValue;
import com.rennelio.master.newmodel.MacroValueSupplier;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.reports.NardocNumberController;
import com.rennelio.reports.generators.HTMLNardocBodyVisitor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class CategoryIterator extends WithColumnSupportIterator<Category> {

    private final Iterator<Category> underlying;

    private final MacroValueSupplier supplier;

    private final int categoryLevel;

    /**
     * Starts at 1 and is incremented after each returned category, so it is the position of the
     * next category in sorted order.
     */
    private volatile int categoryNumber;

    private CategoryIterator(HTMLNardocBodyVisitor bodyVisitor,
                             int columnCount, Inspection inspection,
                             MacroValueSupplier supplier, int categoryLevel,
                             NardocNumberController numberController) {
        super(columnCount, bodyVisitor);

        // Assertions are checked only when the JVM runs with them enabled; the factory methods
        // below pass only 1, 2 or 3.
        assert categoryLevel > 0 && categoryLevel < 4;

        // Built from the supplier's values as they are at construction, before any nextImpl call
        // of this iterator changes them.
        Filter<Category> filter = this.createCategoryFilter(supplier,
                categoryLevel);
        this.categoryNumber = 1;
        this.categoryLevel = categoryLevel;

        this.supplier = supplier;

        Collection<Category> categories = getCategories(inspection, supplier,
                categoryLevel, numberController);
        // FilteredCollection keeps the sorted order of the categories, so the iterator yields them
        // in the comparator's order.
        this.underlying = new FilteredCollection<>(categories,
                filter).iterator();
    }

    /**
     * Narrows the narratives by every heading and category macro the supplier can give, takes each
     * remaining narrative's category at the requested level, and returns the distinct results
     * sorted relative to the deepest parent category supplied.
     */
    private static Collection<Category> getCategories(final Inspection inspection, final MacroValueSupplier supplier, final int categoryLevel, NardocNumberController numberController) {

        Collection<Nardoc> narratives = inspection.getNarratives();

        // Stays ROOT when no CATEGORY1_NAME is supplied; each later block that applies overwrites
        // it with a deeper path.
        Category parentCategory = Category.ROOT;

        List<Filter<Nardoc>> filters = new ArrayList<Filter<Nardoc>>();
        if (supplier.canSupply(Macro.HEADING_NAME)) {
            String heading = supplier.supply(Macro.HEADING_NAME).toHTML();
            filters.add(NarrativeFilters.headingFilter(heading));
        }
        if (supplier.canSupply(Macro.CATEGORY1_NAME)) {
            String category = supplier.supply(Macro.CATEGORY1_NAME).toHTML();
            parentCategory = new Category(category);
            filters.add(NarrativeFilters.category1Filter(parentCategory));
        }
        // The level-2 path is built from both names, so CATEGORY2_NAME is used only together with
        // CATEGORY1_NAME, and level 3 needs all three. Example: with "A" and "B" supplied, the
        // filters hold category1Filter(A) and category2Filter(A+B), and parentCategory ends as
        // A+B.
        if (supplier.canSupply(Macro.CATEGORY1_NAME)
                && supplier.canSupply(Macro.CATEGORY2_NAME)) {
            String category1 = supplier.supply(Macro.CATEGORY1_NAME).toHTML();
            String category2 = supplier.supply(Macro.CATEGORY2_NAME).toHTML();
            parentCategory = new Category(category1).plus(category2);
            filters.add(NarrativeFilters.category2Filter(parentCategory));
        }
        if (supplier.canSupply(Macro.CATEGORY1_NAME)
                && supplier.canSupply(Macro.CATEGORY2_NAME)
                && supplier.canSupply(Macro.CATEGORY3_NAME)) {
            String category1 = supplier.supply(Macro.CATEGORY1_NAME).toHTML();
            String category2 = supplier.supply(Macro.CATEGORY2_NAME).toHTML();
            String category3 = supplier.supply(Macro.CATEGORY3_NAME).toHTML();
            parentCategory = new Category(category1).plus(category2).plus(category3);
            filters.add(NarrativeFilters.category3Filter(parentCategory));
        }

        // A narrative is kept only if all collected filters keep it; with no macros supplied the
        // list is empty and every narrative passes.
        CompositeFilter<Nardoc> filter = new CompositeFilter<>(filters);
        FilteredCollection<Nardoc> filteredCollection = new FilteredCollection<>(narratives, filter);
        // The set drops repeated categories, since many narratives can share the same category at
        // a given level.
        Collection<Category> categories = new HashSet<>();
        for (Nardoc nardoc : filteredCollection) {
            Category category = nardoc.getCategory().getCategory(categoryLevel);
            categories.add(category);
        }

        return sortCategories(numberController, parentCategory, categories);
    }

    /**
     * Sorts a copy of the categories with the comparator the number controller builds for the
     * given parent; the input collection is left as it was.
     */
    private static Collection<Category> sortCategories(NardocNumberController numberController, Category parentCategory, Collection<Category> categories) {
        Comparator<Category> comparator = numberController.createCategoryComparator(parentCategory);
        List<Category> result = new ArrayList<>(categories);
        Collections.sort(result, comparator);
        return result;
    }

    /**
     * Each factory fixes the category level; this one uses level 1, the two below use 2 and 3.
     */
    public static CategoryIterator newCategory1Iterator(
            HTMLNardocBodyVisitor bodyVisitor, int columnCount,
            Inspection inspection, MacroValueSupplier supplier,
            NardocNumberController numberController) {
        return new CategoryIterator(bodyVisitor, columnCount, inspection,
                supplier, 1, numberController);
    }

    public static CategoryIterator newCategory2Iterator(
            HTMLNardocBodyVisitor bodyVisitor, int columnCount,
            Inspection inspection, MacroValueSupplier supplier,
            NardocNumberController numberController) {
        return new CategoryIterator(bodyVisitor, columnCount, inspection,
                supplier, 2, numberController);
    }

    public static CategoryIterator newCategory3Iterator(
            HTMLNardocBodyVisitor bodyVisitor, int columnCount,
            Inspection inspection, MacroValueSupplier supplier,
            NardocNumberController numberController) {
        return new CategoryIterator(bodyVisitor, columnCount, inspection,
                supplier, 3, numberController);
    }

    /**
     * Combines a filter that keeps every category with descendant checks against the supplied
     * parent path. Level 2 and 3 iterators require CATEGORY1_NAME as ancestor, and level 3 also
     * requires the path CATEGORY1_NAME plus CATEGORY2_NAME. For example, a level-3 iterator with
     * "A" and "B" supplied keeps only categories under A+B.
     */
    private Filter<Category> createCategoryFilter(
            final MacroValueSupplier supplier, final int categoryLevel) {
        Collection<Filter<Category>> filters = new ArrayList<>();
        filters.add(CategoryFilters.categoryFilter(categoryLevel));
        if (categoryLevel > 1
                && supplier.canSupply(Macro.CATEGORY1_NAME)) {
            String parentCategory = supplier.supply(Macro.CATEGORY1_NAME).toHTML();
            final Category category = new Category(parentCategory);
            filters.add(new Filter<Category>() {
                @Override
                public boolean retain(Category item) {
                    return item.isDescendantOf(category);
                }
            });
        }
        if (categoryLevel > 2
                && supplier.canSupply(Macro.CATEGORY1_NAME)
                && supplier.canSupply(Macro.CATEGORY2_NAME)) {
            String rootCategory = supplier.supply(Macro.CATEGORY1_NAME).toHTML();
            String parentCategory = supplier.supply(Macro.CATEGORY2_NAME).toHTML();
            // The level-2 parent is taken as a path under CATEGORY1_NAME, not as a name on its
            // own.
            final Category category = new Category(rootCategory).plus(parentCategory);

            filters.add(new Filter<Category>() {
                @Override
                public boolean retain(Category item) {
                    return item.isDescendantOf(category);
                }
            });
        }
        return new CompositeFilter<>(filters);
    }

    /**
     * Delegates to the sorted, filtered categories; nothing is published to the supplier until
     * nextImpl runs.
     */
    @Override
    public boolean hasNextImpl() {
        return this.underlying.hasNext();
    }

    @Override
    public Category nextImpl() {
        Category next = this.underlying.next();

        // getLevelName is given categoryLevel - 1, so a level-2 iterator asks for index 1.
        MacroValue.Text name = new MacroValue.Text(next.getLevelName(this.categoryLevel - 1));
        MacroValue.Integer number = new MacroValue.Integer(this.categoryNumber);
        // Each level writes only its own name and number macros, leaving values that other levels
        // have set in place.
        if (this.categoryLevel == 1) {
            this.supplier.supplyWith(Macro.CATEGORY1_NAME, name);
            this.supplier.supplyWith(Macro.CATEGORY1_NUMBER, number);
        } else if (this.categoryLevel == 2) {
            this.supplier.supplyWith(Macro.CATEGORY2_NAME, name);
            this.supplier.supplyWith(Macro.CATEGORY2_NUMBER, number);
        } else if (this.categoryLevel == 3) {
            this.supplier.supplyWith(Macro.CATEGORY3_NAME, name);
            this.supplier.supplyWith(Macro.CATEGORY3_NUMBER, number);
        } else {
            // Unreachable through the factory methods, which pass only 1, 2 or 3.
            throw new InternalError();
        }

        // Example: the third category returned sets its number macro to 3 and leaves
        // categoryNumber at 4.
        this.categoryNumber++;

        return next;
    }
}
