package com.rennelio.master.newmodel.importing.regexp.homegauge;

/**
 * A comment of a HomeGauge template (<code>&lt;com id&gt;</code> with its
 * <code>&lt;comName&gt;</code> and <code>&lt;comText&gt;</code>).
 */
public final class Comment {
    private final String id;
    private final String name;
    private final String text;

    public Comment(String id, String name, String text) {
        this.id = id;
        this.name = name;
        this.text = text;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Comment)) return false;
        Comment that = (Comment) o;
        return equal(id, that.id) && equal(name, that.name) && equal(text, that.text);
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        int result = id == null ? 0 : id.hashCode();
        result = 31 * result + (name == null ? 0 : name.hashCode());
        result = 31 * result + (text == null ? 0 : text.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "Comment(" + id + ',' + name + ',' + text + ')';
    }
}
