package com.jalnetix.util;

import java.util.AbstractMap;

/**
 * A mutable map entry, equal to any map entry with the same key and value.
 */
public class DefaultMapEntry<K, V> extends AbstractMap.SimpleEntry<K, V>
{
  public DefaultMapEntry(K aKey, V aValue)
  {
    super(aKey, aValue);
  }
}
