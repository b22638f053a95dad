/*
 * JUnit tests for Alter, which replaces one character of a string. They cover null and
 * out-of-range input, rejection of -1 and 256 at construction, equality, and serialization through
 * the base tester's helpers.
 */
package com.rennelio.license.operations;

import junit.framework.JUnit4TestAdapter;

import org.junit.Assert;
import org.junit.Test;

public class TAlterTester extends TAbstractOperationTester {

	@Test(expected = IllegalArgumentException.class)
	public void testThatAlterOperationOnNullSourceIsNotAllowed() {
		new Alter(1, 'c').perform(null);
	}

	@Test(expected = IllegalArgumentException.class)
	public void testThatAlterOperationOutOfRangeIsNotAllowed() {
		// Index 3 is one past the end of "abc", whose valid positions are 0 to 2, so perform
		// rejects it.
		new Alter(3, 'c').perform("abc");
	}

	@Test(expected = IllegalArgumentException.class)
	public void testThatAlterConstructionOutOfRangeIsNotAllowed() {
		// A negative index is rejected by the constructor itself.
		new Alter(-1, 'c');
	}

	@Test
	public void testThatAlterOperationRetrievesCorrectValue() {
		// The character at position 1 is replaced, so "abc" becomes "adc".
		Assert.assertEquals("adc", new Alter(1, 'd').perform("abc"));
	}

	@Test(expected = IllegalArgumentException.class)
	public void testThatAlterDoesntWorksForNumbersBeyond255() throws Exception {
		new Alter(256, 'z');
	}

	@Test
	public void testAddEqualty() {
		// Alter equality depends on both the index and the character. An Add with the same kind of
		// arguments is never equal to an Alter.
		this.testEqualty(new Operation[] { new Alter(1, 'c'), new Alter(1, 'c') }, new Operation[] {
				new Add(1, 'd'), new Alter(2, 'c'), new Alter(1, 'd') });
	}

	@Test
	public void testThatSerializationIsHumanReadable() throws Exception {
		testThatSerializationIsHumanReadable(new Alter(1, 'a'));
	}

	@Test
	public void testThatSerializationWorksOnSimpleString() throws Exception {
		testSerializationForOperation(new Alter(1, 'a'));
	}

	public static junit.framework.Test suite() {
		return new JUnit4TestAdapter(TAlterTester.class);
	}
}
