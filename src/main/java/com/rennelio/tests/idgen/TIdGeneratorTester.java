/*
 * Exercises the shared id generator from one thread and from ten threads, checking that the ids it
 * returns differ.
 */
package com.rennelio.tests.idgen;

import java.util.Arrays;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TIdGeneratorTester {

	private IdGenerator generator;

	@Before
	public void setUp() {
		generator = IdGenerator.getInstance();
	}

	@Test
	public void testGeneratingCustomIds() {
		Assert.assertFalse(generator.getNextId() == generator.getNextId());
	}

	@Test
	public void testGeneratingFromManyThreads() {
		int threadCount = 10;
		final Long[] longs = new Long[threadCount];
		for (int i = 0; i < threadCount; i++) {
			// Each thread writes only its own slot, indexed by this captured copy of the loop
			// counter.
			final int j = i;
			new Thread() {
				public void run() {
					longs[j] = generator.getNextId();
				}
			}.start();
		}
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			// Ignore
		}
		// Sorting puts equal ids next to each other, so comparing neighbours finds any duplicate;
		// e.g. [5, 3, 5] sorts to [3, 5, 5] and fails at index 2.
		Arrays.sort(longs);
		for (int i = 1; i < threadCount; i++) {
			if (longs[i - 1].equals(longs[i])) {
				Assert.fail(longs[i - 1] + "==" + longs[i]);				
			}
		}
	}
}
