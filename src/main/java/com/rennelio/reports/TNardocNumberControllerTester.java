/*
 * Tests that NardocNumberController numbers narrative nardocs by their category path. Each test
 * builds nardocs, adds them to a fresh Inspection, and creates the controller only after every
 * add. The assertions set the expected scheme. Nardocs that share the second path segment share
 * the middle number, and the last number counts them two digits wide in the order they were added.
 * For example "test/test1/test3" and "test/test1/test4" become 1.1.01 and 1.1.02, while
 * "test/test2/test3" becomes 1.2.01.
 */
package com.rennelio.reports;

import com.rennelio.master.InspectReportUserSelection;
import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.HTMLNardocBody;
import com.rennelio.master.newmodel.Heading;
import com.rennelio.master.newmodel.Inspection;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.NardocType;
import com.rennelio.tests.idgen.IdGenerator;

import java.util.Random;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TNardocNumberControllerTester {
	private NardocNumberController controller;
	private Inspection inspection;

	@Before
	public void setUp() {
		// A new Inspection per test keeps nardocs added in one test out of the numbering of the
		// next.
		inspection = new Inspection();
	}

	@Test
	public void testThatNumbersAreCalculated() {
		Nardoc nardoc = buildNardoc("test/test2/test3", "title");
		inspection.addNardoc(NardocType.NARRATIVE, nardoc);
		controller = new NardocNumberController(inspection,new InspectReportUserSelection());
		Assert.assertEquals("1.1.01", controller.getNumber(nardoc));
	}

	@Test
	public void testThatNumbersAreCalculated2() {
		// Both nardocs share one category, so only the last number should differ, counting up in
		// the order they were added.
		Nardoc nardoc = buildNardoc("test/test2/test3", "title");
		Nardoc nardoc2 = buildNardoc("test/test2/test3", "title2");
		inspection.addNardoc(NardocType.NARRATIVE, nardoc);
		inspection.addNardoc(NardocType.NARRATIVE, nardoc2);
		controller = new NardocNumberController(inspection,new InspectReportUserSelection());
		Assert.assertEquals("1.1.01", controller.getNumber(nardoc));
		Assert.assertEquals("1.1.02", controller.getNumber(nardoc2));
	}

	@Test
	public void testThatNumbersAreCalculated3() {
		// These paths differ at the second segment, so each starts its own middle group at 01.
		Nardoc nardoc = buildNardoc("test/test1/test3", "title");
		Nardoc nardoc2 = buildNardoc("test/test2/test4", "title 2");
		inspection.addNardoc(NardocType.NARRATIVE, nardoc);
		inspection.addNardoc(NardocType.NARRATIVE, nardoc2);
		controller = new NardocNumberController(inspection,new InspectReportUserSelection());
		Assert.assertEquals("1.1.01", controller.getNumber(nardoc));
		Assert.assertEquals("1.2.01", controller.getNumber(nardoc2));
	}

	@Test
	public void testThatNumbersAreCalculated4() {
		Nardoc nardoc = buildNardoc("test/test1/test3", "title");
		inspection.addNardoc(NardocType.NARRATIVE, nardoc);
		Nardoc nardoc2 = buildNardoc("test/test1/test4", "title2");
		inspection.addNardoc(NardocType.NARRATIVE, nardoc2);
		Nardoc nardoc3 = buildNardoc("test/test2/test3", "title3");
		inspection.addNardoc(NardocType.NARRATIVE, nardoc3);
		Nardoc nardoc4 = buildNardoc("test/test2/test5", "title4");
		inspection.addNardoc(NardocType.NARRATIVE, nardoc4);
		controller = new NardocNumberController(inspection,new InspectReportUserSelection());
		Assert.assertEquals("1.1.01", controller.getNumber(nardoc));
		Assert.assertEquals("1.1.02", controller.getNumber(nardoc2));
		Assert.assertEquals("1.2.01", controller.getNumber(nardoc3));
		Assert.assertEquals("1.2.02", controller.getNumber(nardoc4));
	}

	/**
	 * Seeded from the clock, so the body text differs between runs.
	 */
	private static final Random RANDOM = new Random(System.currentTimeMillis());

	/**
	 * Builds a nardoc with an empty Heading and the next id from the shared IdGenerator. The body
	 * text joins the current time with a random double, so built nardocs differ in body content as
	 * well as title.
	 */
	private static Nardoc buildNardoc(String category, String title) {
		return new Nardoc(title, new Category(category), new Heading(), new HTMLNardocBody(String.valueOf(System.currentTimeMillis()) + RANDOM.nextDouble()), IdGenerator.getInstance().getNextId());
	}
}
