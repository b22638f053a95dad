/*
 * Walks an inspection's narrative categories in name order. As each category is handed out, it
 * publishes the category's three level names and a running number per level to the shared
 * MacroValueSupplier. The category list is fixed in the constructor: when the supplier already
 * holds a heading name, only categories of narratives under that heading are used, otherwise every
 * narrative category. hasNextImpl and nextImpl are the hooks overridden from
 * WithColumnSupportIterator.
 */
package com.rennelio.reports.generators.iter;

import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.Inspection;
import com.rennelio.master.newmodel.Macro;
import com.rennelio.master.newmodel.MacroValue;
import com.rennelio.master.newmodel.MacroValueSupplier;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.NardocType;
import com.rennelio.reports.CategoryComparator;
import com.rennelio.reports.generators.HTMLNardocBodyVisitor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

public class GenericCategoryIterator extends WithColumnSupportIterator<Category> {

    private final Iterator<Category> underlying;

    /**
     * Read once for the heading name at construction, then written with category names and numbers
     * on every nextImpl call.
     */
    private final MacroValueSupplier supplier;

    /**
     * Level-1 running number starts at 0 so the first category gets 1; the level-2 and level-3
     * counters restart at 0 whenever a higher level changes.
     */
    private volatile int categoryNumber1 = 0;

    private volatile int categoryNumber2 = 0;

    private volatile int categoryNumber3 = 0;

    /**
     * Level names of the category returned last, used to decide which counters advance; null
     * before the first call and after a higher level changes.
     */
    private volatile String previousCategory1;

    private volatile String previousCategory2;

    private volatile String previousCategory3;

    private final static CategoryComparator COMPARATOR_BY_NAME
            = new CategoryComparator();

    public GenericCategoryIterator(HTMLNardocBodyVisitor bodyVisitor,
                                   int columnCount, Inspection inspection,
                                   MacroValueSupplier supplier) {
        super(columnCount, bodyVisitor);

        this.supplier = supplier;

        Collection<Category> categories = getCategories(inspection,
                supplier);
        this.underlying = categories.iterator();
    }

    /**
     * A HashSet drops categories shared by several narratives under the heading, and sort then
     * gives a name order.
     */
    private static Collection<Category> getCategories(final Inspection inspection, final MacroValueSupplier supplier) {
        if (supplier.canSupply(Macro.HEADING_NAME)) {
            String heading = supplier.supply(Macro.HEADING_NAME).toHTML();
            Collection<Category> categories = new HashSet<>();
            for (Nardoc nardoc : inspection.getNarratives()) {
                // The macro's HTML form is compared with the narrative heading's raw name.
                if (heading.equals(nardoc.getHeading().getName())) {
                    Category category = nardoc.getCategory();
                    categories.add(category);
                }
            }
            return sort(categories);
        } else {
            return sort(inspection.getAllCategories(NardocType.NARRATIVE));
        }
    }

    /**
     * Sorts a new list, so the input collection keeps its order.
     */
    private static Collection<Category> sort(Collection<Category> categories) {
        ArrayList<Category> list = new ArrayList<Category>(categories);
        Collections.sort(list, COMPARATOR_BY_NAME);
        return list;
    }

    @Override
    public boolean hasNextImpl() {
        return this.underlying.hasNext();
    }

    @Override
    public Category nextImpl() {
        // The list iterator throws NoSuchElementException when exhausted, so hasNextImpl must be
        // checked first.
        Category next = this.underlying.next();

        this.supplier.supplyWith(Macro.CATEGORY1_NAME, new MacroValue.Text(next.getLevelName(0)));
        this.supplier.supplyWith(Macro.CATEGORY2_NAME, new MacroValue.Text(next.getLevelName(1)));
        this.supplier.supplyWith(Macro.CATEGORY3_NAME, new MacroValue.Text(next.getLevelName(2)));

        // A counter advances when its level name differs from the previous one, and String.valueOf
        // turns a null previous into the text "null". For example, with plain names A/x/p, A/x/q,
        // A/y/p, B/y/p the numbers are 1.1.1, 1.1.2, 1.2.1, 2.1.1: x to y bumps level 2 and resets
        // level 3, and A to B bumps level 1 and resets both lower levels.
        if (this.supplier.canSupply(Macro.CATEGORY1_NAME)) {
            String cat1Name = this.supplier.supply(Macro.CATEGORY1_NAME).toHTML();
            if (!cat1Name.equals(String.valueOf(this.previousCategory1))) {
                this.categoryNumber1++;
                this.categoryNumber2 = 0;
                this.categoryNumber3 = 0;
                this.previousCategory2 = null;
                this.previousCategory3 = null;
            }
        }
        if (this.supplier.canSupply(Macro.CATEGORY2_NAME)) {
            String cat2Name = this.supplier.supply(Macro.CATEGORY2_NAME).toHTML();
            if (!cat2Name.equals(String.valueOf(this.previousCategory2))) {
                this.categoryNumber2++;
                this.categoryNumber3 = 0;
                this.previousCategory3 = null;
            }
        }
        if (this.supplier.canSupply(Macro.CATEGORY3_NAME)) {
            String cat3Name = this.supplier.supply(Macro.CATEGORY3_NAME).toHTML();
            if (!cat3Name.equals(String.valueOf(this.previousCategory3))) {
                this.categoryNumber3++;
            }
        }
        // Recorded only after the checks, so each comparison sees the previous category rather
        // than the current one.
        this.previousCategory1 = next.getLevelName(0);
        this.previousCategory2 = next.getLevelName(1);
        this.previousCategory3 = next.getLevelName(2);

        // Published after all three counters settle, so a reset made at a higher level shows in
        // the same call.
        this.supplier.supplyWith(Macro.CATEGORY1_NUMBER, new MacroValue.Integer(this.categoryNumber1));
        this.supplier.supplyWith(Macro.CATEGORY2_NUMBER, new MacroValue.Integer(this.categoryNumber2));
        this.supplier.supplyWith(Macro.CATEGORY3_NUMBER, new MacroValue.Integer(this.categoryNumber3));

        return next;
    }
}
