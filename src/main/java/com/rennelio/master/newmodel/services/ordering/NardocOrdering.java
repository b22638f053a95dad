package com.rennelio.master.newmodel.services.ordering;

import com.rennelio.master.newmodel.Categorizable;
import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.NardocDatabaseWatcher;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Ordering of Nardocs and Categories.
 * All methods return comparators, which can be applied to Nardocs/Categories.
 */
public interface NardocOrdering extends NardocDatabaseWatcher, Serializable {
	/**
	 * @return Comparator that can be applied to all <b>Category</b>s that share the same, specified parent.
	 */
	Comparator<Category> getCategoryComparator(final Category parent);

	/**
	 * @return Comparator that can be applied to all <b>Nardoc</b>s that share the same, specified parent.
	 */
	Comparator<Nardoc> getNardocComparator(final Category parent);

	/**
	 * @return Comparator that can be applied to all objects inside a specified parent
	 */
	Comparator<Categorizable> getHybridComparator(final Category parent);

	/**
	 * @return Comparator that can be applied to any categorizable items, e.g. Categories and Nardocs.
	 */
	Comparator<Categorizable> getTreeComparator();
}
