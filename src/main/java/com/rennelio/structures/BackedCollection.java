package com.rennelio.structures;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * A view of a collection whose changes go through a {@link Backer} first: an
 * element is added to (or removed from) the underlying collection only if the
 * backer accepts the change. Reading goes straight to the underlying
 * collection.
 */
public class BackedCollection<T> implements Collection<T>, Serializable {
    public static interface Backer<T> {
        boolean add(T item);

        boolean delete(T item);
    }

    private final Collection<T> underlying;
    private final Backer<T> backer;

    public BackedCollection(Collection<T> underlying, Backer<T> backer) {
        this.underlying = underlying;
        this.backer = backer;
    }

    public int size() {
        return underlying.size();
    }

    public boolean isEmpty() {
        return underlying.isEmpty();
    }

    public boolean contains(Object o) {
        return underlying.contains(o);
    }

    public boolean containsAll(Collection<?> c) {
        return underlying.containsAll(c);
    }

    public Object[] toArray() {
        return underlying.toArray();
    }

    public <E> E[] toArray(E[] a) {
        return underlying.toArray(a);
    }

    /**
     * Iterates over a snapshot of the underlying collection, so that the
     * backer may change the underlying collection while iterating.
     */
    public Iterator<T> iterator() {
        final Iterator<T> snapshot = new ArrayList<T>(underlying).iterator();
        return new Iterator<T>() {
            private T current;
            private boolean removable;

            public boolean hasNext() {
                return snapshot.hasNext();
            }

            public T next() {
                current = snapshot.next();
                removable = true;
                return current;
            }

            public void remove() {
                if (!removable) {
                    throw new IllegalStateException();
                }
                removable = false;
                if (backer.delete(current)) {
                    underlying.remove(current);
                }
            }
        };
    }

    public boolean add(T item) {
        if (backer.add(item)) {
            underlying.add(item);
            return true;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    public boolean remove(Object o) {
        if (backer.delete((T) o)) {
            underlying.remove(o);
            return true;
        }
        return false;
    }

    public boolean addAll(Collection<? extends T> c) {
        boolean changed = false;
        for (T item : c) {
            changed |= add(item);
        }
        return changed;
    }

    public boolean removeAll(Collection<?> c) {
        boolean changed = false;
        for (Object o : c) {
            changed |= remove(o);
        }
        return changed;
    }

    public boolean retainAll(Collection<?> c) {
        boolean changed = false;
        for (T item : new ArrayList<T>(underlying)) {
            if (!c.contains(item)) {
                changed |= remove(item);
            }
        }
        return changed;
    }

    public void clear() {
        for (T item : new ArrayList<T>(underlying)) {
            remove(item);
        }
    }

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
