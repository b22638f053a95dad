/*
 * Tests the Inspection model: adding, updating, removing and looking up nardocs, macro values and
 * images, and the InspectionWatcher notifications each change should fire. Each test starts from a
 * fresh Inspection and a jMock watcher mock built in setUp. Notification tests register the proxy
 * with addWatcher and set once() expectations on the Mock. A call the mock was not told to expect
 * fails the test, so stray or duplicate notifications are caught too. Several tests call another
 * test first to reuse its setup, which carries over its registered watcher and its already-met
 * expectations.
 */
package com.rennelio.master.newmodel;

import com.rennelio.tests.idgen.IdGenerator;

import java.awt.image.BufferedImage;
import java.net.MalformedURLException;
import java.net.URL;

import org.jmock.Mock;
import org.jmock.MockObjectTestCase;
import org.jmock.core.Constraint;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TInspectionTester extends MockObjectTestCase
{
    /**
     * Built once when the class loads and shared by every test; static initializers run in textual
     * order, so this constant takes its id from IdGenerator before TEST_NARDOC2 does.
     */
    private static final Nardoc TEST_NARDOC =
            new Nardoc("Caption", new Category("Category"), new Heading("Heading"),
                       new HTMLNardocBody("Body"), IdGenerator.getInstance().getNextId());
    private static final Nardoc TEST_NARDOC2 =
            new Nardoc("Caption 2", new Category("Category 2"), new Heading("Heading 2"),
                       new HTMLNardocBody("Body 2"), IdGenerator.getInstance().getNextId());

    private volatile Inspection         inspection;

    /**
     * Expectations are declared on watcherMocker, while mockWatcher is the proxy handed to the
     * Inspection; both are replaced for every test in setUp.
     */
    private volatile Mock               watcherMocker;
    private volatile InspectionWatcher  mockWatcher;
    private static final BufferedImage  TEST_IMAGE1;
    private static final BufferedImage  TEST_IMAGE2;
    private static final URL            TEST_URL;
    private static final MacroValue.Text TEST_TEXT_MACRO_VALUE;

    /**
     * The static finals must each be assigned exactly once, so the URL is built into a local
     * inside try/catch and copied over afterwards on both paths.
     */
    static
    {
        BufferedImage image1;
        BufferedImage image2;
        URL  url;

        image1 = new BufferedImage(10, 10, BufferedImage.TYPE_BYTE_GRAY);
        image2 = new BufferedImage(5, 5, BufferedImage.TYPE_BYTE_GRAY);

        try
        {
            url = new URL("file://test.png");
        }
        catch (MalformedURLException e)
        {
            // If the URL cannot be built, TEST_URL ends up null and the image notification tests
            // use a null key.
            url = null;
        }

        TEST_IMAGE1 = image1;
        TEST_IMAGE2 = image2;
        TEST_URL = url;

        TEST_TEXT_MACRO_VALUE = new MacroValue.Text("test");
    }

    @Before
    public void setUp()
    {
        // A fresh Inspection and mock per test keep stored entries, watchers and expectations from
        // leaking between tests.
        inspection = new Inspection();

        watcherMocker = new Mock(InspectionWatcher.class);
        mockWatcher = (InspectionWatcher)watcherMocker.proxy();
    }

    @After
    public void tearDown()
    {
    }

    @Test
    public void testAddNardocReturnValue()
    {
        // The first add reports true; adding the same nardoc under the same type again must report
        // false.
        assertTrue(inspection.addNardoc(NardocType.NARRATIVE, TEST_NARDOC));
        assertFalse(inspection.addNardoc(NardocType.NARRATIVE, TEST_NARDOC));
    }

    @Test
    public void testThatAddedNardocCanBeRetrieved()
    {
        inspection.addNardoc(NardocType.NARRATIVE, TEST_NARDOC);
        assertTrue(inspection.containsNardoc(NardocType.NARRATIVE, TEST_NARDOC));
    }

    @Test
    public void testThatNardocCanBeUpdated()
    {
        // The updated nardoc differs from the original only in its caption.
        Nardoc updatedNardoc = TEST_NARDOC.withCaption("Caption 2");

        inspection.addNardoc(NardocType.NARRATIVE, TEST_NARDOC);
        // updateNardoc must return true when the old nardoc is present, and afterwards the new one
        // must be found.
        assertTrue(inspection.updateNardoc(NardocType.NARRATIVE, TEST_NARDOC, updatedNardoc));
        assertTrue(inspection.containsNardoc(NardocType.NARRATIVE, updatedNardoc));
    }

    @Test
    public void testAddPropertyReturnValue()
    {
        MacroValue.Text  macroValue;

        macroValue = new MacroValue.Text("test");
        // Same pattern as nardocs: true on first add, false when the same macro and value are
        // added again.
        assertTrue(inspection.addMacroValue(Macro.TEST, macroValue));
        assertFalse(inspection.addMacroValue(Macro.TEST, macroValue));
    }

    @Test
    public void testThatPropertyCanBeRemoved()
    {
        MacroValue.Text  macroValue;

        macroValue = new MacroValue.Text("test");
        inspection.addMacroValue(Macro.TEST, macroValue);

        inspection.removeMacroValue(Macro.TEST);
        assertNull(inspection.getMacroValue(Macro.TEST));
    }

    @Test
    public void testThatPropertyCanBeRemovedByUpdatingWithNull()
    {
        MacroValue.Text  macroValue;

        macroValue = new MacroValue.Text("test");
        inspection.addMacroValue(Macro.TEST, macroValue);

        // Updating a macro to null is expected to act as a removal, leaving getMacroValue
        // returning null.
        inspection.updateMacroValue(Macro.TEST, null);
        assertNull(inspection.getMacroValue(Macro.TEST));
    }

    @Test
    public void testThatPropertyCanBeUpdated()
    {
        MacroValue.Text  macroValue;
        MacroValue.Text  newValue;

        macroValue = new MacroValue.Text("test");
        newValue = new MacroValue.Text("test 2");

        inspection.addMacroValue(Macro.TEST, macroValue);
        inspection.updateMacroValue(Macro.TEST, newValue);
        assertEquals(newValue, inspection.getMacroValue(Macro.TEST));
    }

    @Test
    public void testThatImageCanBeAdded() throws MalformedURLException
    {
        URL             url;

        url = new URL("file://test.png");

        assertTrue(inspection.addImage(url, TEST_IMAGE1));
        // assertSame checks that the exact image instance is stored, not a copy.
        assertSame(TEST_IMAGE1, inspection.getImage(url));
    }

    @Test
    public void testThatImageCanBeUpdated() throws MalformedURLException
    {
        URL             url;
        BufferedImage   image1;
        BufferedImage   image2;

        url = new URL("file://test.png");
        // Both images have the same size and type, so only assertSame can tell the stored one
        // apart from the replaced one.
        image1 = new BufferedImage(10, 10, BufferedImage.TYPE_BYTE_GRAY);
        image2 = new BufferedImage(10, 10, BufferedImage.TYPE_BYTE_GRAY);

        assertTrue(inspection.addImage(url, image1));
        assertTrue(inspection.updateImage(url, image2));
        assertSame(image2, inspection.getImage(url));
    }

    @Test
    public void testThatImageCanBeRemoved() throws MalformedURLException
    {
        URL             url;

        url = new URL("file://test.png");

        // Reuses the add test as setup; it builds its own equal URL, so the removal lookup depends
        // on URL equality rather than identity.
        testThatImageCanBeAdded();
        inspection.removeImage(url);
        assertNull(inspection.getImage(url));
    }

    @Test
    public void testThatImageCanBeRemovedByUpdatingWithNull() throws MalformedURLException
    {
        URL             url;

        url = new URL("file://test.png");

        testThatImageCanBeAdded();
        inspection.updateImage(url, null);
        assertNull(inspection.getImage(url));
    }

    @Test
    public void testThatAddingNardocNotifiesWatcher()
    {
        // The expectation only has to exist before addNardoc runs; its order relative to
        // addWatcher does not matter.
        expectNotifyFromAddNardocToNarratives();
        inspection.addWatcher(mockWatcher);
        inspection.addNardoc(NardocType.NARRATIVE, TEST_NARDOC);
    }

    @Test
    public void testThatAddingNardocThroughCollectionNotifiesWatcher()
    {
        expectNotifyFromAddNardocToNarratives();
        inspection.addWatcher(mockWatcher);
        // Changes made through the collection returned by getNarratives must reach watchers just
        // as direct calls do.
        inspection.getNarratives().add(TEST_NARDOC);
    }

    @Test
    public void testThatRemovingNardocNotifiesWatcher()
    {
        // After this call the watcher is registered and its notifyNardocAdded expectation is
        // already met, so only the removal remains to check.
        testThatAddingNardocNotifiesWatcher();
        expectNotifyFromRemoveNardocFromNarratives();
        inspection.removeNardoc(NardocType.NARRATIVE, TEST_NARDOC);
    }

    @Test
    public void testThatRemovingNardocThroughCollectionNotifiesWatcher()
    {
        testThatAddingNardocNotifiesWatcher();
        expectNotifyFromRemoveNardocFromNarratives();
        inspection.getNarratives().remove(TEST_NARDOC);
    }

    @Test
    public void testThatUpdatingNardocNotifiesWatcher()
    {
        testThatAddingNardocNotifiesWatcher();
        Nardoc newNardoc = TEST_NARDOC.withCaption("New Caption");
        // nardoc_eq is used instead of eq because the argument is matched with
        // equalsIgnoreSuppliers.
        watcherMocker.expects(once()).method("notifyNardocUpdated").with(eq(NardocType.NARRATIVE), nardoc_eq(TEST_NARDOC), nardoc_eq(newNardoc));
        inspection.updateNardoc(NardocType.NARRATIVE, TEST_NARDOC, newNardoc);
    }

    @Test
    public void testThatAddingMacroValueNotifiesWatcher()
    {
        MacroValue.Text   testValue;

        testValue = new MacroValue.Text("test");

        inspection.addWatcher(mockWatcher);
        expectNotifyWhenMacroValueAdded(testValue);
        inspection.addMacroValue(Macro.TEST, testValue);
    }

    @Test
    public void testThatAddingMacroValueThroughMacroValueSupplierNotifiesWatcher()
    {
        MacroValue.Text   testValue;

        testValue = new MacroValue.Text("test");

        inspection.addWatcher(mockWatcher);
        expectNotifyWhenMacroValueAdded(testValue);
        // Writes through the supplier's map view must notify the watcher the same way
        // addMacroValue does.
        inspection.getMacroValueSupplier().asMap().put(Macro.TEST, testValue);
    }

    @Test
    public void testThatRemovingMacroValueNotifiesWatcher()
    {
        testThatAddingMacroValueNotifiesWatcher();
        // The expected value is the shared constant, a separate instance from the one added, so
        // the match relies on equals on MacroValue.Text.
        expectNotifyWhenMacroValueRemoved(TEST_TEXT_MACRO_VALUE);
        inspection.removeMacroValue(Macro.TEST);
    }

    @Test
    public void testThatRemovingMacroValueThroughMacroValueSupplierNotifiesWatcher()
    {
        testThatAddingMacroValueNotifiesWatcher();
        expectNotifyWhenMacroValueRemoved(TEST_TEXT_MACRO_VALUE);
        inspection.getMacroValueSupplier().asMap().remove(Macro.TEST);
    }

    @Test
    public void testThatUpdatingMacroValueNotifiesWatcher()
    {
        MacroValue.Text   oldValue;
        MacroValue.Text   newValue;

        oldValue = new MacroValue.Text("old");
        newValue = new MacroValue.Text("new");

        inspection.addWatcher(mockWatcher);
        // Both expectations are set before either call; the two-argument overload expects
        // notifyMacroValueUpdated with the old and new values.
        expectNotifyWhenMacroValueAdded(oldValue);
        expectNotifyWhenMacroValueRemoved(oldValue, newValue);
        inspection.addMacroValue(Macro.TEST, oldValue);
        inspection.updateMacroValue(Macro.TEST, newValue);
    }

    @Test
    public void testThatUpdatingMacroValueThroughMacroValueSupplierNotifiesWatcher()
    {
        MacroValue.Text   oldValue;
        MacroValue.Text   newValue;

        oldValue = new MacroValue.Text("old");
        newValue = new MacroValue.Text("new");

        inspection.addWatcher(mockWatcher);
        expectNotifyWhenMacroValueAdded(oldValue);
        expectNotifyWhenMacroValueRemoved(oldValue, newValue);
        inspection.addMacroValue(Macro.TEST, oldValue);
        // A put on the map view that replaces an existing key is expected to fire an update, not a
        // removal followed by an add.
        inspection.getMacroValueSupplier().asMap().put(Macro.TEST, newValue);
    }

    @Test
    public void testThatAddingImageNotifiesWatcher()
    {
        inspection.addWatcher(mockWatcher);
        expectNotifyWhenImageAdded();
        // Image notifications match the image with same(), so the watcher must receive the very
        // instance passed in.
        inspection.addImage(TEST_URL, TEST_IMAGE1);
    }

    @Test
    public void testThatAddingImageThroughImageSupplierNotifiesWatcher()
    {
        inspection.addWatcher(mockWatcher);
        expectNotifyWhenImageAdded();
        inspection.getImageSupplier().asMap().put(TEST_URL, TEST_IMAGE1);
    }

    @Test
    public void testThatRemovingImageNotifiesWatcher()
    {
        testThatAddingImageNotifiesWatcher();
        expectNotifyWhenImageRemoved();
        inspection.removeImage(TEST_URL);
    }

    @Test
    public void testThatRemovingImageThroughImageSupplierNotifiesWatcher()
    {
        testThatAddingImageNotifiesWatcher();
        expectNotifyWhenImageRemoved();
        inspection.getImageSupplier().asMap().remove(TEST_URL);
    }

    @Test
    public void testThatUpdatingImageNotifiesWatcher()
    {
        testThatAddingImageNotifiesWatcher();
        // The update must report both the replaced image and the new one, each by identity.
        watcherMocker.expects(once()).method("notifyImageUpdated").with(eq(TEST_URL), same(TEST_IMAGE1), same(TEST_IMAGE2));
        inspection.updateImage(TEST_URL, TEST_IMAGE2);
    }

    @Test
    public void testThatUpdatingImageThroughImageSupplierNotifiesWatcher()
    {
        testThatAddingImageNotifiesWatcher();
        watcherMocker.expects(once()).method("notifyImageUpdated").with(eq(TEST_URL), same(TEST_IMAGE1), same(TEST_IMAGE2));
        inspection.getImageSupplier().asMap().put(TEST_URL, TEST_IMAGE2);
    }

    @Test
    public void testGetMacroValueSafe()
    {
        // An absent macro is expected to yield MacroValue.NULL rather than null when read through
        // getMacroValueOrDefault.
        assertEquals(MacroValue.NULL, inspection.getMacroValueOrDefault(Macro.TEST, MacroValue.class));
    }

    @Test
    public void testThatGetServiceWorks2()
    {
        TestClass   testClass;

        // No service has been supplied for TestClass, and the test expects getService to return
        // null.
        testClass = inspection.getService(TestClass.class);
        assertNull(testClass);
    }

    /**
     * An inner class whose only constructor takes an int; it serves as the type requested from
     * getService.
     */
    public class TestClass extends InspectionWatcherAdapter
    {
        public TestClass(int i)
        {
            super();
        }
    }

    public class TestClass2 extends InspectionWatcherAdapter
    {
    }

    /**
     * Expects exactly one notifyImageRemoved for TEST_URL carrying the identical TEST_IMAGE1
     * instance.
     */
    private void expectNotifyWhenImageRemoved()
    {
        watcherMocker.expects(once()).method("notifyImageRemoved").with(eq(TEST_URL), same(TEST_IMAGE1));
    }

    private void expectNotifyWhenImageAdded()
    {
        watcherMocker.expects(once()).method("notifyImageAdded").with(eq(TEST_URL), same(TEST_IMAGE1));
    }

    /**
     * Despite the name, this overload expects one notifyMacroValueUpdated call with the old and
     * new values, compared with equals.
     */
    private void expectNotifyWhenMacroValueRemoved(MacroValue.Text oldTestValue,
                                                   MacroValue.Text newTestValue)
    {
        watcherMocker.expects(once()).method("notifyMacroValueUpdated").with(eq(Macro.TEST),
                                                                             eq(oldTestValue),
                                                                             eq(newTestValue));
    }

    private void expectNotifyWhenMacroValueRemoved(MacroValue.Text testValue)
    {
        watcherMocker.expects(once()).method("notifyMacroValueRemoved").with(eq(Macro.TEST),
                                                                             eq(testValue));
    }

    private void expectNotifyWhenMacroValueAdded(MacroValue.Text testValue)
    {
        watcherMocker.expects(once()).method("notifyMacroValueAdded").with(eq(Macro.TEST),
            eq(testValue));
    }

    private void expectNotifyFromRemoveNardocFromNarratives()
    {
        watcherMocker.expects(once()).method("notifyNardocRemoved").with(eq(NardocType.NARRATIVE),
                                                                         nardoc_eq(TEST_NARDOC));
    }

    private void expectNotifyFromAddNardocToNarratives()
    {
        watcherMocker.expects(once()).method("notifyNardocAdded").with(eq(NardocType.NARRATIVE),
                                                                       nardoc_eq(TEST_NARDOC));
    }

    /**
     * Wraps a nardoc in a constraint so mock arguments are compared with equalsIgnoreSuppliers
     * instead of equals.
     */
    private Constraint nardoc_eq(Nardoc nardoc)
    {
        return new NardocEqualityConstraints(nardoc);
    }

    private class NardocEqualityConstraints implements Constraint
    {
        /**
         * The nardoc every argument is compared against; set once in the constructor.
         */
        private final Nardoc nardoc;

        NardocEqualityConstraints(Nardoc nardoc)
        {
            this.nardoc = nardoc;
        }

        @Override
        public StringBuffer describeTo(StringBuffer stringBuffer)
        {
            // jMock includes this text in failure messages when an argument does not match.
            stringBuffer.append("equals ignoring suppliers");
            return stringBuffer;
        }

        @Override
        public boolean eval(Object o)
        {
            // Anything that is not a Nardoc, including null, simply fails to match instead of
            // causing a ClassCastException.
            if (!(o instanceof Nardoc))
                return false;

            Nardoc that = (Nardoc) o;
            return nardoc.equalsIgnoreSuppliers(that);
        }
    }
}
