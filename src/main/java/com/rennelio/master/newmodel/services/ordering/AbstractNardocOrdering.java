/*
 * Shared base for NardocOrdering implementations that builds two Categorizable comparators on top
 * of the subclass's getNardocComparator and getCategoryComparator. The hybrid comparator sorts the
 * direct content of one parent category, placing categories ahead of nardocs. The tree comparator
 * orders items across a whole category tree: ancestors before descendants, a category before the
 * nardocs it holds, and separate branches by the category comparator of their greatest common
 * parent.
 */
package com.rennelio.master.newmodel.services.ordering;

import com.rennelio.master.newmodel.Categorizable;
import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.NardocDatabaseWatcherAdapter;

import java.util.Comparator;

abstract public class AbstractNardocOrdering extends NardocDatabaseWatcherAdapter
		implements NardocOrdering {

	@Override
	public Comparator<Categorizable> getHybridComparator(final Category parent) {

		// Both comparators are fetched once per call, so they are bound to this parent for the
		// returned comparator's whole life.
		final Comparator<Nardoc> nardocComparator = getNardocComparator(parent);
		final Comparator<Category> categoryComparator = getCategoryComparator(parent);
		return new Comparator<Categorizable>() {

			@Override
			public int compare(Categorizable o1, Categorizable o2) {
				// categories come before nardocs
				if (o1 instanceof Nardoc && o2 instanceof Category) {
					// A positive result puts the nardoc after the category.
					return 1;
				}
				if (o1 instanceof Category && o2 instanceof Nardoc) {
					return -1;
				}
				if (o1 instanceof Nardoc && o2 instanceof Nardoc) {
					// Two nardocs fall back to the subclass's ordering for this parent.
					return nardocComparator.compare((Nardoc) o1, (Nardoc) o2);
				}
				if (o2 instanceof Category && o2 instanceof Category) {
					return categoryComparator.compare((Category) o1,
							(Category) o2);
				}
				throw new UnsupportedOperationException();

			}

		};
	}

	@Override
	public Comparator<Categorizable> getTreeComparator() {
		return new Comparator<Categorizable>() {

			@Override
			public int compare(Categorizable o1, Categorizable o2) {

				// Each item is placed by its own category; for a nardoc that is the category it
				// belongs to.
				Category cat1 = o1.getCategory();
				Category cat2 = o2.getCategory();
				if ((o1 instanceof Nardoc) && (o2 instanceof Nardoc)) {
					Nardoc n1 = (Nardoc) o1;
					Nardoc n2 = (Nardoc) o2;
					if (cat1.equals(cat2)) {
						// Nardocs in the same category sort by caption.
						return n1.getCaption().compareTo(n2.getCaption());
					}
				} else if ((o1 instanceof Category) && (o2 instanceof Nardoc)) {
					if (cat1.equals(cat2)) {
						// An item of type Category comes before a nardoc whose category equals its
						// own.
						return -1;
					}

				} else if ((o1 instanceof Nardoc) && (o2 instanceof Category)) {

					if (cat1.equals(cat2)) {
						return 1;
					}

				}
				// Anything left in the same category ties.
				if (cat1.equals(cat2)) {
					return 0;
				}
				// An ancestor category sorts before everything beneath it.
				if (cat1.isAncestorOf(cat2)) {
					return -1;
				}
				if (cat2.isAncestorOf(cat1)) {
					return 1;
				}
				// compare the two branches just below the greatest common parent
				Category commonParent = cat1.getGreatestCommonParent(cat2);

				// getAncestors() is indexed by level, so the branch of each item just below the
				// common parent is at index level + 1; a common parent at level 1 gives index 2.
				int commonParentLevel = commonParent.getLevel();
				int childLevel = commonParentLevel + 1;
				Category childCat1 = cat1.getAncestors()[childLevel];
				Category childCat2 = cat2.getAncestors()[childLevel];

				// The two branches are ordered by the category comparator of their common parent,
				// so sibling order matches the hybrid comparator's order for that parent.
				return getCategoryComparator(commonParent).compare(childCat1,
						childCat2);

			}
		};
	}
}
