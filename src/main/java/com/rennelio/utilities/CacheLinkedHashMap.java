package com.rennelio.utilities;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Bounded cache that drops its oldest inserted entry once it holds more than
 * MAX_ENTRIES entries.
 */
public class CacheLinkedHashMap extends LinkedHashMap<String, String> {

	private static final int MAX_ENTRIES = 3000;
	private static final long serialVersionUID = -7699816739263687793L;

	public CacheLinkedHashMap() {
		super(2000);

	}

	@Override
	public boolean removeEldestEntry(Map.Entry<String, String> eldest) {
		return size() > MAX_ENTRIES;
	}

}
