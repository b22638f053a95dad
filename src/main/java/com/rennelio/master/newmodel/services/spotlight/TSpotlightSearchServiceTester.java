package com.rennelio.master.newmodel.services.spotlight;

import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.HTMLNardocBody;
import com.rennelio.master.newmodel.Heading;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.NardocDatabase;
import com.rennelio.master.newmodel.NardocType;
import com.rennelio.master.newmodel.SimpleNardocDatabase;
import com.rennelio.tests.idgen.IdGenerator;

import java.util.Set;

import junit.framework.JUnit4TestAdapter;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TSpotlightSearchServiceTester {

	private SpotlightSearchService searchService;
	
	private NardocDatabase nardocDatabase;
	
	private static final Nardoc NARDOC_1 = new Nardoc("Caption", new Category("/Root/parent/child"), new Heading("heading"),
			new HTMLNardocBody("body nardoc document will be used with spotlight feature"), IdGenerator.getInstance().getNextId());
	
	private static final Nardoc NARDOC_2 = new Nardoc("Plumbing", new Category("/Root/category/child"), new Heading("heads"),
			new HTMLNardocBody("the plumbing feature nardoc will break compatability"), IdGenerator.getInstance().getNextId());
	
	/**
	 * @throws java.lang.Exception
	 */
	@Before
	public void setUp() throws Exception {
		nardocDatabase = new SimpleNardocDatabase(NardocType.TEST);
		searchService = nardocDatabase.getService(SpotlightSearchService.class);
		
		// Add the nardocs to the database.
		nardocDatabase.addNardoc(NARDOC_1);
		nardocDatabase.addNardoc(NARDOC_2);
		
		// Sleep the thread until 100ms from now.
		Thread.sleep(100);
	}

	/**
	 * Test that the search service is created.
	 */
	@Test
	public void testThatSearchServiceIsCreated() {
		Assert.assertNotNull(searchService);
	}
	
	/**
	 * Test method for {@link com.rennelio.master.newmodel.services.spotlight.SpotlightSearchService#searchWith(String)}.
	 */
	@Test
	public void testThatSearchWorksOnBody() {
		doSearch("break", 1);
	}
	
	/**
	 * Test method for {@link com.rennelio.master.newmodel.services.spotlight.SpotlightSearchService#searchWith(String)}.
	 */
	@Test
	public void testThatSearchWorks2() {
		doSearch("BREAK", 1);
	}
	
	/**
	 * Test method for {@link com.rennelio.master.newmodel.services.spotlight.SpotlightSearchService#searchWith(String)}.
	 */
	@Test
	public void testThatSearchIsAnded() {
		doSearch("nardoc compat", 1);
	}

	
	/**
	 * Test method for {@link com.rennelio.master.newmodel.services.spotlight.SpotlightSearchService#searchWith(String)}.
	 */
	@Test
	public void testThatSearchWorks3() {
		doSearch("none", 0);
	}
	
	/**
	 * Test method for {@link com.rennelio.master.newmodel.services.spotlight.SpotlightSearchService#searchWith(String)}.
	 */
	@Test
	public void testThatSearchWorks4() {
		doSearch("nardoc will", 2);
	}
	
	/**
	 * Test that search is done within the caption..
	 */
	@Test
	public void testThatSearchIsDoneWithinCaption() {
		doSearch("caption", 1);
	}
	
	/**
	 * Test that search is done within the category.
	 */
	@Test
	public void testThatSearchIsDoneWithinCategory() {
		doSearch("category", 1);
	}
	
	/**
	 * Test that a single-letter prefix matches across all fields.
	 */
	@Test
	public void testThatSearchIsDone() {
		doSearch("c", 2);
	}

	
	/**
	 * Do a search. And determine if the outcome was expected.
	 * @param search
	 * @param expected
	 */
	private void doSearch(String search, int expected) {
		final SearchResult searchResult = searchService.searchWith(search);
		final Set<Long> result = searchResult.getNardocIds();
		Assert.assertNotNull(result);
		Assert.assertEquals(Integer.valueOf(expected), Integer.valueOf(result.size()));
	}
	
	/**
	 * Test that a nardoc that was indexed, once it's removed from the nardoc
	 * database, is not in a search using this indexer.
	 */
	@Test
	public void testThatRemovedNardocNotFound() throws Exception {
		doSearch("compatability", 1);
		
		nardocDatabase.removeNardoc(NARDOC_2);
		
		Thread.sleep(100);
		
		doSearch("compatability", 0);
	}

	/**
	 * And that update works.
	 * 
	 * @throws Exception
	 */
	@Test
	public void testThatUpdatingNardocUpdatesIndex() throws Exception {
		doSearch("compatability", 1);
		
		nardocDatabase.updateNardoc(NARDOC_2, NARDOC_2.withBody(new HTMLNardocBody("the compatible")));
		
		Thread.sleep(100);
		
		doSearch("compatability", 0);
		doSearch("compatible", 1);
	}

	/**
	 * @throws java.lang.Exception
	 */
	@After
	public void tearDown() throws Exception {
	}

	/**
	 * @return
	 */
	public static junit.framework.Test suite() {
		return new JUnit4TestAdapter(TSpotlightSearchServiceTester.class);
	}

}
