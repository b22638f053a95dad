/*
 * Holds factory methods for category filters; the only one shown returns a filter that keeps every
 * category, whatever level number it is given.
 */
package com.rennelio.reports.generators.iter;

import com.rennelio.master.newmodel.Category;

public class CategoryFilters {

    private CategoryFilters() {
    }

    public static Filter<Category> categoryFilter(int levelNumber) {

        return new Filter<Category>() {

            @Override
            public boolean retain(Category item) {
                return true;
            }
        };
    }
}
