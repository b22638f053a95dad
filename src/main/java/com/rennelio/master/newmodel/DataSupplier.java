/*
 * A serializable, keyed source of values. It can be read as a Dictionary or a Map, asked whether
 * it holds given keys, combined with other suppliers, and fed new pairs.
 */
package com.rennelio.master.newmodel;

import java.io.Serializable;
import java.util.Collection;
import java.util.Dictionary;
import java.util.Map;

public interface DataSupplier<K,V> extends Serializable{

    V supply(K key);

    Dictionary<K,V> asDictionary();

    Map<K,V> asMap();

    boolean canSupply(K... key);

    boolean canSupply(Collection<K> keys);

    void add(DataSupplier<K,V> other);

    void remove(DataSupplier<K,V> other);

    void supplyWith(K key, V value);
    
}
