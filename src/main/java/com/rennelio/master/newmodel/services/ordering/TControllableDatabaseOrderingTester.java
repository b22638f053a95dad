/*
 * Tests the ControllableNardocOrdering service in two ways. The first is a standalone instance
 * that setUp feeds by hand through notify calls. The second is the instance a SimpleNardocDatabase
 * hands out, which prepareDatabase fills through ordinary database calls. Each test moves,
 * removes, renames or updates entries and then checks the comparators that were cached before the
 * change, so those comparator objects must follow later changes to the ordering. prepareDatabase
 * replaces both the ordering field and the cached comparators, so tests that use it must call it
 * before any comparison.
 */
package com.rennelio.master.newmodel.services.ordering;

import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.HTMLNardocBody;
import com.rennelio.master.newmodel.Heading;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.NardocDatabase;
import com.rennelio.master.newmodel.NardocType;
import com.rennelio.master.newmodel.SimpleNardocDatabase;
import com.rennelio.tests.idgen.IdGenerator;

import java.util.Comparator;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Test for {@link ControllableNardocOrdering}, which also has integration tests with database.
 */
public class TControllableDatabaseOrderingTester {

    /**
     * Reassigned in setUp for every test. prepareDatabase swaps in the database's own service, so
     * later calls in that test go to the database-backed ordering.
     */
    private volatile ControllableNardocOrdering nardocOrdering;
    /**
     * Parent of the fixtures and pipes categories; its category comparator ranks those two
     * children.
     */
    private static final Category PLUMBING_CATEGORY = new Category("/plumbing/");
    private static final Category PLUMBING_FIXTURES_CATEGORY = new Category("/plumbing/fixtures");
    /**
     * Target name for the renaming tests; it must take over the old category's position.
     */
    private static final Category PLUMBING_FIXTURES_CATEGORY_NEW = new Category("/plumbing/fixtures_new");
    private static final Category PLUMBING_PIPES_CATEGORY = new Category("/plumbing/pipes");
    /**
     * Attic, exterior and fireplace are only added through prepareDatabase. Their parents,
     * together with PLUMBING_CATEGORY, are ranked under Category.ROOT in
     * testMovingCategoryPreservesOrdering.
     */
    private static final Category ATTIC_CATEGORY = new Category("/attic/thi is ");
    private static final Category EXTERIOR_CATEGORY = new Category("/exterior/blah");
    private static final Category FIREPLACE_CATEGORY = new Category("/fireplace and chimney/and that");

    /**
     * Every nardoc takes its own id from the shared IdGenerator when the class loads. NARDOC3 is
     * not registered in setUp; it serves as the replacement in update tests or is added partway
     * through a test.
     */
    private static final Nardoc PLUMBING_FIXTURES_NARDOC1 = new Nardoc("Nardoc 1 Caption", PLUMBING_FIXTURES_CATEGORY,
            new Heading("This is the heading for nardoc 1"),
            new HTMLNardocBody("Body of nardoc 1"),IdGenerator.getInstance().getNextId());

    private static final Nardoc PLUMBING_FIXTURES_NARDOC2 = new Nardoc("Nardoc 2 Caption", PLUMBING_FIXTURES_CATEGORY,
            new Heading("This is the heading for nardoc 2"),
            new HTMLNardocBody("Body of nardoc 2"),IdGenerator.getInstance().getNextId());

    private static final Nardoc PLUMBING_FIXTURES_NARDOC3 = new Nardoc("Nardoc 3 Caption", PLUMBING_FIXTURES_CATEGORY,
            new Heading("This is the heading for nardoc 3"),
            new HTMLNardocBody("Body of nardoc 3"),IdGenerator.getInstance().getNextId());

    /**
     * Shares caption, heading and body text with fixtures nardoc 3 but has a different category
     * and its own id.
     */
    private static final Nardoc PLUMBING_PIPES_NARDOC1 = new Nardoc("Nardoc 3 Caption", PLUMBING_PIPES_CATEGORY,
            new Heading("This is the heading for nardoc 3"),
            new HTMLNardocBody("Body of nardoc 3"), IdGenerator.getInstance().getNextId());

    private static final Nardoc PLUMBING_PIPES_NARDOC2 = new Nardoc("Nardoc 4 Caption", PLUMBING_PIPES_CATEGORY,
            new Heading("This is the heading for nardoc 4"),
            new HTMLNardocBody("Body of nardoc 4"), IdGenerator.getInstance().getNextId());

