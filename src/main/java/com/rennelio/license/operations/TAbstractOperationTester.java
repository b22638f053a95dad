/*
 * Shared JUnit helpers that the operation test classes extend. They check equals against sets of
 * equal and unequal operations. They round-trip an operation through writeTo and readFrom on a
 * fresh instance of the same class. They also check that the written text is human-readable.
 * Subclasses call these helpers from their own @Test methods with concrete operations.
 */
package com.rennelio.license.operations;

import com.rennelio.utilities.Strings;

import junit.framework.JUnit4TestAdapter;

import org.junit.Assert;
import org.junit.Test;

public class TAbstractOperationTester {

	/**
	 * Gives the base class a test of its own so it can run by itself.
	 */
	@Test
	public void testTrivial() {
		Assert.assertTrue(true);
	}

	/**
	 * @param equalObjects
	 *            An array of equal objects.
	 * @param nonEqualObjects
	 *            An array of non-equal objects.
	 */
	protected void testEqualty(Operation[] equalObjects, Operation[] nonEqualObjects) {
		// The first element is the reference that every other object is compared to, so
		// equalObjects must not be empty.
		Operation testObject = equalObjects[0];
		for (Operation actualEqualObject : equalObjects) {
			Assert.assertEquals(testObject, actualEqualObject);
		}
		for (Operation actualNonEqualObject : nonEqualObjects) {
			Assert.assertFalse(testObject.equals(actualNonEqualObject));
		}
		// equals(null) must return false rather than throw.
		Assert.assertFalse(testObject.equals(null));
	}

	protected void testSerializationForOperation(Operation operation) throws Exception {
		StringBuffer buffer = new StringBuffer();
		operation.writeTo(buffer);
		// newInstance needs an accessible no-argument constructor on the operation class.
		Operation deserialized = operation.getClass().newInstance();
		deserialized.readFrom(buffer.toString());
		Assert.assertEquals(operation, deserialized);
	}

	protected void testThatSerializationIsHumanReadable(Operation operation) throws Exception {
		StringBuffer buffer = new StringBuffer();
		operation.writeTo(buffer);
		// Checks the Base64 text that writeTo appends.
		Assert.assertTrue(Strings.isHumanReadable(new String(buffer)));
	}

	public static junit.framework.Test suite() {
		return new JUnit4TestAdapter(TAbstractOperationTester.class);
	}
}
