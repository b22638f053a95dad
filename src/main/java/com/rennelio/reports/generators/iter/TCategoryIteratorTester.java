package com.rennelio.reports.generators.iter;

import com.rennelio.master.InspectReportUserSelection;
import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.HTMLNardocBody;
import com.rennelio.master.newmodel.Heading;
import com.rennelio.master.newmodel.Inspection;
import com.rennelio.master.newmodel.Macro;
import com.rennelio.master.newmodel.MacroValue;
import com.rennelio.master.newmodel.MacroValueSupplier;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.NardocType;
import com.rennelio.reports.NardocNumberController;
import com.rennelio.tests.idgen.IdGenerator;

import junit.framework.JUnit4TestAdapter;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A <code>TCategoryIteratorTester</code> class provides
 * JUnit tests for testing the CategoryIterator class and all the
 * iterator types and the iterator types nested.
 * 
 */
public class TCategoryIteratorTester {

    /**
     * A reference to the inspection which we will use to create the various iterator types for testing.
     */
    private Inspection inspection;

    /**
     * A reference to a macro value supplier.
     */
    private MacroValueSupplier macroValueSupplier;

    /**
     * A reference to a test nardoc controller.
     */
    private static NardocNumberController CONTROLLER;

    /**
     * A reference to a test nardoc with category test category/2.
     */
    private static final Nardoc TEST_NARDOC = new Nardoc("Caption of nardoc", new Category("Test Category/2"),
            new Heading("The Heading"), new HTMLNardocBody(""), IdGenerator.getInstance().getNextId());

    /**
     * A reference to a test nardoc with category test category/3/4.
     */
    private static final Nardoc TEST_NARDOC2 = new Nardoc("Caption of nardoc", new Category("Test Category/3/4"),
            new Heading("The Heading"), new HTMLNardocBody(""), IdGenerator.getInstance().getNextId());

    /**
     * A reference to a category iterator.
     */
    private CategoryIterator categoryIterator;

    /**
     * The setup class method.
     */
    @BeforeClass
    public static void setUpClass() {
        CONTROLLER = new NardocNumberController(new Inspection(), new InspectReportUserSelection());
    }

    /**
     * Set up test class.
     * 
     * @throws Exception throws exception if the test setup fails
     */
    @Before
    public void setUp() throws Exception {
        inspection = new Inspection();
        macroValueSupplier = inspection.getMacroValueSupplier();
    }

    /**
     * @throws Exception throws exception if the test fails.
     */
    @After
    public void tearDown() throws Exception {}

    /**
     * Tests whether an "empty" category1 iterator can be created, and has no elements.
     */
    @Test
    public void testCategoryIterator() {
        categoryIterator = CategoryIterator.newCategory1Iterator(null, 1, inspection, macroValueSupplier, CONTROLLER);
        Assert.assertFalse(categoryIterator.hasNext());
    }

    /**
     * Tests to make sure an iterator will still iterate as
     * usual when the supplier cannot supply the macro.
     */
    @Test
    public void testThatIfSupplierCannotSupplyMacroItDoesntReduceIteratorLength() {
        inspection.addNardoc(NardocType.NARRATIVE, TEST_NARDOC);
        categoryIterator = CategoryIterator.newCategory1Iterator(null, 1, inspection, macroValueSupplier, CONTROLLER);
        Assert.assertTrue(categoryIterator.hasNext());
    }

    /**
     * This test should pass just like the one above. Adding the macro value to the supplier
     * enables the filter on the category; the iterator should still have elements.
     */
    @Test
    public void testCategoryIterator3() {
        inspection.addNardoc(NardocType.NARRATIVE, TEST_NARDOC);
        macroValueSupplier.supplyWith(Macro.CATEGORY1_NAME, new MacroValue.Text("Test Category"));
        categoryIterator = CategoryIterator.newCategory1Iterator(null, 1, inspection, macroValueSupplier, CONTROLLER);
        Assert.assertTrue(categoryIterator.hasNext());
    }

    /**
     * Tests that a category2 iterator will iterate over category2 items.
     */
    @Test
    public void testCategoryIteratorWithNestedSubCategoryIterator() {
        inspection.addNardoc(NardocType.NARRATIVE, TEST_NARDOC);
        macroValueSupplier.supplyWith(Macro.CATEGORY1_NAME, new MacroValue.Text("Test Category"));
        categoryIterator = CategoryIterator.newCategory2Iterator(null, 1, inspection, macroValueSupplier, CONTROLLER);
        Assert.assertTrue(categoryIterator.hasNext());
    }

    /**
     * Tests to make sure the category 2 iterator does not iterate.
     */
    @Test
    public void testCategoryIteratorWithNestedSubCategoryIterator2() {
        inspection.addNardoc(NardocType.NARRATIVE, TEST_NARDOC);
        macroValueSupplier.supplyWith(Macro.CATEGORY1_NAME, new MacroValue.Text("Test Category 2"));
        categoryIterator = CategoryIterator.newCategory2Iterator(null, 1, inspection, macroValueSupplier, CONTROLLER);
        Assert.assertFalse(categoryIterator.hasNext());
    }

    /**
     * Tests the category 3 iterator.
     */
    @Test
    public void testCategoryIteratorWithNestedSubSubCategoryIterator() {
        inspection.addNardoc(NardocType.NARRATIVE, TEST_NARDOC);
        inspection.addNardoc(NardocType.NARRATIVE, TEST_NARDOC2);
        macroValueSupplier.supplyWith(Macro.CATEGORY1_NAME, new MacroValue.Text("Test Category"));
        macroValueSupplier.supplyWith(Macro.CATEGORY2_NAME, new MacroValue.Text("3"));
        categoryIterator = CategoryIterator.newCategory3Iterator(null, 1, inspection, macroValueSupplier, CONTROLLER);
        Assert.assertTrue(categoryIterator.hasNext());
    }

    /**
     * Tests that category three iterator does not iterate if there are no grand children.
     */
    @Test
    public void testCategoryIteratorWithNestedSubSubCategoryIterator2() {
        inspection.addNardoc(NardocType.NARRATIVE, TEST_NARDOC);
        macroValueSupplier.supplyWith(Macro.CATEGORY1_NAME, new MacroValue.Text("Test Category"));
        macroValueSupplier.supplyWith(Macro.CATEGORY2_NAME, new MacroValue.Text("Sub Category"));
        categoryIterator = CategoryIterator.newCategory3Iterator(null, 1, inspection, macroValueSupplier, CONTROLLER);
        Assert.assertFalse(categoryIterator.hasNext());
    }

    /**
     * 
     * @return JUnit 4 adapter
     */
    public static junit.framework.Test suite() {
        return new JUnit4TestAdapter(TCategoryIteratorTester.class);
    }
}
