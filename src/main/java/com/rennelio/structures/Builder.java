/*
 * Contract for objects that build a value and can be reset.
 */
package com.rennelio.structures;

public interface Builder<T> {
    T build();

    void reset();
}
