/*
 * Builds supplier operations on whatever map asMap returns, leaving subclasses to provide that
 * map. Writes, reads, removal, equality, hashing and printing all call asMap each time, so they
 * see the map's current content.
 */
package com.rennelio.master.newmodel;

import com.rennelio.structures.MapToDictionaryAdapter;

import java.util.Arrays;
import java.util.Collection;
import java.util.Dictionary;
import java.util.Map;

public abstract class AbstractDataSupplier<K,V> implements DataSupplier<K,V> {
	
	private static final long serialVersionUID = 6257572712511810694L;

	public final void add(DataSupplier<K,V> that) {
		asMap().putAll(that.asMap());
	}

	public final void remove(DataSupplier<K,V> that) {
		// Removing its own keys is done by clearing, which avoids changing a map while iterating
		// its key set.
		if(this == that) {
			asMap().clear();
		} else {
			Map<K,V> map = asMap();
			for(K key: that.asMap().keySet()) {
				map.remove(key);
			}
		}
	}

	public final void supplyWith(K key, V value) {
		asMap().put(key, value);
	}

	public final V supply(K key) {
		return asMap().get(key);
	}

	public final Dictionary<K,V> asDictionary() {
		return new MapToDictionaryAdapter<K, V>(this.asMap());
	}
	
	public final boolean canSupply(K...keys) {
		return canSupply(Arrays.asList(keys));
	}

	/**
	 * A key mapped to null counts as missing, and an empty collection returns true.
	 */
	public boolean canSupply(Collection<K> keys) {
		for (K key : keys) {
			if (supply(key) == null) {
				return false;
			}
		}
		return true;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if ((o == null) || !(o instanceof DataSupplier)) {
			return false;
		}
		DataSupplier that = (DataSupplier) o;
		// Equality and hashCode both rest on map contents, so this supplier equals any
		// DataSupplier with an equal map, whatever its class.
		if(!asMap().equals(that.asMap())) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		return asMap().hashCode();
	}

	@Override
	public String toString() {
		return asMap().toString();
	}
	
	
}
