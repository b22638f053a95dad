/*
 * A Collection wrapper that delegates every operation to a wrapped collection and serializes only
 * the elements that are Serializable. The stream holds the wrapped collection's class name, then a
 * marker and an object for each kept element, then an end marker. Reading rebuilds the collection
 * from that class name and re-adds the elements in order.
 */
package com.rennelio.structures;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

public class OptionallySerializableCollection<T> implements Externalizable, Collection<T> {
    /**
     * Markers in the stream: each kept element is preceded by ANOTHER_ENTRY, and END_OF_LIST ends
     * the sequence.
     */
    private enum SerializeCode implements Serializable {
        END_OF_LIST, ANOTHER_ENTRY
    }

    private static final long serialVersionUID = -245741191361384407L;

    /**
     * Null after the no-argument constructor until readExternal assigns it. Any collection call
     * made before then throws a NullPointerException.
     */
    private volatile Collection<T> underlying;


    /**
     * Required by Externalizable, which creates the instance before calling readExternal.
     */
    public OptionallySerializableCollection() {
    }

    public OptionallySerializableCollection(final Collection<T> underlying) {
        this.underlying = underlying;
    }


    private Collection<T> getUnderlying() {
        return underlying;
    }

    public int size() {
        return getUnderlying().size();
    }

    public boolean isEmpty() {
        return getUnderlying().isEmpty();
    }

    public boolean contains(final Object o) {
        return getUnderlying().contains(o);
    }

    public Iterator<T> iterator() {
        return getUnderlying().iterator();
    }

    public Object[] toArray() {
        return getUnderlying().toArray();
    }

    public <T> T[] toArray(final T[] ts) {
        return getUnderlying().toArray(ts);
    }

    public boolean add(final T o) {
        return getUnderlying().add(o);
    }

    public boolean remove(final Object o) {
        return getUnderlying().remove(o);
    }

    public boolean containsAll(final Collection<?> objects) {
        return getUnderlying().containsAll(objects);
    }

    public boolean addAll(final Collection<? extends T> ts) {
        return getUnderlying().addAll(ts);
    }

    public boolean removeAll(final Collection<?> objects) {
        return getUnderlying().removeAll(objects);
    }

    public boolean retainAll(final Collection<?> objects) {
        return getUnderlying().retainAll(objects);
    }

    public void clear() {
        getUnderlying().clear();
    }

    @Override
    public boolean equals(final Object obj) {
        return getUnderlying().equals(obj);
    }

    @Override
    public int hashCode() {
        return getUnderlying().hashCode();
    }


    /**
     * Example: a list holding a String, then a Thread, then an Integer writes the class name,
     * ANOTHER_ENTRY, the String, ANOTHER_ENTRY, the Integer and END_OF_LIST. The Thread is left
     * out.
     */
    public void writeExternal(final ObjectOutput out) throws IOException {
        final String className = getUnderlying().getClass().getName();

        out.writeObject(className);

        // Elements that are not serializable are silently skipped
        for (final T element : OptionallySerializableCollection.this) {
            if (element instanceof Serializable) {
                out.writeObject(SerializeCode.ANOTHER_ENTRY);
                out.writeObject(element);
            }
        }

        out.writeObject(SerializeCode.END_OF_LIST);
    }

    public void readExternal(final ObjectInput in) throws IOException, ClassNotFoundException {
        final String className = (String) in.readObject();

        try {
            // Creates the recorded class through its public no-argument constructor. Any failure,
            // such as a missing class or an absent constructor, is rethrown as a
            // ClassNotFoundException carrying only the message.
            underlying = ((Class<? extends Collection<T>>) Class.forName(className)).newInstance();
        } catch (final Exception e) {
            throw new ClassNotFoundException(e.getMessage());
        }

        SerializeCode code;
        // Markers are read until END_OF_LIST. Each element is added through add, so the order is
        // kept only if the recreated collection keeps insertion order.
        do {
            code = (SerializeCode) in.readObject();

            if (code == SerializeCode.ANOTHER_ENTRY) {
                add((T) in.readObject());
            }
        } while (code != SerializeCode.END_OF_LIST);
    }
}
