/*
 * JUnit 4 tests that define how Category turns a path string into a canonical name and moves
 * through the category tree. Tests build categories from strings with forward or backward slashes
 * and assert one canonical form: segments joined by single backslashes, with a backslash at each
 * end. Other tests check the parent chain ending at NULL, ancestry and child checks, joining with
 * plus and removing a prefix with minus, levels, ancestor arrays, prefixes by depth and names per
 * level. The tests share only the read-only fixture `test`, so they can run in any order.
 */
package com.rennelio.master.newmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TCategoryTester
{
    /**
     * Three-level fixture "\test 1\test 2\test 3\" (each Java "\\" is one backslash); tests only
     * read it.
     */
    private final Category test = new Category("\\test 1\\test 2\\test 3\\");

    @Test
    public void testGetName()
    {
        Category cat = new Category("\\test 1\\");
        assertEquals("\\test 1\\", cat.getName());
    }

    @Test
    public void testNameStartsWithDivider()
    {
        // A missing leading divider is added, giving the same name as the fully delimited form.
        Category cat = new Category("test 1\\");
        assertEquals("\\test 1\\", cat.getName());
    }

    @Test
    public void testNameEndsWithDivider()
    {
        Category cat = new Category("\\test 1");
        assertEquals("\\test 1\\", cat.getName());
    }

    @Test
    public void testNameStartsAndEndsWithDivider()
    {
        Category cat = new Category("test 1");
        assertEquals("\\test 1\\", cat.getName());
    }

    @Test
    public void testGetParent()
    {
        // Each getParent drops the last segment: three levels, then two, then one, then root "\",
        // then NULL. ROOT's parent is NULL, and NULL's parent is NULL again, so a walk upward
        // stops without throwing.
        assertEquals("\\test 1\\test 2\\", test.getParent().getName());
        assertEquals("\\test 1\\", test.getParent().getParent().getName());
        assertEquals("\\", test.getParent().getParent().getParent().getName());
        assertEquals(Category.NULL, test.getParent().getParent().getParent().getParent());
        assertEquals(Category.NULL, Category.ROOT.getParent());
        assertEquals(Category.NULL, Category.NULL.getParent());
    }

    @Test
    public void testForwardSlashesAreCorrected()
    {
        // Forward slashes are rewritten as backslashes, so either divider gives equal names.
        Category cat = new Category("/test 1/test 2/");
        assertEquals("\\test 1\\test 2\\", cat.getName());
    }

    @Test
    public void testSlashesArePrepended()
    {
        Category cat = new Category("test 1/test 2/");
        assertEquals("\\test 1\\test 2\\", cat.getName());
    }

    @Test
    public void testSlashesAreAppended()
    {
        Category cat = new Category("/test 1/test 2");
        assertEquals("\\test 1\\test 2\\", cat.getName());
    }

    @Test
    public void testSlashesAreAppendedAndPrepended()
    {
        Category cat = new Category("test 1/test 2");
        assertEquals("\\test 1\\test 2\\", cat.getName());
    }

    @Test
    public void testPlusWithCategory()
    {
        Category cat1 = new Category("test 1/test 2");
        Category cat2 = new Category("test 3");
        assertEquals("\\test 1\\test 2\\test 3\\", cat1.plus(cat2).getName());
    }

    @Test
    public void testPlusWithName()
    {
        Category cat = new Category("test 1/test 2");
        assertEquals("\\test 1\\test 2\\test 3\\", cat.plus("test 3").getName());
    }

    @Test
    public void testPlusWithDuplicatedDividers()
    {
        Category cat = new Category("/test 1/test 2/");
        // Dividers on both sides of the join must not leave a doubled backslash in the result.
        assertEquals("\\test 1\\test 2\\test 3\\", cat.plus("/test 3/").getName());
    }

    @Test public void testDuplicateSlashesAreRemoved()
    {
        // Runs of dividers collapse to one, so "///test 1//////" gives "\test 1\".
        Category cat = new Category("///test 1//////////////////");
        assertEquals("\\test 1\\", cat.getName());
    }

    @Test
    public void testGetSubmost()
    {
        // getSubmost returns the last segment without dividers; NULL gives an empty string.
        assertEquals("test 3", test.getSubmost());
        assertEquals("", Category.NULL.getSubmost());
    }

    @Test
    public void testGetSubmostOnRoot()
    {
        // An empty string builds the root, whose last segment is empty.
        assertEquals("", new Category("").getSubmost());
    }

    @Test
    public void testIsAncestorOf()
    {
        // isAncestorOf holds for any deeper path with the same leading segments, here two levels
        // below the fixture.
        assertTrue(test.isAncestorOf(new Category("test 1/test 2/test 3/test 4/test 5")));
    }

    @Test
    public void testIsDescendantOf()
    {
        assertTrue(test.isDescendantOf(new Category("test 1")));
    }

    @Test
    public void testMinus()
    {
        Category cat = new Category("test 1/test 2");
        // minus removes the argument's leading segments: "\test 1\test 2\test 3\" minus "\test
        // 1\test 2\" leaves "\test 3\".
        assertEquals("\\test 3\\", test.minus(cat).getName());
    }

    @Test
    public void testIsParentOf()
    {
        Category parent = new Category("test");
        Category child = new Category("test/2");
        // "test2" starts with the text "test" but not with the whole segment, so it must not count
        // as a child; plain string-prefix matching would fail this.
        Category notChild = new Category("test2");
        // NULL is never a parent, not even of ROOT or of itself.
        assertFalse(Category.NULL.isParentOf(Category.ROOT));
        assertFalse(Category.NULL.isParentOf(Category.NULL));

        assertTrue(parent.isParentOf(child));
        assertFalse(parent.isParentOf(notChild));
    }

    @Test
    public void testIsChildOf()
    {
        Category parent = new Category("test");
        Category child = new Category("test/2");
        Category notChild = new Category("test2");
        assertTrue(child.isChildOf(parent));
        assertFalse(notChild.isChildOf(parent));
        // "//test" becomes "\test\", a direct child of ROOT; ROOT is not its own child.
        assertTrue(new Category("//test").isChildOf(Category.ROOT));
        assertFalse(Category.ROOT.isChildOf(Category.ROOT));
    }

    @Test
    public void testGetLevel()
    {
        // getLevel counts segments; the root "\" gives -1, not 0, and a trailing divider does not
        // change the count ("\a" and "\a\" both give 1).
        assertEquals(Integer.valueOf(1), Integer.valueOf(new Category("test").getLevel()));
        assertEquals(Integer.valueOf(3), Integer.valueOf(new Category("test").plus("test 2").plus("test 3").getLevel()));
        assertEquals(Integer.valueOf(-1), Integer.valueOf(new Category("\\").getLevel()));
        assertEquals(Integer.valueOf(1), Integer.valueOf(new Category("\\a").getLevel()));
        assertEquals(Integer.valueOf(1), Integer.valueOf(new Category("\\a\\").getLevel()));
        assertEquals(Integer.valueOf(2), Integer.valueOf(new Category("\\a\\b").getLevel()));
        assertEquals(Integer.valueOf(2), Integer.valueOf(new Category("\\a\\b\\").getLevel()));
    }

    @Test
    public void testToArray()
    {
        Category category = new Category("test");
        // getAncestors lists the chain from the top-level segment down to the category itself, so
        // a one-level category yields an array holding only itself.
        Category[] categories = category.getAncestors();
        assertNotNull(categories);
        assertEquals(Integer.valueOf(1), Integer.valueOf(categories.length));
        assertEquals(category, categories[0]);
    }

    @Test
    public void testToArray2()
    {
        Category category = new Category("test/test2");
        Category[] categories = category.getAncestors();
        assertNotNull(categories);
        assertEquals(Integer.valueOf(2), Integer.valueOf(categories.length));
        assertEquals(new Category("test"), categories[0]);
        assertEquals(new Category("test/test2"), categories[1]);
    }

    @Test
    public void testToArray3()
    {
        Category category = new Category("test/test2/test3");
        Category[] categories = category.getAncestors();
        assertNotNull(categories);
        assertEquals(Integer.valueOf(3), Integer.valueOf(categories.length));
        assertEquals(new Category("test"), categories[0]);
        assertEquals(new Category("test/test2"), categories[1]);
        assertEquals(new Category("test/test2/test3"), categories[2]);
    }

    @Test
    public void testGetAncestorsWithNoAncestors()
    {
        Category category = Category.NULL;
        // NULL yields an empty array, not null.
        Category[] categories = category.getAncestors();
        assertNotNull(categories);
        assertEquals(Integer.valueOf(0), Integer.valueOf(categories.length));
    }

    @Test
    public void testGetCategory()
    {
        Category category = new Category("1/2/3/4");
        // getCategory(n) keeps the first n segments: "1/2/3/4" with 1 gives "1".
        Category category1 = category.getCategory(1);
        assertEquals(new Category("1"), category1);
    }

    @Test
    public void testGetCategory2()
    {
        Category category = new Category("1/2/3/4");
        Category category1 = category.getCategory(2);
        assertEquals(new Category("1/2"), category1);
    }

    @Test
    public void testGetCategory3()
    {
        Category category = new Category("1/2");
        // Asking for more levels than exist returns the whole category: depth 3 on "1/2" gives
        // "1/2".
        Category category1 = category.getCategory(3);
        assertEquals(new Category("1/2"), category1);
    }

    @Test
    public void testGetCategory4()
    {
        Category category = new Category("1/2/4/5/5");
        Category category1 = category.getCategory(4);
        // Repeated segment names count separately: "1/2/4/5/5" at depth 4 gives "1/2/4/5".
        assertEquals(new Category("1/2/4/5"), category1);
    }

    @Test
    public void testGetCategoryOfRoot()
    {
        Category category = Category.ROOT;
        // ROOT has no segments, so asking it for a depth gives NULL rather than ROOT.
        Category category1 = category.getCategory(4);
        assertEquals(Category.NULL, category1);
    }

    @Test
    public void testGetLevelName()
    {
        // getLevelName counts from zero, unlike getLevel, which gives 1 for one segment; index 2
        // is the third segment, and index 3, past the end, gives "".
        assertEquals("test 1", test.getLevelName(0));
        assertEquals("test 2", test.getLevelName(1));
        assertEquals("test 3", test.getLevelName(2));
        assertEquals("", test.getLevelName(3));
    }
}
