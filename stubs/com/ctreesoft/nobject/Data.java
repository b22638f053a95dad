/*
 * Stand-in for the outside object-persistence library com.ctreesoft.nobject (Data):
 * a small working replacement written from this program's calls.
 */
package com.ctreesoft.nobject;

/**
 * One value read back from a file: null, a String, a number or a reference to
 * another object of the same file.
 */
public class Data {

    private final Object value;
    private final NobjectRuntime.GraphReader reader;

    Data(Object value, NobjectRuntime.GraphReader reader) {
        this.value = value;
        this.reader = reader;
    }

    /**
     * Returns the referenced object, fully read (its unmutamorph has run),
     * except an ancestor that is still being read in a cycle; null for a
     * stored null.
     */
    public Object resolveReference() {
        if (value == null) {
            return null;
        }
        if (!(value instanceof NobjectRuntime.Ref)) {
            throw new IllegalStateException("not a reference: " + value);
        }
        return reader.resolve(((NobjectRuntime.Ref) value).id);
    }

    /** Returns the String value (null for a stored null). */
    public String getStringValue() {
        if (value == null || value instanceof String) {
            return (String) value;
        }
        if (value instanceof NobjectRuntime.Ref) {
            throw new IllegalStateException("not a string: reference");
        }
        return String.valueOf(value);
    }

    /** Returns the value as a long, converting other numbers and numeric Strings. */
    public long getLongValue() {
        if (value instanceof Double) {
            return ((Double) value).longValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            return Long.parseLong(((String) value).trim());
        }
        throw new IllegalStateException("not a number: " + value);
    }

    int getIntValue() {
        return (int) getLongValue();
    }

    double getDoubleValue() {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            return Double.parseDouble(((String) value).trim());
        }
        throw new IllegalStateException("not a number: " + value);
    }
}
