/*
 * Hands out comparators for ordering the categories and Nardocs beneath a parent category, chosen
 * per NardocType; implementations also act as InspectionWatchers and must be serializable.
 */
package com.rennelio.master.newmodel.services.ordering;

import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.InspectionWatcher;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.NardocType;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Aware of which type of Nardoc's are being inspected.
 */
public interface InspectionOrdering extends InspectionWatcher, Serializable {

	/**
	 * Orders categories under parent for the given nardocType.
	 */
	Comparator<Category> getCategoryComparator(final Category parent, final NardocType nardocType);

	/**
	 * Orders Nardocs under parent for the given nardocType.
	 */
	Comparator<Nardoc> getNardocComparator(final Category parent, final NardocType nardocType);
}
