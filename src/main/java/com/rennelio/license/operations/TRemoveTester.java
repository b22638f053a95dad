/*
 * JUnit tests for Remove, which drops one character from a string. They cover rejection of null
 * input and of index 256, the removal result, equality against other Remove and Add/Alter objects,
 * and serialization through the base tester's helpers.
 */
package com.rennelio.license.operations;

import junit.framework.JUnit4TestAdapter;

import org.junit.Assert;
import org.junit.Test;

public class TRemoveTester extends TAbstractOperationTester {

	@Test
	public void testRemoveEqualty() {
		this.testEqualty(new Operation[] { new Remove(1), new Remove(1) }, new Operation[] {
				new Remove(2), new Add(1, 'd'), new Alter(1, 'c') });
	}

	@Test(expected = IllegalArgumentException.class)
	public void testThatRemoveOperationOnNullSourceIsNotAllowed() {
		new Remove(1).perform(null);
	}

	@Test
	public void testThatRemoveOperationRetrievesCorrectValue() {
		// The character at position 1 is dropped, so "abc" becomes "ac".
		Assert.assertEquals("ac", new Remove(1).perform("abc"));
	}

	@Test(expected = IllegalArgumentException.class)
	public void testThatRemoveDoesntWorksForNumbersBeyond255() throws Exception {
		// The check happens in the constructor, since perform is never reached.
		new Remove(256);
	}

	@Test
	public void testRemoveOperationEqualty() {
		// Checks the same equality rules directly, without the shared helper, including that
		// comparing to null is false.
		Assert.assertEquals(new Remove(1), new Remove(1));
		Assert.assertFalse(new Remove(2).equals(new Remove(1)));
		Assert.assertFalse(new Remove(2).equals(new Add(1, 'c')));
		Assert.assertFalse(new Remove(2).equals(null));
	}

	@Test
	public void testThatSerializationIsHumanReadable() throws Exception {
		testThatSerializationIsHumanReadable(new Remove(1));
	}

	@Test
	public void testThatSerializationWorks() throws Exception {
		// Needs Remove to have a no-argument constructor, because the helper creates the copy
		// through newInstance.
		testSerializationForOperation(new Remove(1));
	}

	public static junit.framework.Test suite() {
		return new JUnit4TestAdapter(TRemoveTester.class);
	}
}
