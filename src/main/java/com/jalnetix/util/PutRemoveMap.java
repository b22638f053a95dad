/*
 * Stores key-value pairs as entries in a hash set and finds a key by scanning that set. As a
 * result, put, remove and the inherited get each walk the entries one by one. The entry-set view
 * writes through put and remove. Its iterator walks a copy of the entries, so removing through the
 * iterator can change the backing set while the walk goes on.
 */
package com.jalnetix.util;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PutRemoveMap<K, V> extends AbstractMap<K, V> implements Map<K, V>
{
  /**
   * Backing store for every mapping; size and isEmpty read it directly, and the entry-set view's
   * size does too.
   */
  protected Set<Map.Entry<K, V>> fEntrySet = new HashSet<Map.Entry<K, V>>();

  public PutRemoveMap()
  {
  }
  
  public PutRemoveMap(Map<K, V> aMap)
  {
    // The inherited putAll calls put once per entry of the given map, so each key goes through the
    // same scan-and-replace path.
    putAll(aMap);
  }

  public V put(K aKey, V aValue)
  {
    // The inherited get scans the entry-set view defined below; a null result sends the call to
    // the add branch.
    V oldValue = get(aKey);
    // first check if the element with this key is found within the entry set
    if (oldValue != null)
    {
      for (Map.Entry<K, V> e : fEntrySet)
      {
        // The matching entry's value is replaced in place, so the set keeps a single entry for
        // this key.
        if (e.getKey().equals(aKey))
        {
          // iterate through the entry set to find the matching key and update its value
          if (e.getKey().equals(aKey))
            e.setValue(aValue);

          // Only one entry can match the key, so the scan stops at the first one.
          break;
        }
      }
    }

    // otherwise add the new entry to the entry set
    else
      fEntrySet.add(new DefaultMapEntry<K, V>(aKey, aValue));

    // Returns the previous value, or null when the add branch ran.
    return oldValue;
  }

  public V remove(Object aKey)
  {
    // Walks the live set, not a copy, so the entry is dropped through iterator.remove to keep the
    // walk valid.
    Iterator<Map.Entry<K, V>> iterator = fEntrySet.iterator();

    while (iterator.hasNext())
    {
      Map.Entry<K, V> entry = iterator.next();

      if (entry.getKey().equals(aKey))
      {
        V oldValue = entry.getValue();
        iterator.remove();
        return oldValue;
      }
    }

    // A key with no entry leaves the set unchanged and yields null.
    return null;
  }

  public int size()
  {
    return fEntrySet.size();
  }

  public boolean isEmpty()
  {
    return fEntrySet.isEmpty();
  }

  public Set<Map.Entry<K, V>> entrySet()
  {
    return new AbstractSet<Map.Entry<K, V>>() 
    {
      public boolean add(Map.Entry<K, V> aEntry)
      {
        // Routing through put means an entry whose key is already present replaces that key's
        // value instead of adding a second entry.
        V oldValue = put(aEntry.getKey(), aEntry.getValue());
        // a new key has no previous value
        return oldValue == null || !oldValue.equals(aEntry.getValue());
      }

      public Iterator<Map.Entry<K, V>> iterator()
      {
        return new Iterator<Map.Entry<K, V>>() 
        {
          Map.Entry<K, V> fCurrent = null;
          // Iterates a snapshot, so remove() can change fEntrySet through the outer map without
          // breaking this walk.
          Iterator<Map.Entry<K, V>> entrySetIterator = new ArrayList<Map.Entry<K, V>>(fEntrySet).iterator();

          public boolean hasNext()
          {
            return entrySetIterator.hasNext();
          }

          public Map.Entry<K, V> next()
          {
            fCurrent = entrySetIterator.next();
            return fCurrent;
          }

          public void remove() 
          {
            // Removes by key through the outer map; next() must come first, since with fCurrent
            // still null this throws NullPointerException.
            PutRemoveMap.this.remove(fCurrent.getKey());
          }
        };
      }

      public int size()
      {
        return fEntrySet.size();
      } 
    }; 
  }
}
