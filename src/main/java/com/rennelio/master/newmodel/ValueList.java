/*
 * Keeps named lists of serializable values that save themselves to disk after each change.
 * getInstance hands out one shared instance per name from a static map, so callers asking for the
 * same name see the same list. Read-only calls pass straight to an ArrayList. Mutating calls
 * update it and then call write, which serializes the whole object through PersistenceUtils into a
 * file in the settings folder. Saves are throttled to one per two seconds, with a Swing timer
 * catching later changes.
 */
package com.rennelio.master.newmodel;

import com.rennelio.ApplicationProperties;
import com.rennelio.files.db.PersistenceUtils;
import com.rennelio.master.newmodel.persistence.PersistenceException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.Timer;

public class ValueList<T extends Serializable> implements List<T>, Serializable
{
    /**
     * Registry keyed by list name; an entry is created on first request and kept for as long as
     * the class is loaded.
     */
    private static final Map<String, ValueList<?>> instances = new HashMap<String, ValueList<?>>();
    private List<T> underlyingList;
    private String name;
    private static final long serialVersionUID = 7065965963052592528L;
    private static final Logger logger = Logger.getLogger(ValueList.class.getName());
    /**
     * Time in milliseconds of the last save; it starts at 0, so the first write saves at once.
     */
    private long lastRunTime;
    /**
     * One-shot timer for a deferred save, null when none is scheduled, so a burst of changes sets
     * up only one timer; transient so it is not serialized with the list.
     */
    private transient Timer pendingWrite;

    private ValueList()
    {
    }

    private ValueList(String name)
    {
        underlyingList = new ArrayList<T>();
        this.name = name;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Serializable> ValueList<T> getInstance(String name)
    {
        // The cast is unchecked: once a name exists, its instance is returned for whatever T the
        // caller asks for.
        ValueList<T> valueList = (ValueList<T>) instances.get(name);
        if (null == valueList)
        {
            valueList = new ValueList<>(name);
            instances.put(name, valueList);
        }
        return valueList;
    }

    @Override
    public boolean equals(Object o)
    {
        // Equality and hash come from the wrapped list, so a ValueList equals any List holding the
        // same elements in the same order.
        return underlyingList.equals(o);
    }

    @Override
    public int hashCode()
    {
        return underlyingList.hashCode();
    }

    @Override
    public int size()
    {
        return underlyingList.size();
    }

    @Override
    public boolean isEmpty()
    {
        return underlyingList.isEmpty();
    }

    @Override
    public boolean contains(Object o)
    {
        return underlyingList.contains(o);
    }

    @Override
    public Object[] toArray()
    {
        return underlyingList.toArray();
    }

    @Override
    public <T> T[] toArray(T[] array)
    {
        return underlyingList.toArray(array);
    }

    @Override
    public boolean add(T o)
    {
        // contains is checked first, so adding "a" to [a, b] returns false and leaves the list
        // unchanged; write still runs.
        boolean b = !underlyingList.contains(o) && underlyingList.add(o);
        write();
        return b;
    }

    @Override
    public boolean remove(Object o)
    {
        boolean b = underlyingList.remove(o);
        write();
        return b;
    }

    @Override
    public boolean containsAll(Collection<?> c)
    {
        return underlyingList.containsAll(c);
    }

    @Override
    public boolean addAll(Collection<? extends T> c)
    {
        // Removing c's elements first and then re-adding them moves values already present to the
        // end, in c's order: [a, b, c] plus [a, d] becomes [b, c, a, d].
        removeAll(c);
        boolean b = false;
        for (T t : c)
        {
            b |= add(t);
        }
        write();
        return b;
    }

    @Override
    public boolean removeAll(Collection<?> c)
    {
        // Keeps a list passed to its own removeAll from emptying itself.
        if (c == this)
            return false;
        boolean b = underlyingList.removeAll(c);
        write();
        return b;
    }

    @Override
    public boolean retainAll(Collection<?> c)
    {
        boolean b = underlyingList.retainAll(c);
        write();
        return b;
    }

    @Override
    public void clear()
    {
        underlyingList.clear();
        write();
    }

    @Override
    public Iterator<T> iterator()
    {
        return underlyingList.iterator();
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> c)
    {
        // Each element is inserted at the same index, so they end up reversed: inserting [x, y] at
        // 0 into [a] gives [y, x, a]. Values already present are skipped by add.
        for (T t : c)
        {
            add(index, t);
        }
        write();
        return true;
    }

    @Override
    public T get(int index)
    {
        return underlyingList.get(index);
    }

    @Override
    public T set(int index, T element)
    {
        T t = underlyingList.set(index, element);
        write();
        return t;
    }

    @Override
    public void add(int index, T element)
    {
        if (!contains(element)) underlyingList.add(index, element);
        write();
    }

    @Override
    public T remove(int index)
    {
        T t = underlyingList.remove(index);
        write();
        return t;
    }

    @Override
    public int indexOf(Object o)
    {
        return underlyingList.indexOf(o);
    }

    @Override
    public int lastIndexOf(Object o)
    {
        return underlyingList.lastIndexOf(o);
    }

    @Override
    public ListIterator<T> listIterator()
    {
        return underlyingList.listIterator();
    }

    @Override
    public ListIterator<T> listIterator(int index)
    {
        return underlyingList.listIterator(index);
    }

    @Override
    public List<T> subList(int fromIndex, int toIndex)
    {
        return underlyingList.subList(fromIndex, toIndex);
    }

    public void write()
    {
        // Saves at most once every two seconds; a change within them is saved when they are over
        if (System.currentTimeMillis() > 2000 + lastRunTime)
        {
            File file = getFileToSave();
            try
            {
                PersistenceUtils.write(file, this);
            }
            catch (PersistenceException e)
            {
                // A failed save is only logged. lastRunTime still advances, so changes in the next
                // two seconds wait for the timer.
                logger.warning(e.toString());
                e.printStackTrace();
            }
            lastRunTime = System.currentTimeMillis();
        }
        else if (null == pendingWrite)
        {
            // The delay is the time left in the window plus 1 ms. If the last save was at 10000
            // and it is now 10500, the delay is 1501, so the timer fires at 12001, when the first
            // branch's test passes.
            pendingWrite = new Timer((int) (2001 + lastRunTime - System.currentTimeMillis()), new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // Cleared before calling write, so a later deferral can create a new timer;
                    // the callback runs on the Swing event dispatch thread.
                    pendingWrite = null;
                    write();
                }
            });
            pendingWrite.setRepeats(false);
            pendingWrite.start();
        }
    }

    public void read() throws PersistenceException
    {
    }

    private File getFileToSave()
    {
        String userPath = ApplicationProperties.getRenneLioSettingsPath();
        // The file path comes only from the name, so each distinct name gets its own .imi file in
        // the settings folder.
        return new File(userPath + File.separator + name + ".imi");
    }
}
