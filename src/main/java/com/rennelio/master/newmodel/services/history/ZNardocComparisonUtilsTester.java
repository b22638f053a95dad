/*
 * Tests NardocComparisonUtils.canMergeLastTwo, which decides from three successive Nardoc versions
 * whether the last two can be merged into one history step. The fixtures differ only in caption,
 * and the tests expect equal versions and steady one-character growth to merge, while growth
 * followed by a return to the earlier text does not.
 */
package com.rennelio.master.newmodel.services.history;

import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.HTMLNardocBody;
import com.rennelio.master.newmodel.Heading;
import com.rennelio.master.newmodel.Nardoc;

import java.util.Random;

import org.junit.Assert;
import org.junit.Test;

public class ZNardocComparisonUtilsTester {

	/**
	 * Every fixture shares id 1L, category, heading and body; only the caption varies.
	 */
	private static final Nardoc TEST_NARDOC = new Nardoc("Caption 1",
			new Category("third / forth"), new Heading("heading 1"),
			new HTMLNardocBody(" body 1"), 1L);
	private static final Nardoc TEST_NARDOC_EQUAL = new Nardoc("Caption 1",
			new Category("third / forth"), new Heading("heading 1"),
			new HTMLNardocBody(" body 1"), 1L);
	private static final Nardoc TEST_NARDOC_DIFF1A = new Nardoc("Caption 11",
			new Category("third / forth"), new Heading("heading 1"),
			new HTMLNardocBody(" body 1"), 1L);
	private static final Nardoc TEST_NARDOC_DIFF1B = new Nardoc("Caption 111",
			new Category("third / forth"), new Heading("heading 1"),
			new HTMLNardocBody(" body 1"), 1L);
	private static final Nardoc TEST_NARDOC_DIFF2A = new Nardoc("Caption 11",
			new Category("third / forth"), new Heading("heading 1"),
			new HTMLNardocBody(" body 1"), 1L);
	private static final Nardoc TEST_NARDOC_DIFF2B = new Nardoc("Caption 1",
			new Category("third / forth"), new Heading("heading 1"),
			new HTMLNardocBody(" body 1"), 1L);

	@Test
	public void testEquality() {
		// Three identical versions count as mergeable.
		Assert.assertTrue(NardocComparisonUtils.canMergeLastTwo(TEST_NARDOC,
				TEST_NARDOC, TEST_NARDOC_EQUAL));
	}

	@Test
	public void testDiff1() {
		// Caption grows "Caption 1" to "Caption 11" to "Caption 111", one char per step, and is
		// expected to merge.
		Assert.assertTrue(NardocComparisonUtils.canMergeLastTwo(TEST_NARDOC,
				TEST_NARDOC_DIFF1A, TEST_NARDOC_DIFF1B));
	}

	@Test
	public void testDiff2() {
		// Caption goes "Caption 1" to "Caption 11" and back to "Caption 1", which is expected not
		// to merge.
		Assert.assertFalse(NardocComparisonUtils.canMergeLastTwo(TEST_NARDOC,
				TEST_NARDOC_DIFF2A, TEST_NARDOC_DIFF2B));
	}

	@Test
	public void testMultiplteDiff1s() {
		Random random = new Random();
		Nardoc n1 = TEST_NARDOC.withBody(new HTMLNardocBody(""));
		Nardoc n2 = TEST_NARDOC.withBody(new HTMLNardocBody("1"));
		// Start with bodies "", "1", "11": each version adds one char to the previous one.
		Nardoc n3 = TEST_NARDOC.withBody(new HTMLNardocBody("11"));
		for (int i = 0; i < 10; i++) {

			// Checked for each window of three consecutive versions as the bodies grow.
			Assert.assertTrue(NardocComparisonUtils.canMergeLastTwo(n1, n2, n3));

			n1 = n2;
			n2 = n3;
			// The new n3 extends the old n3 (now n2) by one random char plus spaces and line
			// breaks, and the test still expects a merge, so such whitespace is not counted as an
			// extra edit.
			n3 = n3.withBody(new HTMLNardocBody(n2.getBody().toHTML()
					+ (char) random.nextInt() + "    \r\n   \n"));

		}
	}
}
