/*
 * Stand-in for the outside object-persistence library com.ctreesoft.nobject (Nobject):
 * a small working replacement written from this program's calls.
 */
package com.ctreesoft.nobject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stored form of one object: its class name and its named scalars, lists
 * and hashes. An object value is stored as a reference; the runtime writes the
 * referenced object once per file.
 */
public class Nobject {

    final String className;
    final LinkedHashMap<String, Object> scalars = new LinkedHashMap<String, Object>();
    final LinkedHashMap<String, List<Object>> lists = new LinkedHashMap<String, List<Object>>();
    final LinkedHashMap<String, LinkedHashMap<String, Object>> hashes =
            new LinkedHashMap<String, LinkedHashMap<String, Object>>();

    private final NobjectRuntime.GraphWriter writer;
    private final NobjectRuntime.GraphReader reader;

    Nobject(String className, NobjectRuntime.GraphWriter writer, NobjectRuntime.GraphReader reader) {
        this.className = className;
        this.writer = writer;
        this.reader = reader;
    }

    public void addScalar(String name, String value) {
        scalars.put(name, value);
    }

    /** Same as {@link #addScalar(String, String)}; the flags do not change what is stored. */
    public void addScalar(String name, String value, boolean flag1, boolean flag2) {
        scalars.put(name, value);
    }

    public void addScalar(String name, int value) {
        scalars.put(name, Integer.valueOf(value));
    }

    /** Kept as its own overload so that 64-bit values are stored exactly. */
    public void addScalar(String name, long value) {
        scalars.put(name, Long.valueOf(value));
    }

    public void addScalar(String name, double value) {
        scalars.put(name, Double.valueOf(value));
    }

    public void addScalar(String name, Mutamorphable value) {
        scalars.put(name, ref(value));
    }

    public void addList(String name, Mutamorphable value) {
        list(name).add(ref(value));
    }

    public void addList(String name, String value) {
        list(name).add(value);
    }

    public void addList(String name, long value) {
        list(name).add(Long.valueOf(value));
    }

    public void addHash(String hashName, String key, Mutamorphable value) {
        LinkedHashMap<String, Object> hash = hashes.get(hashName);
        if (hash == null) {
            hash = new LinkedHashMap<String, Object>();
            hashes.put(hashName, hash);
        }
        hash.put(key, ref(value));
    }

    /** Returns the named scalar, or null when it was never added. */
    public Data getScalarByName(String name) {
        if (!scalars.containsKey(name)) {
            return null;
        }
        return new Data(scalars.get(name), reader);
    }

    /** Returns the named String scalar, or null when absent or null. */
    public String getScalarByNameStringValue(String name) {
        Data data = getScalarByName(name);
        return data == null ? null : data.getStringValue();
    }

    public int getScalarByNameIntValue(String name) {
        return present(name).getIntValue();
    }

    public long getScalarByNameLongValue(String name) {
        return present(name).getLongValue();
    }

    public double getScalarByNameDoubleValue(String name) {
        return present(name).getDoubleValue();
    }

    /** Returns the named list in insertion order, or null when nothing was added. */
    public ArrayList<Data> getListByName(String name) {
        List<Object> values = lists.get(name);
        if (values == null) {
            return null;
        }
        ArrayList<Data> result = new ArrayList<Data>(values.size());
        for (Object value : values) {
            result.add(new Data(value, reader));
        }
        return result;
    }

    /** Returns the named hash (String to Data), or null when nothing was added. */
    public HashMap getHashByName(String name) {
        LinkedHashMap<String, Object> hash = hashes.get(name);
        if (hash == null) {
            return null;
        }
        HashMap<String, Data> result = new HashMap<String, Data>();
        for (Map.Entry<String, Object> entry : hash.entrySet()) {
            result.put(entry.getKey(), new Data(entry.getValue(), reader));
        }
        return result;
    }

    private Data present(String name) {
        Data data = getScalarByName(name);
        if (data == null) {
            throw new IllegalArgumentException("no scalar named " + name);
        }
        return data;
    }

    private List<Object> list(String name) {
        List<Object> values = lists.get(name);
        if (values == null) {
            values = new ArrayList<Object>();
            lists.put(name, values);
        }
        return values;
    }

    private Object ref(Mutamorphable value) {
        if (value == null) {
            return null;
        }
        if (writer == null) {
            throw new IllegalStateException("this Nobject is being read, not written");
        }
        return writer.ref(value);
    }
}
