/*
 * Models a category path as a backslash-delimited name such as "\a\b\", normalized by the
 * constructor so that parent lookup, ancestor lists, prefix tests and concatenation can rely on a
 * leading and trailing divider and no doubled dividers. Equality, ordering and most hashing go by
 * the name alone. ROOT is "\" with level -1; NULL is a sentinel named "null", also level -1, which
 * several methods test by reference. Name and level are copied to and from a Nobject by mutamorph
 * and unmutamorph.
 */
package com.rennelio.master.newmodel;

import com.ctreesoft.nobject.Mutamorphable;
import com.ctreesoft.nobject.Nobject;
import com.rennelio.utilities.Strings;

import java.io.Serializable;

public final class Category implements Serializable, Categorizable, Comparable<Category>, Mutamorphable {

    private String name;

    private static final long serialVersionUID = -2498504449261301060L;

    private int level;

    private static final String DIVIDER = "\\";
    /**
     * The last character of DIVIDER, a single backslash, used for counting and index searches.
     */
    private static final char DIVIDER_CHAR = (DIVIDER.charAt(DIVIDER.length() - 1));
    public static final Category ROOT = new Category(DIVIDER);
    public static final Category NULL = new Category();

    /**
     * Builds the NULL sentinel; its name has no dividers, so it never passes the normalized-name
     * checks.
     */
    public Category() {
        level = -1;
        name = "null";
    }

    public Category(String name) {
        if (name == null) {
            name = DIVIDER;
        }
        // Forward slashes are accepted as dividers, so "a/b" becomes "\a\b\".
        name = name.replace('/', '\\');
        if (!name.startsWith(DIVIDER)) {
            name = DIVIDER + name;
        }
        if (!name.endsWith(DIVIDER)) {
            name += DIVIDER;
        }
        int oldNameLength = -1;
        int curNameLength = name.length();
        // Repeats until the length stops shrinking, since one replace pass turns "\\\" into "\\"
        // rather than "\".
        while (oldNameLength != curNameLength) {
            oldNameLength = name.length();
            name = name.replace("\\\\", "\\");
            curNameLength = name.length();
        }

        this.name = name;
        // The root has one divider and gets -1; otherwise the level is dividers minus one, e.g.
        // "\a\b\" has 3 dividers and level 2, so first-level categories have level 1 and none has
        // level 0.
        if (name.equals("\\"))
            level = -1;
        else
            level = Strings.countChar(name, DIVIDER_CHAR) - 1;
    }

    public String getName() {
        return name;
    }

    /**
     * For "\a\b\" the final divider is at index 5, the previous one at 2, so the parent is built
     * from "\a" and normalizes to "\a\"; for "\a\" this builds from "" and yields "\", equal to
     * ROOT.
     */
    public Category getParent() {
        if (isRoot() || this == NULL) {
            return NULL;
        }
        int lastDiv = name.lastIndexOf(DIVIDER_CHAR);
        int secondToLast = name.substring(0, lastDiv).lastIndexOf(DIVIDER_CHAR);
        if (secondToLast >= 0) {
            return new Category(name.substring(0, secondToLast));
        }
        else {
            return ROOT;
        }
    }

    public Category plus(Category that) {
        // Drops the other name's leading divider before joining: "\a\" plus "\b\" gives "\a\b\";
        // adding ROOT leaves this category unchanged.
        return new Category(name + that.getName().substring(1));
    }

    public Category plus(String name) {
        return plus(new Category(name));
    }

    public Category minus(Category cat) {
        if (equals(cat)) {
            return ROOT;
        }
        else if (cat.isAncestorOf(this)) {
            // Keeps the suffix starting at the ancestor's trailing divider: "\a\b\" minus "\a\"
            // gives "\b\".
            return new Category(name.substring(cat.getName().length() - 1));
        }
        else {
            return this;
        }
    }

    public String getSubmost() {
        if ((equals(ROOT) || this == NULL)) {
            return "";
        }
        int lastIndex = name.substring(0, name.length() - 1).lastIndexOf(DIVIDER_CHAR);
        // For "\a\b\" this returns "b", the text between the last two dividers.
        return name.substring(lastIndex + 1, name.length() - 1);
    }

