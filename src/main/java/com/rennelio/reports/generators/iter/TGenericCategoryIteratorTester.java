/*
 * Checks GenericCategoryIterator over an inspection holding five narratives whose categories each
 * have three slash-separated levels. setUp builds the inspection and takes its MacroValueSupplier.
 * Iterating the same inspection and supplier, the tests check that the iterator is non-empty, that
 * it yields categories in CategoryComparator order, that it sets the numbering macros for each
 * level, and that remove() is rejected.
 */
package com.rennelio.reports.generators.iter;

import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.HTMLNardocBody;
import com.rennelio.master.newmodel.Heading;
import com.rennelio.master.newmodel.Inspection;
import com.rennelio.master.newmodel.Macro;
import com.rennelio.master.newmodel.MacroValueSupplier;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.NardocType;
import com.rennelio.reports.CategoryComparator;
import com.rennelio.tests.idgen.IdGenerator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import junit.framework.JUnit4TestAdapter;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TGenericCategoryIteratorTester  {

	private GenericCategoryIterator iterator;
	private Inspection inspection;
	private MacroValueSupplier supplier;

	/**
	 * Shared template narrative; each setUp call derives a variant from it through withCategory,
	 * so only the category differs between the five entries.
	 */
	private final static Nardoc NARDOC = new Nardoc("Caption", new Category("cat"), new Heading("Information"),
			new HTMLNardocBody(""), IdGenerator.getInstance().getNextId());

	@Before
	public void setUp() throws Exception {
		inspection = new Inspection();
		// Two top-level groups, Category1 with three paths and Category3 with two, so numbering
		// must restart at the second and third levels when a higher level changes.
		inspection.addNardoc(NardocType.NARRATIVE, NARDOC.withCategory(new Category("Category1/Category2/Category3")));
		inspection.addNardoc(NardocType.NARRATIVE, NARDOC.withCategory(new Category("Category1/Category5/Category4")));
		inspection.addNardoc(NardocType.NARRATIVE, NARDOC.withCategory(new Category("Category1/Category2/Category5")));
		inspection.addNardoc(NardocType.NARRATIVE, NARDOC.withCategory(new Category("Category3/Category1/Category2")));
		inspection.addNardoc(NardocType.NARRATIVE, NARDOC.withCategory(new Category("Category3/Category1/Category6")));
		supplier = inspection.getMacroValueSupplier();
	}

	@Test
	public void testThatNumberingAppliesCorrectly() {
		List<String> numbers = new ArrayList<String>();
		numbers.add("1.1.1");
		numbers.add("1.1.2");
		numbers.add("1.2.1");
		numbers.add("2.1.1");
		numbers.add("2.1.2");
		// In sorted order Category1/Category2/Category3 and Category1/Category2/Category5 give
		// 1.1.1 and 1.1.2, Category1/Category5/Category4 starts a new second level (1.2.1), and
		// the two Category3 paths start a new top level (2.1.1 and 2.1.2).
		iterator = new GenericCategoryIterator(null, 1, inspection, supplier);

		int index = 0;
		while (iterator.hasNext()) {
			iterator.next();
			// String concatenation uses the string form of each supplied macro value, so the test
			// depends on that form being the bare number.
			String number = supplier.supply(Macro.CATEGORY1_NUMBER) + "." + supplier.supply(Macro.CATEGORY2_NUMBER)+'.'+
					supplier.supply(Macro.CATEGORY3_NUMBER);

			Assert.assertEquals(numbers.get(index++), number);
		}

	}
	@Test
	public void testThatIteratorIsNotEmpty() {
		iterator = new GenericCategoryIterator(null, 1, inspection,
				supplier);
		Assert.assertTrue(iterator.hasNext());
	}

	@Test
	public void testThatCategoryAreSorted() {
		iterator = new GenericCategoryIterator(null, 1, inspection,
				supplier);
		Collection<Category> allCategories = inspection.getAllCategories(NardocType.NARRATIVE);
		ArrayList<Category> list = new ArrayList<Category>(allCategories);
		// The expected order is produced independently by sorting every narrative category with
		// CategoryComparator, and each next() result is compared against it by position.
		Collections.sort(list, new CategoryComparator());

		int index = 0;
		while (iterator.hasNext()) {
			Category category = iterator.next();
			Assert.assertEquals(list.get(index++), category);
		}
	}

	@After
	public void tearDown() throws Exception {
	}

	@Test(expected = UnsupportedOperationException.class)
	public void testThatRemoveThrowsException() {
		iterator = new GenericCategoryIterator(null, 1, inspection,
				supplier);
		// Called before any next(); the test passes only if this throws
		// UnsupportedOperationException.
		iterator.remove();
	}

	public static junit.framework.Test suite() {
		return new JUnit4TestAdapter(TGenericCategoryIteratorTester.class);
	}

}
