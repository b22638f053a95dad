/*
 * Generic factory contract that builds a T from string arguments.
 */
package com.rennelio.patterns;

public interface DataFactory<T> {
  public T create(String ... args);
}
