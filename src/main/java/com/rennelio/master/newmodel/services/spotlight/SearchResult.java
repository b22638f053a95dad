/*
 * Pairs the set of ids a spotlight search matched with the time the search took.
 */
package com.rennelio.master.newmodel.services.spotlight;

import java.util.Collections;
import java.util.Set;

/**
 * Result returned by properly executing a spotlight search
 * 
 */
public class SearchResult {

	/**
	 * Shared result with an empty id set and zero search time.
	 */
	public static final SearchResult NULL = new SearchResult(Collections.<Long> emptySet(), 0.0f);

	private final Set<Long> nardocIds;
	private final float searchTime;

	public SearchResult(Set<Long> nardocIds, float searchTime) {
		// The set is stored as passed, so getNardocIds returns that same instance.
		this.nardocIds = nardocIds;
		this.searchTime = searchTime;
	}

	public Set<Long> getNardocIds() {
		return nardocIds;
	}

	public float getSearchTime() {
		return searchTime;
	}
}
