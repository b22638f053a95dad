/*
 * Unit tests for NarrativeFilters. Each test builds a filter with headingFilter or
 * category1Filter, runs applyFilter over the four nardocs built in setUp, and checks how many
 * survive. Two more tests cover a null collection and a null filter. The fixture categories are
 * slash-separated paths, and Category1 appears both as a first level and, once, as a second level;
 * the category tests use this to check that a match depends on position in the path.
 */
package com.rennelio.reports.generators.iter;

import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.HTMLNardocBody;
import com.rennelio.master.newmodel.Heading;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.tests.idgen.IdGenerator;

import java.util.Collection;
import java.util.LinkedList;

import junit.framework.JUnit4TestAdapter;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TNarrativeFiltersTester {

    /**
     * Rebuilt before every test, so no test sees changes made by another.
     */
    private Collection<Nardoc> nardocs;

    @Before
    public void setUp() throws Exception {
        nardocs = new LinkedList<Nardoc>();
        nardocs.add(new Nardoc("Caption", new Category("Category1/Sub-Category 1"), new Heading("heading 1"), new HTMLNardocBody(""), IdGenerator.getInstance().getNextId()));
        nardocs.add(new Nardoc("Caption", new Category("Category2/Sub-Category 2/SubCategory3"), new Heading("heading 2"), new HTMLNardocBody(""), IdGenerator.getInstance().getNextId()));
        nardocs.add(new Nardoc("Caption", new Category("Category1/Sub-Category 3"), new Heading("The Heading"), new HTMLNardocBody(""), IdGenerator.getInstance().getNextId()));
        // Category1 is the second level here, so a filter for Category1 alone must skip this
        // nardoc for the count of 2 below to hold.
        nardocs.add(new Nardoc("Caption", new Category("Category2/Category1/SubCategory3"), new Heading("The Heading 2"), new HTMLNardocBody(""), IdGenerator.getInstance().getNextId()));
    }

    @After
    public void tearDown() throws Exception {
    }

    @Test
    public void testThatHeadingFilterWorks(){
        Filter<Nardoc> filter = NarrativeFilters.headingFilter("The Heading");
        Collection<Nardoc> nardocs1 = NarrativeFilters.applyFilter(nardocs, filter);
        Assert.assertNotNull(nardocs1);
        // Only the third fixture may match; "The Heading 2" shares the prefix but must not be
        // counted.
        Assert.assertEquals(1, nardocs1.size());
    }

    @Test
    public void testThatCategory1FilterWorks(){
        Filter<Nardoc> filter = NarrativeFilters.category1Filter(new Category("Category1"));
        Collection<Nardoc> nardocs1 = NarrativeFilters.applyFilter(nardocs, filter);
        Assert.assertNotNull(nardocs1);
        Assert.assertEquals(2, nardocs1.size());
    }

    @Test
    public void testThatCategory2FilterWorks(){
        // A two-level path narrows the two first-level matches down to the single nardoc with that
        // exact sub-category.
        Filter<Nardoc> filter = NarrativeFilters.category1Filter(new Category("Category1/Sub-Category 1"));
        Collection<Nardoc> nardocs1 = NarrativeFilters.applyFilter(nardocs, filter);
        Assert.assertNotNull(nardocs1);
        Assert.assertEquals(1, nardocs1.size());
    }

    @Test
    public void testThatCategory3FilterWorks(){
        // A full three-level path matches its one nardoc even though that path's second level is
        // named Category1.
        Filter<Nardoc> filter = NarrativeFilters.category1Filter(new Category("Category2/Category1/SubCategory3"));
        Collection<Nardoc> nardocs1 = NarrativeFilters.applyFilter(nardocs, filter);
        Assert.assertNotNull(nardocs1);
        Assert.assertEquals(1, nardocs1.size());
    }

    @Test
    public void testFilteringNull(){
        // A null collection yields null, not an empty collection.
        Assert.assertNull(NarrativeFilters.applyFilter(null, NarrativeFilters.headingFilter("")));
    }

    @Test
    public void testThatApplyingNullFilterReturnsSameCollection(){
        Collection<Nardoc> nardocs1 = NarrativeFilters.applyFilter(nardocs, null);
        // assertSame requires the very same instance back, not an equal copy.
        Assert.assertSame(nardocs, nardocs1);
    }

    /**
     * Lets JUnit 3 style runners execute these JUnit 4 tests.
     */
    public static junit.framework.Test suite() {
        return new JUnit4TestAdapter(TNarrativeFiltersTester.class);
    }
}
