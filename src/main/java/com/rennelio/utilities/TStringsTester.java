/*
 * JUnit 4 tests for two Strings helpers: isHumanReadable, which accepts letters of either case and
 * the empty string but rejects symbols, and stripWhitespace, which removes spaces, tabs and line
 * breaks.
 */
package com.rennelio.utilities;

import junit.framework.JUnit4TestAdapter;

import org.junit.Assert;
import org.junit.Test;

public class TStringsTester {

	@Test
	public void testThatUpperCaseStringsAreHumanReadable(){
		Assert.assertTrue(Strings.isHumanReadable("READABLE"));
	}
	@Test
	public void testThatUpperCaseWithExtraSymbolsStringsAreNotHumanReadable(){
		// One trailing "!" is enough to make an otherwise accepted string fail.
		Assert.assertFalse(Strings.isHumanReadable("NOTREADABLE!"));
	}
	@Test
	public void testThatLowerCaseStringsAreHumanReadable(){
		Assert.assertTrue(Strings.isHumanReadable("readable"));
	}
	@Test
	public void testThatEmptyStringsAreHumanReadable(){
		// Empty input counts as readable, so the check passes when no bad character is found.
		Assert.assertTrue(Strings.isHumanReadable(""));
	}
	@Test
	public void teststripWhitespace(){
		// An input with no whitespace must come back unchanged.
		junit.framework.Assert.assertEquals("bar", Strings.stripWhitespace("bar"));
		junit.framework.Assert.assertEquals("barfoo", Strings.stripWhitespace("bar foo"));
		junit.framework.Assert.assertEquals("barfoo", Strings.stripWhitespace("bar\nfoo"));
		junit.framework.Assert.assertEquals("barfoo", Strings.stripWhitespace("bar\rfoo"));
		// A CRLF pair and mixed runs of tab, newline and space are all removed, not only single
		// spaces.
		junit.framework.Assert.assertEquals("barfoo", Strings.stripWhitespace("bar\r\nfoo"));
		junit.framework.Assert.assertEquals("barfoo", Strings.stripWhitespace("bar\r\n foo"));
		junit.framework.Assert.assertEquals("barfoo", Strings.stripWhitespace("bar\t\n foo"));
	}
	@Test
	public void testThatReadableStringsAreHumanReadable(){
		// Mixed case within one word is accepted.
		Assert.assertTrue(Strings.isHumanReadable("thisIsReadable"));
	}
	@Test
	public void testThatBackSlashIsNotHumanReadable(){
		// The Java literal is a single backslash character, which must be rejected.
		Assert.assertFalse(Strings.isHumanReadable("\\"));
	}

	public static junit.framework.Test suite() {
		return new JUnit4TestAdapter(TStringsTester.class);	
	}
}