    /**
     * Cached once per test. Assertions run against these same objects after each mutation, so any
     * change is observed through a comparator obtained earlier.
     */
    private Comparator<Nardoc> plumbingFixturesComparator;
    private Comparator<Nardoc> plumbingPipesComparator;
    private Comparator<Category> plumbingCategoryComparator;
    /**
     * Replaced in setUp, so categories added by one test's prepareDatabase never reach the next
     * test.
     */
    private volatile NardocDatabase database = new SimpleNardocDatabase(NardocType.TEST);

    @Before
    public void setUp() {

        database = new SimpleNardocDatabase(NardocType.TEST);
        nardocOrdering = new ControllableNardocOrdering();


        // prepare test categories and nardocs in the nardoc ordering service (not in the database)
        nardocOrdering.notifyCategoryAdded(null,PLUMBING_CATEGORY);
        // Notification order sets the default positions: fixtures before pipes, and in each
        // category nardoc 1 before nardoc 2, as testInitialDefaultOrdering asserts.
        nardocOrdering.notifyCategoryAdded(null,PLUMBING_FIXTURES_CATEGORY);
        nardocOrdering.notifyCategoryAdded(null,PLUMBING_PIPES_CATEGORY);
        nardocOrdering.notifyNardocAdded(null,PLUMBING_FIXTURES_NARDOC1);
        nardocOrdering.notifyNardocAdded(null,PLUMBING_FIXTURES_NARDOC2);
        nardocOrdering.notifyNardocAdded(null,PLUMBING_PIPES_NARDOC1);
        nardocOrdering.notifyNardocAdded(null,PLUMBING_PIPES_NARDOC2);

        // cache comparators, they will be used to test that the same comparator changes after applying modifications
        plumbingFixturesComparator = nardocOrdering.getNardocComparator(PLUMBING_FIXTURES_CATEGORY);
        // Nardoc comparators are keyed by the category holding the nardocs. The category
        // comparator is keyed by the parent and ranks its children.
        plumbingPipesComparator = nardocOrdering.getNardocComparator(PLUMBING_PIPES_CATEGORY);
        plumbingCategoryComparator = nardocOrdering.getCategoryComparator(PLUMBING_CATEGORY);

    }

    /**
     * Checks the order left by setUp alone: each pair follows the order in which it was notified.
     */
    @Test
    public void testInitialDefaultOrdering() {

        // test ordering of nardocs in category
        assertTrue(plumbingFixturesComparator.compare(PLUMBING_FIXTURES_NARDOC1,PLUMBING_FIXTURES_NARDOC2) < 0);
        // test ordering of nardocs in another category
        assertTrue(plumbingPipesComparator.compare(PLUMBING_PIPES_NARDOC1,PLUMBING_PIPES_NARDOC2) < 0);
        // test ordering of categories
        assertTrue(plumbingCategoryComparator.compare(PLUMBING_FIXTURES_CATEGORY,PLUMBING_PIPES_CATEGORY) < 0);
    }

    @Test
    public void testCategoryMoveBefore() {

        // moveBefore(a, b) places a directly before b. With only two children this reverses them.
        nardocOrdering.moveBefore(PLUMBING_PIPES_CATEGORY,PLUMBING_FIXTURES_CATEGORY);
        // test that categories are reordered during move
        assertTrue(plumbingCategoryComparator.compare(PLUMBING_PIPES_CATEGORY,PLUMBING_FIXTURES_CATEGORY) < 0);
    }

    @Test
    public void testCategoryMoveAfter() {

        // Moving fixtures after pipes reaches the same final order as moving pipes before
        // fixtures.
        nardocOrdering.moveAfter(PLUMBING_FIXTURES_CATEGORY,PLUMBING_PIPES_CATEGORY);
        // test that categories are reordered as expected
        assertTrue(plumbingCategoryComparator.compare(PLUMBING_PIPES_CATEGORY,PLUMBING_FIXTURES_CATEGORY) < 0);
    }

    @Test
    public void testNardocMoveBefore() {

        // After this move the fixtures order is nardoc 2, nardoc 1.
        nardocOrdering.moveBefore(PLUMBING_FIXTURES_NARDOC2,PLUMBING_FIXTURES_NARDOC1);
        // test that nardocs are reordered during move
        assertTrue(plumbingFixturesComparator.compare(PLUMBING_FIXTURES_NARDOC1,PLUMBING_FIXTURES_NARDOC2) > 0);

        // a nardoc moved before the second of three lands directly before it, not before the first
        nardocOrdering.notifyNardocAdded(null,PLUMBING_FIXTURES_NARDOC3);
        // Starting from 2, 1, 3 (the add appends nardoc 3), moving 3 before 1 gives 2, 3, 1. The
        // two assertions check both neighbouring pairs.
        nardocOrdering.moveBefore(PLUMBING_FIXTURES_NARDOC3,PLUMBING_FIXTURES_NARDOC1);
        assertTrue(plumbingFixturesComparator.compare(PLUMBING_FIXTURES_NARDOC2,PLUMBING_FIXTURES_NARDOC3) < 0);
        assertTrue(plumbingFixturesComparator.compare(PLUMBING_FIXTURES_NARDOC3,PLUMBING_FIXTURES_NARDOC1) < 0);
    }

