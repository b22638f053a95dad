/*
 * A Set view whose changes are passed through a backer, as in BackedCollection.
 */
package com.rennelio.structures;

import java.util.Set;

public class BackedSet<T> extends BackedCollection<T> implements Set<T> {
    public BackedSet(Set<T> underlying, BackedCollection.Backer<T> backer) {
        super(underlying, backer);
    }
}
