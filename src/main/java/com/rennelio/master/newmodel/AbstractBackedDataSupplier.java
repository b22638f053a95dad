/*
 * Wraps another supplier's map in a BackedMap with the given backer, so every inherited operation
 * acts through that wrapper.
 */
package com.rennelio.master.newmodel;

import com.rennelio.structures.BackedMap;

import java.util.Map;

public class AbstractBackedDataSupplier<K,V> extends AbstractDataSupplier<K, V> {

	private final DataSupplier<K,V> underlying;
	private final BackedMap.Backer<K,V> backer;

	public AbstractBackedDataSupplier(BackedMap.Backer<K, V> backer,
			DataSupplier<K, V> underlying) {
		this.backer = backer;
		this.underlying = underlying;
	}

	@Override
	public Map<K, V> asMap() {
		// A new wrapper is built on each call, over the underlying supplier's current map.
		return new BackedMap<K,V>(this.underlying.asMap(),this.backer);
	}
}