    @Test
    public void testNardocMoveAfter() {

        // Moving nardoc 1 after nardoc 2 leaves nardoc 2 first.
        nardocOrdering.moveAfter(PLUMBING_FIXTURES_NARDOC1,PLUMBING_FIXTURES_NARDOC2);
        // test that nardocs are reordered during move
        assertTrue(plumbingFixturesComparator.compare(PLUMBING_FIXTURES_NARDOC1,PLUMBING_FIXTURES_NARDOC2) > 0);
    }

    @Test
    public void testRemoveSingleCategory() {
        // Removing pipes must leave the sibling fixtures ordering intact. The cached pipes
        // comparator then returns 0 for its former nardocs.
        nardocOrdering.notifyCategoryRemoved(null, PLUMBING_PIPES_CATEGORY);

        // test that existing ordering still holds
        assertTrue(plumbingFixturesComparator.compare(PLUMBING_FIXTURES_NARDOC1, PLUMBING_FIXTURES_NARDOC2) < 0);

        // test that the removed category's comparator returns 0
        assertTrue(plumbingPipesComparator.compare(PLUMBING_PIPES_NARDOC1, PLUMBING_PIPES_NARDOC2) == 0);
    }

    @Test
    public void testRemoveAllCategories() {
        // Removing the parent also clears its subcategories: all three cached comparators,
        // including the one keyed by the removed parent, now return 0.
        nardocOrdering.notifyCategoryRemoved(null, PLUMBING_CATEGORY);

        // test that removed categories return 0
        assertTrue(plumbingFixturesComparator.compare(PLUMBING_FIXTURES_NARDOC1,PLUMBING_FIXTURES_NARDOC2) == 0);

        // test that removed categories return 0
        assertTrue(plumbingPipesComparator.compare(PLUMBING_PIPES_NARDOC1,PLUMBING_PIPES_NARDOC2) == 0);

        // test that nonexisting categories return 0
        assertTrue(plumbingCategoryComparator.compare(PLUMBING_FIXTURES_CATEGORY,PLUMBING_PIPES_CATEGORY) == 0);
    }

    @Test
    public void testUpdatingNardocPreservesOrdering() {

        // The update puts nardoc 3 into nardoc 1's slot, so 3 sorts before 2 even though 3 was
        // never added. Positions follow the slot, not object equality.
        nardocOrdering.notifyNardocUpdated(null,PLUMBING_FIXTURES_NARDOC1,PLUMBING_FIXTURES_NARDOC3);

        // test that nardocs comparator is the same (based on position not equality)
        assertTrue(plumbingFixturesComparator.compare(PLUMBING_FIXTURES_NARDOC3,PLUMBING_FIXTURES_NARDOC2) < 0);
    }

    @Test
    public void testUpdatingNardocPreservesOrdering2() {

        // Replacing the second slot instead leaves nardoc 1 ahead of the new nardoc 3.
        nardocOrdering.notifyNardocUpdated(null,PLUMBING_FIXTURES_NARDOC2,PLUMBING_FIXTURES_NARDOC3);

        // test that nardocs comparator is the same (based on position not equality)
        assertTrue(plumbingFixturesComparator.compare(PLUMBING_FIXTURES_NARDOC1,PLUMBING_FIXTURES_NARDOC3) < 0);
    }

    @Test
    public void testUpdatingNardocPreservesOrdering3() {

        // The update runs through the database, so the service it returned must receive the
        // change. The local variable holds the same object as the field, because prepareDatabase
        // returns the field.
        NardocDatabase database = prepareDatabase();
        database.updateNardoc(PLUMBING_FIXTURES_NARDOC1, PLUMBING_FIXTURES_NARDOC3);
        assertTrue(plumbingFixturesComparator.compare(PLUMBING_FIXTURES_NARDOC3, PLUMBING_FIXTURES_NARDOC2) < 0);
    }

