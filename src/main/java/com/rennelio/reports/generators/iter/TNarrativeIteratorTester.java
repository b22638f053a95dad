/*
 * Tests whether NarrativeIterator reports any element, depending on the nardocs held by an
 * Inspection and on the macro values in that inspection's own supplier. The nardoc headed "The
 * Heading" is shared by all tests. setUp gives each test a new Inspection and supplier, so nardocs
 * or values added in one test do not reach the others.
 */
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
import org.junit.Test;

public class TNarrativeIteratorTester {

    private Inspection inspection;
    private MacroValueSupplier macroValueSupplier;
    private NarrativeIterator narrativeIterator;
    private static final Nardoc TEST_NARDOC = new Nardoc("Caption of nardoc", new Category("Test Category"), new Heading("The Heading"), new HTMLNardocBody(""), IdGenerator.getInstance().getNextId());
    /**
     * Built over its own separate Inspection, not the one handed to the iterator in each test.
     */
    private static final NardocNumberController NARDOC_NUMBER_CONTROLLER = new NardocNumberController(new Inspection(), new InspectReportUserSelection());

    @Before
    public void setUp() throws Exception {
        inspection = new Inspection();
        macroValueSupplier = inspection.getMacroValueSupplier();
    }

    @After
    public void tearDown() throws Exception {
    }

    @Test
    public void testNarrativeIterator(){
        // With nothing added to the inspection, the iterator has nothing to return.
        narrativeIterator = new NarrativeIterator(null, 1, inspection, macroValueSupplier, NARDOC_NUMBER_CONTROLLER);
        Assert.assertFalse(narrativeIterator.hasNext());
    }

    @Test
    public void testThatNardocsAreIterated(){
        inspection.addNardoc(NardocType.NARRATIVE, TEST_NARDOC);
        narrativeIterator = new NarrativeIterator(null, 1, inspection, macroValueSupplier, NARDOC_NUMBER_CONTROLLER);
        Assert.assertTrue(narrativeIterator.hasNext());
    }

    @Test
    public void testThatNardocsAreIterated2(){
        inspection.addNardoc(NardocType.NARRATIVE, TEST_NARDOC);
        // HEADING_NAME is set to a heading no nardoc carries, and the iterator then reports
        // nothing. This shows that the supplier's heading value restricts which nardocs are
        // iterated.
        macroValueSupplier.supplyWith(Macro.HEADING_NAME, new MacroValue.Text("The Heading 2"));
        narrativeIterator = new NarrativeIterator(null, 1, inspection, macroValueSupplier, NARDOC_NUMBER_CONTROLLER);
        Assert.assertFalse(narrativeIterator.hasNext());
    }

    public static junit.framework.Test suite() {
        // Wraps the JUnit 4 tests for runners that expect a JUnit 3 suite.
        return new JUnit4TestAdapter(TNarrativeIteratorTester.class);
    }
}
