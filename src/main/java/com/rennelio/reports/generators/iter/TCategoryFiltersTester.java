/*
 * Checks that filtering a fixed set of category paths by level leaves exactly one category for
 * levels one, two and three. Before each test setUp fills a new HashSet; each test gets a level
 * filter from CategoryFilters, wraps the set in a FilteredCollection and asserts its size. All
 * three tests are ignored, and suite exposes the class to JUnit 3 runners.
 */
package com.rennelio.reports.generators.iter;

import com.rennelio.master.newmodel.Category;

import java.util.Collection;
import java.util.HashSet;

import junit.framework.JUnit4TestAdapter;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Ignore;
import org.junit.Test;

/**
 * Tests CategoryFilters class.
 * 
 */
public class TCategoryFiltersTester {

  private Collection<Category> categories;

  @Before
  public void setUp() throws Exception {
    // A fresh set is built before each test so no test sees another's state; the four paths have
    // one, two, three and four slash-separated segments.
    categories = new HashSet<Category>();
    categories.add(new Category("test 1"));
    categories.add(new Category("test 1/test 2"));
    categories.add(new Category("test 1/test 3/test 4"));
    categories.add(new Category("test 1/test 3/test 5/test 5"));
  }

  @After
  public void tearDown() throws Exception {
  }

  // TODO : enable
  @Test
  @Ignore("disabled for now")
  public void testCategoryLevel1() {
    Filter<Category> filter = CategoryFilters.categoryFilter(1);
    FilteredCollection<Category> filteredCollection = new FilteredCollection<Category>(categories, filter);
    Assert.assertNotNull(filteredCollection);
    Assert.assertEquals(Integer.valueOf(1), Integer.valueOf(filteredCollection.size()));
  }

  // TODO : enable
  @Test
  @Ignore("disabled for now")
  public void testCategoryLevel2() {
    Filter<Category> filter = CategoryFilters.categoryFilter(2);
    FilteredCollection<Category> filteredCollection = new FilteredCollection<Category>(categories, filter);
    Assert.assertNotNull(filteredCollection);
    Assert.assertEquals(Integer.valueOf(1), Integer.valueOf(filteredCollection.size()));
  }

  // TODO : enable
  @Test
  @Ignore("disabled for now")
  public void testCategoryLevel3() {
    Filter<Category> filter = CategoryFilters.categoryFilter(3);
    FilteredCollection<Category> filteredCollection = new FilteredCollection<Category>(categories, filter);
    Assert.assertNotNull(filteredCollection);
    Assert.assertEquals(Integer.valueOf(1), Integer.valueOf(filteredCollection.size()));
  }

  /**
   * 
   * @return JUnit 4 adapter
   */
  public static junit.framework.Test suite() {
    // Lets runners built on the JUnit 3 suite API run these JUnit 4 tests.
    return new JUnit4TestAdapter(TCategoryFiltersTester.class);
  }
}
