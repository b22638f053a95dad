/*
 * A Map view over another map in which each change must first be approved by a Backer callback.
 * Reads go straight to the underlying map. put and remove ask the backer first and change the
 * underlying map only when it returns true. The key set and entry set are BackedSets whose
 * removals are routed through the same backer.
 */
package com.rennelio.structures;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

public class BackedMap<K, V> implements Map<K, V> {
    /**
     * Returning true lets the change reach the underlying map. Returning false leaves that map as
     * it was.
     */
    public interface Backer<K, V> {
        boolean put(K key, V value);

        boolean remove(K key);
    }

    private final Map<K, V> underlying;
    private final Backer<K, V> backer;

    public BackedMap(Map<K, V> underlying, Backer<K, V> backer) {
        this.underlying = underlying;
        this.backer = backer;
    }

    public int size() {
        return underlying.size();
    }

    public boolean isEmpty() {
        return underlying.isEmpty();
    }

    public boolean containsKey(Object key) {
        return underlying.containsKey(key);
    }

    public boolean containsValue(Object value) {
        return underlying.containsValue(value);
    }

    public V get(Object key) {
        return underlying.get(key);
    }

    /**
     * When the backer refuses, the map is unchanged and the value just passed in is returned, not
     * the previous mapping.
     */
    public V put(K key, V value) {
        return backer.put(key, value) ? underlying.put(key, value) : value;
    }

    public V remove(Object key) {
        // The unchecked cast means a key of the wrong type reaches the backer as it is. The
        // Boolean is unboxed in the test below.
        Boolean remove = backer.remove((K) key);

        return remove ? underlying.remove(key) : null;
    }

    /**
     * Each entry goes through put, so the backer can accept some keys and refuse others.
     */
    public void putAll(Map<? extends K, ? extends V> t) {
        for (K key : t.keySet()) {
            put(key, t.get(key));
        }
    }

    /**
     * The backer is told about every key whatever it returns, and the underlying map is then
     * cleared regardless.
     */
    public void clear() {
        for (K key : keySet()) {
            backer.remove(key);
        }

        underlying.clear();
    }

    /**
     * Adding through the key set always throws, because a key has no value to store. Removal is
     * passed to the backer.
     */
    public Set<K> keySet() {
        return new BackedSet<K>(underlying.keySet(), new BackedCollection.Backer<K>() {
            public boolean add(K item) {
                throw new UnsupportedOperationException();
            }

            public boolean delete(K item) {
                return backer.remove(item);
            }
        });
    }

    /**
     * Values are read-only, so the backer cannot be bypassed through this view.
     */
    public Collection<V> values() {
        return Collections.unmodifiableCollection(underlying.values());
    }

    /**
     * Entries added or removed through this set are passed to the backer by their key and value.
     */
    public Set<Entry<K, V>> entrySet() {
        return new BackedSet<Entry<K, V>>(underlying.entrySet(), new BackedCollection.Backer<Entry<K, V>>() {
            public boolean add(Entry<K, V> item) {
                return backer.put(item.getKey(), item.getValue());
            }

            public boolean delete(Entry<K, V> item) {
                return backer.remove(item.getKey());
            }
        });
    }

    /**
     * equals and hashCode use the underlying map, so this map compares equal to a plain map with
     * the same entries.
     */
    @Override
    public boolean equals(Object o) {
        return underlying.equals(o);
    }

    @Override
    public int hashCode() {
        return underlying.hashCode();
    }

    @Override
    public String toString() {
        return underlying.toString();
    }
}
