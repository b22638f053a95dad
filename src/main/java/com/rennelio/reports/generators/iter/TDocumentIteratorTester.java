/*
 * Checks that DocumentIterator walks the report types chosen in an InspectReportUserSelection and,
 * on each next(), publishes the current document's name, page and running number as macros in the
 * inspection's MacroValueSupplier. Each test fills the selection and the PageNumberController, and
 * sometimes swaps the visitor, before calling createIterator, then steps the iterator and reads
 * the macros back through doAssert. The supplier is the shared channel: the iterator writes to it
 * and the assertions read from it. Separate tests cover an empty selection, numbering that begins
 * at the table of contents, and stripping a category path from a document name.
 */
package com.rennelio.reports.generators.iter;

import com.rennelio.master.InspectReportUserSelection;
import com.rennelio.master.newmodel.Inspection;
import com.rennelio.master.newmodel.Macro;
import com.rennelio.master.newmodel.MacroValue;
import com.rennelio.master.newmodel.MacroValueSupplier;
import com.rennelio.reports.PageNumberController;
import com.rennelio.reports.ReportType;

import java.util.Vector;

import junit.framework.JUnit4TestAdapter;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TDocumentIteratorTester {

	private DocumentIterator iterator;
	private Inspection inspection;
	private MacroValueSupplier supplier;
	private InspectReportUserSelection selection;
	/**
	 * Maps each document name to the page it starts on; the iterator looks pages up by the same
	 * strings that are put in the selection.
	 */
	private PageNumberController enumerator;
	private TestBodyVisitor visitor;

	private final static String THE_FIRST_DOCUMENT = "The First Document";
	private final static String THE_SECOND_DOCUMENT = "The Second Document";
	private final static String THE_THIRD_DOCUMENT = "The Third Document";
	private final static String TABLE_OF_CONTENTS = "Table of contents";

	@Before
	public void setUp() throws Exception {
		inspection = new Inspection();
		// The same supplier instance is handed to the iterator and read by doAssert, so macro
		// values set during iteration are visible to the assertions.
		supplier = inspection.getMacroValueSupplier();
		selection = new InspectReportUserSelection();
		// This title differs from the table of contents name, so in tests that keep this visitor
		// every selected document is numbered, starting at 1.
		visitor = new TestBodyVisitor("Nardoc Title");
		enumerator = new PageNumberController();
	}

	@After
	public void tearDown() throws Exception {
	}

	@Test
	public void testThatIteratorCanBeCreated() {
		createIterator();
		Assert.assertNotNull(iterator);
		// No report types are selected here, so the iterator is expected to have nothing to yield.
		Assert.assertFalse(iterator.hasNext());
	}

	@Test
	public void testThatIteratorWorks() {
		Vector<String> strings = new Vector<String>();
		strings.add(THE_FIRST_DOCUMENT);
		strings.add(THE_SECOND_DOCUMENT);
		strings.add(THE_THIRD_DOCUMENT);
		selection.setReportTypesSelected(strings);

		enumerator.setPageNumber(THE_FIRST_DOCUMENT, 2);
		enumerator.setPageNumber(THE_SECOND_DOCUMENT, 5);
		enumerator.setPageNumber(THE_THIRD_DOCUMENT, 6);

		createIterator();

		Assert.assertTrue(iterator.hasNext());
		iterator.next();
		doAssert(THE_FIRST_DOCUMENT, 2, 1);
		iterator.next();
		doAssert(THE_SECOND_DOCUMENT, 5, 2);
		iterator.next();
		doAssert(THE_THIRD_DOCUMENT, 6, 3);
		Assert.assertFalse(iterator.hasNext());
	}

	/**
	 * Built only after a test has configured the selection, the page numbers and the visitor,
	 * because those fields are the iterator's inputs.
	 */
	private void createIterator() {
		iterator = new DocumentIterator(visitor, 0, supplier, selection, enumerator);
	}

	/**
	 * The casts throw ClassCastException if a macro comes back as a different MacroValue kind,
	 * which also fails the test.
	 */
	private void doAssert(String documentName, long documentPage, long documentNumber) {
		Assert.assertEquals(documentName, ((MacroValue.Text) supplier.supply(Macro.DOCUMENT_NAME)).getText());
		Assert.assertEquals(documentPage, ((MacroValue.Integer) supplier.supply(Macro.DOCUMENT_PAGE)).integerValue());
		Assert.assertEquals(documentNumber, ((MacroValue.Integer) supplier.supply(Macro.DOCUMENT_NUMBER)).integerValue());
	}

	@Test
	public void testThatElementsBeforeTableOfContentsAreNotEnumerated() {
		Vector<String> strings = new Vector<String>();
		strings.add(THE_FIRST_DOCUMENT);
		strings.add(TABLE_OF_CONTENTS);
		selection.setReportTypesSelected(strings);
		// A visitor titled with the table of contents name makes the table of contents the point
		// from which enumeration starts.
		visitor = new TestBodyVisitor(TABLE_OF_CONTENTS);

		enumerator.setPageNumber(THE_FIRST_DOCUMENT, 2);
		enumerator.setPageNumber(ReportType.TABLE_OF_CONTENTS.getText(), 5);

		createIterator();

		Assert.assertTrue(iterator.hasNext());

	}

	@Test
	public void testThatEnumerationStartsFromTableOfContents() {
		Vector<String> strings = new Vector<String>();
		strings.add(THE_FIRST_DOCUMENT);
		strings.add(TABLE_OF_CONTENTS);
		strings.add(THE_SECOND_DOCUMENT);
		selection.setReportTypesSelected(strings);
		visitor = new TestBodyVisitor(TABLE_OF_CONTENTS);

		enumerator.setPageNumber(THE_FIRST_DOCUMENT, 2);
		enumerator.setPageNumber(TABLE_OF_CONTENTS, 5);
		enumerator.setPageNumber(THE_SECOND_DOCUMENT, 6);

		createIterator();

		Assert.assertTrue(iterator.hasNext());
		iterator.next();
		// The first document, on page 2, comes before the table of contents and is skipped, so the
		// table of contents becomes number 1 on page 5 and the second document number 2 on page 6.
		doAssert(TABLE_OF_CONTENTS, 5, 1);
		iterator.next();
		doAssert(THE_SECOND_DOCUMENT, 6, 2);
		Assert.assertFalse(iterator.hasNext());
	}

	@Test
	public void testThatInsertedOnlyTheNameOfDocumentWithoutCategory() {
		Vector<String> strings = new Vector<String>();
		strings.add("\\titles\\the name");
		selection.setReportTypesSelected(strings);

		enumerator.setPageNumber("\\titles\\the name", 3);

		createIterator();

		Assert.assertTrue(iterator.hasNext());
		iterator.next();

		// Only the segment after the last backslash is expected as DOCUMENT_NAME, while the page
		// is still found under the full string, giving page 3 and number 1.
		doAssert("the name", 3, 1);
		Assert.assertFalse(iterator.hasNext());
	}

	public static junit.framework.Test suite() {
		return new JUnit4TestAdapter(TDocumentIteratorTester.class);
	}

}
