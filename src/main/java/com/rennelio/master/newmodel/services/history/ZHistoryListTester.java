/*
 * Tests for HistoryList, an undo history of Nardoc versions, each starting from a fresh list. The
 * first version recorded is treated as the current one and adds no entry, and each later distinct
 * version moves the previous one into getHistory(). revert() hands back and removes the most
 * recent earlier version, or null when there is none. The tests also expect duplicate recordings
 * to be ignored, single-character edits to merge into one entry, and the history to stay at 100
 * entries or fewer.
 */
package com.rennelio.master.newmodel.services.history;

import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.HTMLNardocBody;
import com.rennelio.master.newmodel.Heading;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.tests.idgen.IdGenerator;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class ZHistoryListTester {

	/**
	 * Replaced in setUp before every test, so no history carries over between tests.
	 */
	private HistoryList historyList;
	/**
	 * Shared fixtures whose ids come from one IdGenerator, so the four get distinct ids in the
	 * order they are initialised.
	 */
	private final static Nardoc TEST_NARDOC1 = new Nardoc("Caption 1",
			new Category("third / forth"), new Heading("heading 1"),
			new HTMLNardocBody(" body 1"), IdGenerator.getInstance()
					.getNextId());
	private final static Nardoc TEST_NARDOC2 = new Nardoc("Caption 2",
			new Category("first / second / third"), new Heading("heading 2"),
			new HTMLNardocBody(" body 2"), IdGenerator.getInstance()
					.getNextId());
	private final static Nardoc TEST_NARDOC3 = new Nardoc("Caption 3",
			new Category("Fifth / sixth / seventh"), new Heading("heading 3"),
			new HTMLNardocBody(" body 3"), IdGenerator.getInstance()
					.getNextId());
	/**
	 * Same category as TEST_NARDOC3 but a different caption, heading and body.
	 */
	private final static Nardoc TEST_NARDOC4 = new Nardoc("Caption 4",
			new Category("Fifth / sixth / seventh"), new Heading("heading 4"),
			new HTMLNardocBody(" body 4"), IdGenerator.getInstance()
					.getNextId());

	@Before
	public void setUp() {

		historyList = new HistoryList();

	}

	@Test
	public void testAddToHistory() {
		historyList.recordCurrentVersion(TEST_NARDOC1);
		// One recording is only the current version, so there is nothing earlier to revert to.
		Assert.assertFalse(historyList.canRevert());
		Assert.assertEquals(0, historyList.getHistory().size());
	}

	@Test
	public void testAddToHistory2() {
		historyList.recordCurrentVersion(TEST_NARDOC1);
		// The second recording pushes TEST_NARDOC1 into the history, giving the single entry
		// checked below.
		historyList.recordCurrentVersion(TEST_NARDOC2);
		Assert.assertTrue(historyList.canRevert());
		Assert.assertEquals(1, historyList.getHistory().size());
	}

	@Test
	public void testGetHistoryReturnsEmptyList() {
		List<Nardoc> list = historyList.getHistory();
		Assert.assertNotNull(list);
		Assert.assertTrue(list.isEmpty());
		Assert.assertEquals(0, historyList.getHistory().size());
	}

	@Test
	public void testThatHistoryIsUpdated() {
		historyList.recordCurrentVersion(TEST_NARDOC1);
		historyList.recordCurrentVersion(TEST_NARDOC2);
		List<Nardoc> list = historyList.getHistory();
		Assert.assertNotNull(list);
		Assert.assertFalse(list.isEmpty());
		Assert.assertEquals(1, historyList.getHistory().size());
	}

	@Test
	public void testCanRevert() {
		Assert.assertFalse(historyList.canRevert());
	}

	@Test
	public void testGetLastEntryReturnsNullForEmptyHistory() {
		// An empty list yields null from revert() rather than throwing.
		Nardoc nardoc = historyList.revert();
		Assert.assertEquals(null, nardoc);
	}

	@Test
	public void testThatGetLastEntryReturnsNull() {
		historyList.recordCurrentVersion(TEST_NARDOC1);
		// With only a current version, revert() also yields null.
		Nardoc nardoc = historyList.revert();
		Assert.assertNull(nardoc);
	}

	@Test
	public void testThatGetLastEntryReturnsNardoc() {
		historyList.recordCurrentVersion(TEST_NARDOC1);
		historyList.recordCurrentVersion(TEST_NARDOC2);
		// revert() returns the version recorded before the current one, not the current one
		// itself.
		Nardoc nardoc = historyList.revert();
		Assert.assertNotNull(nardoc);
		Assert.assertEquals(TEST_NARDOC1, nardoc);
	}

	@Test
	public void testThatGetLastEntryRemovesNardoc() {
		historyList.recordCurrentVersion(TEST_NARDOC1);
		historyList.revert();
		// Both reverts return null, so the second shows the first left no entry behind.
		Nardoc nardoc1 = historyList.revert();
		Assert.assertNull(nardoc1);
	}

	@Test
	public void testAddToHistoryWithReverted() {
		historyList.recordCurrentVersion(TEST_NARDOC1);
		historyList.recordCurrentVersion(TEST_NARDOC2);
		historyList.recordCurrentVersion(TEST_NARDOC3);
		// Three recordings give two history entries, NARDOC1 and NARDOC2, with NARDOC3 as current.
		Assert.assertEquals(2, historyList.getHistory().size());

		historyList.revert();
		// Two reverts drain both entries, leaving size 0.
		historyList.revert();
		Assert.assertEquals(0, historyList.getHistory().size());

		historyList.recordCurrentVersion(TEST_NARDOC1);
		// After draining, two more recordings leave one entry, the same count as two recordings
		// into a fresh list.
		historyList.recordCurrentVersion(TEST_NARDOC4);
		Assert.assertEquals(1, historyList.getHistory().size());

	}

	@Test
	public void testAddAll() {
		List<Nardoc> list = new LinkedList<Nardoc>();
		list.add(TEST_NARDOC1);
		list.add(TEST_NARDOC2);
		list.add(TEST_NARDOC3);
		list.add(TEST_NARDOC4);
		// addAll treats the last element (NARDOC4) as current, so the first revert yields NARDOC3.
		historyList.addAll(list);
		Assert.assertTrue(historyList.canRevert());
		Assert.assertEquals(TEST_NARDOC3, historyList.revert());

	}

	@Test
	public void testAddAllHistoryList() {
		HistoryList list = new HistoryList();
		list.recordCurrentVersion(TEST_NARDOC1);
		list.recordCurrentVersion(TEST_NARDOC2);
		list.recordCurrentVersion(TEST_NARDOC3);
		list.recordCurrentVersion(TEST_NARDOC4);
		// Copying from another HistoryList gives the same result as from a plain list: NARDOC4
		// current, NARDOC3 revertible.
		historyList.addAll(list);
		Assert.assertTrue(historyList.canRevert());
		Assert.assertEquals(TEST_NARDOC3, historyList.revert());
	}

	@Test
	public void testCanRevertAfterGetLastEntry() {
		historyList.recordCurrentVersion(TEST_NARDOC1);
		historyList.revert();
		Assert.assertFalse(historyList.canRevert());

	}

	@Test
	public void testThatDuplicatesAreNotAdded() {
		historyList.recordCurrentVersion(TEST_NARDOC1);
		Assert.assertEquals(0, historyList.getHistory().size());
		// Recording an identical version again adds nothing.
		historyList.recordCurrentVersion(TEST_NARDOC1);
		Assert.assertEquals(0, historyList.getHistory().size());

	}

	@Test
	public void testMergingAdjacent() {
		Random random = new Random();
		Nardoc lastN = Nardoc.NULL;
		Nardoc n = TEST_NARDOC1.withBody(new HTMLNardocBody(""));
		for (int i = 0; i < 10; i++) {
			// Checked before each recording: body versions that differ by one appended char must
			// merge, so the history never grows past two.
			Assert.assertTrue(historyList.getHistory().size() <= 2);
			// lastN keeps the version recorded just before n, which revert() must return at the
			// end.
			lastN = n;
			n = n.withBody(new HTMLNardocBody(n.getBody().toHTML()
					+ String.valueOf((char) random.nextInt())));
			historyList.recordCurrentVersion(n);
		}
		// Merging must keep the immediately previous version reachable, not an older one.
		Assert.assertEquals(lastN, historyList.revert());
	}

	
	@Test
	public void testHistoryIsBounded() {
		Random random = new Random();
		Nardoc n = TEST_NARDOC1.withBody(new HTMLNardocBody(""));
		for (int i = 0; i < 200; i++) {
			// Two random chars per step, so successive versions differ by more than a
			// one-character edit.
			n = n.withBody(new HTMLNardocBody(
					n.getBody().toHTML() + String.valueOf((char) random.nextInt())
									+ String.valueOf((char) random.nextInt())));
			historyList.recordCurrentVersion(n);
		}
		// 200 recordings must leave at most 100 entries.
		Assert.assertTrue(100 >= historyList.getHistory().size());
	}
}
