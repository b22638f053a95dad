/*
 * Contract for objects that can be told to stop through terminate.
 */
package com.rennelio.patterns;

public interface Terminatable {
  public void terminate();
}
