/*
 * Pins down how NumberParser.parseInt reads numbers. A null or empty string gives 0, and
 * surrounding spaces are ignored. Only the leading digits count, so "  9 df " gives 9 and "50%"
 * gives 50. suite() wraps the class so JUnit 3 runners can run these JUnit 4 tests.
 */
package com.rennelio.reports;

import junit.framework.JUnit4TestAdapter;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TNumberParserTester {

	@Before
	public void setUp() throws Exception {
	}

	@After
	public void tearDown() throws Exception {
	}

	@Test
	public void testParseString() {
		Assert.assertEquals(Integer.valueOf(3), Integer.valueOf(NumberParser.parseInt("3")));
	}
	
	@Test
	public void testParseString2() {
		Assert.assertEquals(Integer.valueOf(5), Integer.valueOf(NumberParser.parseInt("5")));
	}
	
	@Test
	public void testParseString3() {
		// An empty string yields 0 rather than throwing.
		Assert.assertEquals(Integer.valueOf(0), Integer.valueOf(NumberParser.parseInt("")));
	}
	
	@Test
	public void testParseString4() {
		Assert.assertEquals(Integer.valueOf(0), Integer.valueOf(NumberParser.parseInt(null)));
	}
	
	@Test
	public void testParseString5() {
		Assert.assertEquals(Integer.valueOf(8), Integer.valueOf(NumberParser.parseInt("  8  ")));
	}
	
	@Test
	public void testParseString6() {
		// Text after the leading number is dropped.
		Assert.assertEquals(Integer.valueOf(9), Integer.valueOf(NumberParser.parseInt("  9 df ")));
	}
	
	@Test
	public void testParseString7() {
		Assert.assertEquals(Integer.valueOf(50), Integer.valueOf(NumberParser.parseInt("50%")));
	}

	/**
	 * JUnit4TestAdapter lets a JUnit 3 style suite run the annotated tests.
	 */
	public static junit.framework.Test suite() {
	      return new JUnit4TestAdapter(TNumberParserTester.class);
	}

}
