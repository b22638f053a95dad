/*
 * JUnit 4 tests pin down how IUtility.getIndexOf searches a Vector of strings for a value and
 * reports the position with -1 when nothing matches. Each test builds its own input, so no state
 * is shared and setUp and tearDown stay empty.
 */
package com.rennelio.utilities;

import java.util.Vector;

import junit.framework.JUnit4TestAdapter;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TIUtilityTester {

	@Before
	public void setUp() throws Exception {
	}

	@After
	public void tearDown() throws Exception {
	}

	@Test
	public void testGetIndexOfWithNull(){
		// A null vector must give -1 rather than throwing.
		Assert.assertEquals( Integer.valueOf(-1), Integer.valueOf(IUtility.getIndexOf(null, "Test")) );
	}
	
	@Test
	public void testGetIndexOfWithEmptyVector(){
		Assert.assertEquals( Integer.valueOf(-1), Integer.valueOf(IUtility.getIndexOf( new Vector<String>(), "Test")) );
	}
	
	
	@Test
	public void testGetIndexOfWhenValueNotFound(){		
		
		Vector<String> strings = new Vector<String>();
		strings.add("new string");
		Assert.assertEquals( Integer.valueOf(-1), Integer.valueOf(IUtility.getIndexOf( strings, "Test")) );
	}	

	@Test
	public void testGetIndexOfWhenValueIsFound(){		
		
		Vector<String> strings = new Vector<String>();
		strings.add("new string");
		strings.add("Test");
		// Exact match at position 1, after one non-matching entry.
		Assert.assertEquals( Integer.valueOf(1), Integer.valueOf(IUtility.getIndexOf( strings, "Test")) );
	}	

	@Test
	public void testGetIndexOfWhenValueIsFound2(){		
		
		Vector<String> strings = new Vector<String>();
		strings.add("new string");
		strings.add("The Test");
		// "The Test" only contains "Test", yet index 1 is expected, so a partial match must count
		// as found.
		Assert.assertEquals( Integer.valueOf(1), Integer.valueOf(IUtility.getIndexOf( strings, "Test")) );
	}	
	
	/**
	 * Wraps the JUnit 4 class so JUnit 3 style runners can call it as a suite.
	 */
	public static junit.framework.Test suite() {
	      return new JUnit4TestAdapter(TIUtilityTester.class);
	   }		 
}
