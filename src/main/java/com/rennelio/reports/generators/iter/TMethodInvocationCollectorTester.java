/*
 * Tests MethodInvocationCollector, which takes the visitor calls that MethodInvocationCache
 * records for a parsed HTMLNardocBody, plus a start index, and returns a sublist of those calls.
 * Each test builds a template body, fetches its call list, and picks a start index, either fixed
 * or found with getIndexFor. It then checks the size of the collected list, its last call, and
 * that its visitForEachStart and visitForEachEnd counts match. One test checks instead that the
 * cache keeps each body's macro values apart.
 */
package com.rennelio.reports.generators.iter;

import com.rennelio.master.newmodel.HTMLNardocBody;
import com.rennelio.master.newmodel.IteratorType;
import com.rennelio.master.newmodel.Macro;
import com.rennelio.master.newmodel.MacroValue;
import com.rennelio.master.newmodel.MapImageSupplier;
import com.rennelio.master.newmodel.MapMacroValueSupplier;
import com.rennelio.master.newmodel.MethodInvocation;
import com.rennelio.master.newmodel.MethodInvocationCache;
import com.rennelio.master.newmodel.NardocBody;

import java.util.List;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TMethodInvocationCollectorTester {

	/**
	 * Reassigned inside each test before use, so no collector state carries over between tests.
	 */
	private MethodInvocationCollector invocationCollector;

	/**
	 * Left empty; every test creates its own body and collector.
	 */
	@Before
	public void setUp() {
	}

	@Test
	public void testThatCollectingWorks() {
		NardocBody body = createBody();
		List<MethodInvocation> list = MethodInvocationCache.getMethodInvocations(body);
		// From index 0 the test expects the whole list back, since the outer FOR_EACH_HEADING
		// block wraps the entire template.
		invocationCollector = new MethodInvocationCollector(list, 0);
		List<MethodInvocation> methodInvocations = invocationCollector.getList();
		Assert.assertNotNull(methodInvocations);
		Assert.assertEquals(list.size(), methodInvocations.size());
		validateThatListIsBalanced(methodInvocations);
	}

	@Test
	public void testThatCollectingWorks2() {
		NardocBody body = createBody();
		List<MethodInvocation> list = MethodInvocationCache.getMethodInvocations(body);
		invocationCollector = new MethodInvocationCollector(list, 1);
		List<MethodInvocation> methodInvocations = invocationCollector.getList();
		Assert.assertNotNull(methodInvocations);
		// From index 1 the test expects exactly two calls fewer than the full list.
		Assert.assertEquals(list.size() - 2, methodInvocations.size());
		validateThatListIsBalanced(methodInvocations);
	}

	/** The calls hold each body's own macro values, however often the same HTML was visited or its calls changed. */
	@Test
	public void testThatEachBodyGetsItsOwnValues() {
		// The same HTML is turned into calls for two bodies whose supplier maps CLIENT_NAME to
		// different names, so results for one body must not show up for the other.
		String html = "<p>${CLIENT_NAME}</p>";
		List<MethodInvocation> smith = MethodInvocationCache.getMethodInvocations(body(html, "Smith"));
		Assert.assertEquals("Smith", macroValue(smith).getText());
		Assert.assertEquals("Jones", macroValue(MethodInvocationCache.getMethodInvocations(body(html, "Jones"))).getText());
		// Overwrites the value slot of Smith's visitMacro call; the fresh lookup for a new Smith
		// body below must still read "Smith", so this change must not reach later lookups.
		visitMacro(smith).getParameters()[1] = new MacroValue.Text("Changed");
		Assert.assertEquals("Smith", macroValue(MethodInvocationCache.getMethodInvocations(body(html, "Smith"))).getText());
	}

	/**
	 * Builds a body whose only supplied macro value is CLIENT_NAME, with a new MapImageSupplier
	 * for images.
	 */
	private static NardocBody body(String html, String clientName) {
		MapMacroValueSupplier values = new MapMacroValueSupplier();
		values.supplyWith(Macro.CLIENT_NAME, new MacroValue.Text(clientName));
		return new HTMLNardocBody(html, new MapImageSupplier(), values);
	}

	/**
	 * Parameter 1 of the visitMacro call holds the MacroValue; a list with no visitMacro call
	 * makes visitMacro return null and this line throw NullPointerException.
	 */
	private static MacroValue macroValue(List<MethodInvocation> list) {
		return (MacroValue) visitMacro(list).getParameters()[1];
	}

	/**
	 * Returns the first call named visitMacro, or null when there is none.
	 */
	private static MethodInvocation visitMacro(List<MethodInvocation> list) {
		for (MethodInvocation invocation : list) {
			if ("visitMacro".equals(invocation.getMethod().getName())) {
				return invocation;
			}
		}
		return null;
	}

	@Test
	public void testSublistCollecting() {
		HTMLNardocBody body = new HTMLNardocBody("<h1>head</h1>FOR_EACH_HEADING[<p>the body</p>]");
		List<MethodInvocation> list = MethodInvocationCache.getMethodInvocations(body);
		invocationCollector = new MethodInvocationCollector(list, 0);
		List<MethodInvocation> methodInvocations = invocationCollector.getList();
		// With 10 calls in total and 6 expected from index 4, collecting from 4 here runs to the
		// end of the list: 10 - 4 = 6.
		Assert.assertEquals(10, methodInvocations.size());

		invocationCollector = new MethodInvocationCollector(list, 4);
		List<MethodInvocation> invocations = invocationCollector.getList();
		Assert.assertNotNull(invocations);
		Assert.assertEquals(6, invocations.size());
	}

	/**
	 * Creates test body
	 */
	private static NardocBody createBody() {
		// Nests five iterators, HEADING, CATEGORY1, CATEGORY2, CATEGORY3 and NARRATIVE, one inside
		// the next, each with its own macros, so blocks start and end at several depths.
		return new HTMLNardocBody(
"FOR_EACH_HEADING[\n" + 
"   SECTION ${HEADING_NUMBER} - ${HEADING_NAME}\n" + 
"   ${HORIZONTAL_LINE}\n" + 
"   FOR_EACH_CATEGORY1[\n" + 
"      ${HEADING_NUMBER}.${CATEGORY1_NUMBER} - ${CATEGORY1_NAME}\n" + 
"      ${HORIZONTAL_LINE}\n" + 
"      FOR_EACH_CATEGORY2[\n" + 
"         ${HEADING}\n" + 
"         FOR_EACH_CATEGORY3[\n" + 
"            ${CATEGORY3_NAME}\n" + 
"            FOR_EACH_NARRATIVE[\n" + 
"               ${CATEGORY1_NUMBER}.${CATEGORY2_NUMBER}.${CATEGORY3_NUMBER} -\n" + 
"               ${NARRATIVE_CAPTION}\n" + 
"               ${NARRATIVE_PICTURES}\n" + 
"            ]\n" + 
"         ]\n" + 
"      ]\n" + 
"   ]\n" + 
"]");
	}

	@Test
	public void testThatSubListWorks() {
		NardocBody body = createBody();
		List<MethodInvocation> list = MethodInvocationCache.getMethodInvocations(body);
		// Starts at the first FOR_EACH_CATEGORY1 start; the checks below expect a shorter list
		// whose last call ends FOR_EACH_CATEGORY1, so collection stops at that block's own end.
		invocationCollector = new MethodInvocationCollector(list,
				getIndexFor(list, IteratorType.FOR_EACH_CATEGORY1, 0));
		List<MethodInvocation> methodInvocations = invocationCollector.getList();
		Assert.assertNotNull(methodInvocations);
		Assert.assertFalse(list.size() == methodInvocations.size());
		MethodInvocation lastInvocation = methodInvocations.get(methodInvocations.size() - 1);
		Assert.assertEquals("visitForEachEnd", lastInvocation.getMethod().getName());
		Object[] objects = lastInvocation.getParameters();
		Assert.assertNotNull(objects);
		Assert.assertEquals(1, objects.length);
		Assert.assertEquals(IteratorType.FOR_EACH_CATEGORY1, objects[0]);
		validateThatListIsBalanced(methodInvocations);
	}

	/**
	 * Counts only visitForEachStart calls whose first parameter equals iteratorType, zero-based,
	 * while i advances for every call. The result is therefore a position in the full list, or -1
	 * when fewer matching starts exist. For example, invocationNumber 1 skips the first match and
	 * returns the index of the second.
	 */
	private static int getIndexFor(List<MethodInvocation> list, IteratorType iteratorType, int invocationNumber) {
		int invocationCall = -1;
		int i = 0;
		for (MethodInvocation invocation : list) {
			if ("visitForEachStart".equals(invocation.getMethod().getName())) {
				if (invocation.getParameters()[0].equals(iteratorType)) {
					invocationCall++;
					if (invocationCall == invocationNumber) {
						return i;
					}
				}
			}
			i++;
		}
		return -1;
	}

	@Test
	public void testThatDuplicateMarkUpElementWorks() {
		// The outer and inner blocks are both FOR_EACH_NARRATIVE; choosing occurrence 1 picks the
		// inner one. The collected list must therefore end at the inner block's end rather than
		// the outer's.
		NardocBody body = new HTMLNardocBody(
"FOR_EACH_NARRATIVE[\n" + 
"   SECTION ${HEADING_NUMBER} - ${HEADING_NAME}\n" + 
"   ${HORIZONTAL_LINE}\n" + 
"   FOR_EACH_CATEGORY1[\n" + 
"      ${HEADING_NUMBER}.${CATEGORY1_NUMBER} - ${CATEGORY1_NAME}\n" + 
"      ${HORIZONTAL_LINE}\n" + 
"      FOR_EACH_NARRATIVE[\n" + 
"               ${CATEGORY1_NUMBER}.${CATEGORY2_NUMBER}.${CATEGORY3_NUMBER} -\n" + 
"               ${NARRATIVE_CAPTION}\n" + 
"               ${NARRATIVE_PICTURES}\n" + 
"      ]\n" + 
"   ]\n" + 
"]");
		List<MethodInvocation> list = MethodInvocationCache.getMethodInvocations(body);
		invocationCollector = new MethodInvocationCollector(list,
				getIndexFor(list, IteratorType.FOR_EACH_NARRATIVE, 1));
		List<MethodInvocation> methodInvocations = invocationCollector.getList();
		doAssertions(methodInvocations, list);
		validateThatListIsBalanced(methodInvocations);
	}



	@Test
	public void testThatSerialIteratorsWorks() {
		// given:
		NardocBody body = new HTMLNardocBody(
				"FOR_EACH_HEADING[COLUMNS:2, CONTENT: ${HEADING_NAME}]\n" + 
"FOR_EACH_HEADING[COLUMNS:2, CONTENT: ${HEADING_NAME}]");

		// when:
		List<MethodInvocation> list = MethodInvocationCache.getMethodInvocations(body);
		invocationCollector = new MethodInvocationCollector(list, 0);
		// then:
		List<MethodInvocation> methodInvocations = invocationCollector.getList();
		Assert.assertNotNull(methodInvocations);
		Assert.assertFalse(methodInvocations.isEmpty());

		// when:
		invocationCollector = new MethodInvocationCollector(list, 4);
		// then:
		methodInvocations = invocationCollector.getList();
		Assert.assertNotNull(methodInvocations);
		Assert.assertFalse(methodInvocations.isEmpty());
	}

	@Test
	public void testThatTripleMarkUpElementWorks() {
		// given :
		NardocBody body = new HTMLNardocBody(
"FOR_EACH_NARRATIVE[\n" + 
"   SECTION ${HEADING_NUMBER} - ${HEADING_NAME}\n" + 
"   ${HORIZONTAL_LINE}\n" + 
"   FOR_EACH_NARRATIVE[\n" + 
"      ${HEADING_NUMBER}.${CATEGORY1_NUMBER} - ${CATEGORY1_NAME}\n" + 
"      ${HORIZONTAL_LINE}\n" + 
"      FOR_EACH_NARRATIVE[\n" + 
"               ${CATEGORY1_NUMBER}.${CATEGORY2_NUMBER}.${CATEGORY3_NUMBER} -\n" + 
"               ${NARRATIVE_CAPTION}\n" + 
"               ${NARRATIVE_PICTURES}\n" + 
"      ]\n" + 
"   ]\n" + 
"]");

		// when:
		List<MethodInvocation> list = MethodInvocationCache.getMethodInvocations(body);
		invocationCollector = new MethodInvocationCollector(list,
				getIndexFor(list, IteratorType.FOR_EACH_NARRATIVE, 1));
		List<MethodInvocation> methodInvocations = invocationCollector.getList();

		// then:
		doAssertions(methodInvocations, list);
		validateThatListIsBalanced(methodInvocations);
	}

	/**
	 * Equal numbers of start and end calls show that every block opened in the sublist is also
	 * closed in it.
	 */
	private static void validateThatListIsBalanced(List<MethodInvocation> methodInvocations) {
		int callsToStart = 0;
		int callsToEnd = 0;
		for (MethodInvocation methodInvocation : methodInvocations) {
			String methodName = methodInvocation.getMethod().getName();
			if ("visitForEachStart".equals(methodName)) {
				callsToStart++;
			}
			if ("visitForEachEnd".equals(methodName)) {
				callsToEnd++;
			}
		}
		Assert.assertEquals(callsToStart, callsToEnd);
	}

	/**
	 * Shared by the nested NARRATIVE tests: the sublist must differ in size from the full list and
	 * end with a single-parameter visitForEachEnd for FOR_EACH_NARRATIVE. An empty sublist fails
	 * at get with IndexOutOfBoundsException.
	 */
	private static void doAssertions(List<MethodInvocation> methodInvocations, List<MethodInvocation> list) {
		Assert.assertNotNull(methodInvocations);
		Assert.assertFalse(list.size() == methodInvocations.size());
		MethodInvocation lastInvocation = methodInvocations.get(methodInvocations.size() - 1);
		Assert.assertEquals("visitForEachEnd", lastInvocation.getMethod().getName());
		Object[] objects = lastInvocation.getParameters();
		Assert.assertNotNull(objects);
		Assert.assertEquals(1, objects.length);
		Assert.assertEquals(IteratorType.FOR_EACH_NARRATIVE, objects[0]);
	}

}
