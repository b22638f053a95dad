/*
 * Builds heading filters from narratives; the category filter keeps only headings used by
 * narratives whose category has the given name at the given level.
 */
package com.rennelio.reports.generators.iter;

import com.rennelio.master.newmodel.Heading;
import com.rennelio.master.newmodel.Nardoc;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class HeadingFilters {

    private HeadingFilters() {
    }

    public static Filter<Heading> categoryFilter(Collection<Nardoc> nardocs,
                                                 String levelName, int levelNumber) {
        return new CategoryFilter(nardocs, levelName, levelNumber);
    }

    private static class CategoryFilter implements Filter<Heading> {

        private final Set<Heading> allowedHeadings = new HashSet<>();

        /**
         * Collects the allowed headings once, up front, so retain is a set lookup; a heading used
         * by several matching narratives is stored once.
         */
        CategoryFilter(Collection<Nardoc> nardocs, String levelName, int levelNumber) {
            for (Nardoc nardoc : nardocs) {
                String nardocLevelName = nardoc.getCategory().getLevelName(levelNumber);
                if (nardocLevelName.equals(levelName)) {
                    this.allowedHeadings.add(nardoc.getHeading());
                }
            }
        }

        @Override
        public boolean retain(Heading item) {
            return this.allowedHeadings.contains(item);
        }
    }
}