    public boolean isAncestorOf(Category category) {
        // A prefix test on normalized names, so a category counts as its own ancestor and ROOT is
        // an ancestor of every normalized category, while the trailing divider keeps "\a\" from
        // matching "\ab\".
        return category.getName().startsWith(name);
    }

    public boolean isDescendantOf(Category category) {
        return category.isAncestorOf(this);
    }

    public boolean isChildOf(Category category) {
        return (category != NULL && getParent().equals(category));
    }

    public boolean isParentOf(Category category) {
        return (this != NULL && equals(category.getParent()));
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        Category category = (Category) o;

        return name.equals(category.name);
    }

    @Override
    public final int hashCode() {
        // Compares by reference, so only the sentinel's literal name takes the identity hash.
        if (name == "null")
            return super.hashCode();
        return name.hashCode();
    }

    @Override
    public final String toString() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Fills from the end back, giving ancestors from level 1 down to this category itself, root
     * excluded: "\a\b\" yields ["\a\", "\a\b\"]; ROOT and NULL yield an empty array.
     */
    public Category[] getAncestors() {
        Category[] result = new Category[level > -1 ? level : 0];
        int n;
        Category parent = new Category(name);
        for (n = level - 1; n > -1; n--) {
            result[n] = parent;
            parent = parent.getParent();
        }
        return result;
    }

    public Category getGreatestCommonParent(Category that) {
        Category commonParent = ROOT;
        Category[] thisAnces = getAncestors();
        Category[] thatAnces = that.getAncestors();
        int n, minLevel;
        // Walks both ancestor lists top-down and keeps the last equal entry; returns ROOT if the
        // first entries differ, and a category's common parent with itself is itself.
        for (n = 0, minLevel = Math.min(thisAnces.length, thatAnces.length); n < minLevel; n++) {
            if (thisAnces[n].equals(thatAnces[n])) {
                commonParent = thisAnces[n];
            }
            else {
                break;
            }
        }
        return commonParent;
    }

    public String getLevelName(int level) {
        Category[] categories = this.getAncestors();
        // The argument is an array index, so 0 names the first-level segment even though that
        // category reports level 1.
        if (level < 0 || level >= categories.length)
            return "";
        else
            return categories[level].getSubmost();
    }

    public Category getCategory(int level) {
        if (level == this.level) {
            return this;
        }
        Category[] categories = this.getAncestors();
        if (categories.length == 0)
            return NULL;
        // Requests above the depth are clamped; for level 0 or below the loop does not run and the
        // first-level category is returned.
        int resultLevel = (level > categories.length ? categories.length : level);
        Category result = new Category(categories[0].name);
        // Rebuilds the path one segment at a time: for "\a\b\c\" and level 2 it starts at "\a\"
        // and appends "b", giving "\a\b\".
        for (int i = 1; i < resultLevel; i++) {
            result = result.plus(categories[i].getSubmost());

        }
        return result;
    }

    public boolean isRoot() {
        return equals(Category.ROOT);
    }

    @Override
    public String getCaption() {
        return getSubmost();
    }

    @Override
    public Category getCategory() {
        return this;
    }

    @Override
    public int compareTo(Category that) {
        // Orders by name, consistent with equals.
        return getName().compareTo(that.getName());
    }

    @Override
    public String map(String language) {
        return null;
    }

    @Override
    public void mutamorph(Nobject nobject) {
        // The name is stripped of characters invalid in UTF-8 before storing.
        nobject.addScalar("name", Strings.stripInvalidUTF8Chars(name), true, false);
        nobject.addScalar("level", level);
    }

    @Override
    public void unmutamorph(Nobject nobject) {
        try {
            // An absent name keeps the current one, while level is always overwritten; any
            // exception is printed and swallowed, so the fields may be left partly updated.
            if (nobject.getScalarByNameStringValue("name") != null) {
                name = nobject.getScalarByNameStringValue("name");
            }
            level = nobject.getScalarByNameIntValue("level");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

}