    /**
     * Prepares database with nardocs and categories added (not using manual notifications)
     *
     * @return database for testing
     */
    private NardocDatabase prepareDatabase() {
        // From here on, the setUp instance and its comparators are no longer used by the calling
        // test.
        nardocOrdering = database.getService(ControllableNardocOrdering.class);
        // Insertion order decides the expected order under ROOT: attic's parent, exterior's
        // parent, plumbing, then fireplace's parent.
        database.addCategory(ATTIC_CATEGORY);
        database.addCategory(EXTERIOR_CATEGORY);
        database.addCategory(PLUMBING_CATEGORY);
        database.addCategory(PLUMBING_FIXTURES_CATEGORY);
        database.addCategory(PLUMBING_PIPES_CATEGORY);
        database.addCategory(FIREPLACE_CATEGORY);

        // Nardocs are added after their categories exist.
        database.addNardoc(PLUMBING_FIXTURES_NARDOC1);
        database.addNardoc(PLUMBING_FIXTURES_NARDOC2);
        database.addNardoc(PLUMBING_PIPES_NARDOC1);
        database.addNardoc(PLUMBING_PIPES_NARDOC2);

        // cache comparators from the database's ordering service
        plumbingFixturesComparator = nardocOrdering.getNardocComparator(PLUMBING_FIXTURES_CATEGORY);
        // Overwrites the comparators cached in setUp so assertions observe the database-backed
        // ordering.
        plumbingPipesComparator = nardocOrdering.getNardocComparator(PLUMBING_PIPES_CATEGORY);
        plumbingCategoryComparator = nardocOrdering.getCategoryComparator(PLUMBING_CATEGORY);

        return database;
    }

    @Test
    public void testRenamingCategoryPreservesOrdering2() {

        // The rename goes through the database rather than a direct notification. The renamed
        // category must keep the slot ahead of pipes.
        NardocDatabase nardocDatabase = prepareDatabase();
        nardocDatabase.renameCategory(PLUMBING_FIXTURES_CATEGORY, PLUMBING_FIXTURES_CATEGORY_NEW);
        assertTrue(plumbingCategoryComparator.compare(PLUMBING_FIXTURES_CATEGORY_NEW,
                PLUMBING_PIPES_CATEGORY) < 0);
    }

    @Test
    public void testMovingCategoryPreservesOrdering() {

        prepareDatabase();

        // The ROOT comparator ranks top-level categories. The leaf categories were added directly,
        // but their parents are compared here.
        Comparator<Category> root = nardocOrdering.getCategoryComparator(Category.ROOT);
        assertTrue(root.compare(ATTIC_CATEGORY.getParent(),EXTERIOR_CATEGORY.getParent()) < 0);
        assertTrue(root.compare(EXTERIOR_CATEGORY.getParent(),PLUMBING_CATEGORY) < 0);
        assertTrue(root.compare(PLUMBING_CATEGORY,FIREPLACE_CATEGORY.getParent()) < 0);
        // Moving attic's parent after fireplace's parent sends it to the end, giving exterior,
        // plumbing, fireplace, attic. The other three keep their relative order.
        nardocOrdering.moveAfter(ATTIC_CATEGORY.getParent(),FIREPLACE_CATEGORY.getParent());
        assertTrue(root.compare(EXTERIOR_CATEGORY.getParent(),PLUMBING_CATEGORY) < 0);
        assertTrue(root.compare(PLUMBING_CATEGORY,FIREPLACE_CATEGORY.getParent()) < 0);
        assertTrue(root.compare(FIREPLACE_CATEGORY.getParent(),ATTIC_CATEGORY.getParent()) < 0);
    }

    @Test
    public void testRenamingCategoryPreservesOrdering() {

        // Same rename as the database variant, delivered by direct notification to the standalone
        // instance.
        nardocOrdering.notifyCategoryRenamed(null, PLUMBING_FIXTURES_CATEGORY, PLUMBING_FIXTURES_CATEGORY_NEW);
        // test that categories comparator is the same (based on position not equality)
        assertTrue(plumbingCategoryComparator.compare(PLUMBING_FIXTURES_CATEGORY_NEW,
                PLUMBING_PIPES_CATEGORY) < 0);

    }

    @Test
    public void testThatAddingCategoryAddsSubcategoriesForOrdering() {
        // Builds its own database and shadows the ordering field locally, so the shared fields
        // stay untouched.
        NardocDatabase nardocDatabase = new SimpleNardocDatabase(NardocType.TEST);
        nardocDatabase.addCategory(PLUMBING_FIXTURES_CATEGORY);

        ControllableNardocOrdering nardocOrdering = nardocDatabase.getService(ControllableNardocOrdering.class);
        Comparator<Category> categoryComparator = nardocOrdering.getCategoryComparator(PLUMBING_CATEGORY);
        // Only the parent of the added category is queried, never added itself; the test requires
        // a self-comparison to return 0.
        assertEquals(Integer.valueOf(0), Integer.valueOf(categoryComparator.compare(PLUMBING_CATEGORY, PLUMBING_CATEGORY)));
    }
}
