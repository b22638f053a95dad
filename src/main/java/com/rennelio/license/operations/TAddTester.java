/*
 * JUnit tests for Add. They cover equality, rejection of a null source and of an index of 256,
 * insertion results, and the text serialization, using the base tester's helpers.
 */
package com.rennelio.license.operations;

import junit.framework.JUnit4TestAdapter;

import org.junit.Assert;
import org.junit.Test;

public class TAddTester extends TAbstractOperationTester {

	@Test
	public void testAddEqualty() {
		// Equality depends on both the index and the character. An Alter with the same arguments
		// must not equal an Add.
		this.testEqualty(new Operation[] { new Add(1, 'c'), new Add(1, 'c') }, new Operation[] {
				new Add(1, 'd'), new Alter(1, 'c') });
	}

	@Test(expected = IllegalArgumentException.class)
	public void testThatAddOperationOnNullSourceIsNotAllowed() {
		new Add(1, 'c').perform(null);
	}

	@Test
	public void testThatAddOperationRetrievesCorrectValue() {
		// The character is inserted before position 1, so "abc" becomes "aebc".
		Assert.assertEquals("aebc", new Add(1, 'e').perform("abc"));
	}

	@Test(expected = IllegalArgumentException.class)
	public void testThatAddDoesntWorksForNumbersBeyond255() throws Exception {
		// An index of 256 is rejected by the constructor, before perform is ever called.
		new Add(256, 'z');
	}

	@Test
	public void testThatSerializationIsHumanReadable() throws Exception {
		testThatSerializationIsHumanReadable(new Add(1, 'a'));
	}

	@Test
	public void testThatSerializationWorksOnSimpleString() throws Exception {
		testSerializationForOperation(new Add(1, 'a'));
	}

	public static junit.framework.Test suite() {
		return new JUnit4TestAdapter(TAddTester.class);
	}
}
