/*
 * Tests OperationSerializationManager on single operations and on lists. Null arguments must be
 * refused, and each operation kind must survive a serialize and unserialize round trip. List
 * output must be human readable, the 255-operation limit must be enforced, and the empty list must
 * encode as a count byte alone.
 */
package com.rennelio.license;

import com.rennelio.license.operations.Add;
import com.rennelio.license.operations.Alter;
import com.rennelio.license.operations.Operation;
import com.rennelio.license.operations.Remove;
import com.rennelio.utilities.Strings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import junit.framework.JUnit4TestAdapter;

import org.junit.Assert;
import org.junit.Test;

public class TOperationSerializationManagerTester {

    /**
     * The round trip is checked with equals, so it relies on each operation class comparing by
     * value.
     */
    protected void testThatSerializationWorks(final Operation op) throws Exception {
        final OperationSerializationManager manager = new OperationSerializationManager();
        final String serialized = manager.serialize(op);
        Assert.assertEquals(op, manager.unserialize(serialized));
    }

    @Test(expected = IllegalArgumentException.class)
    public void testThatSerializingNullIsNotAllowed() throws Exception {
        testThatSerializationWorks(null);
    }

    @Test(expected = IllegalArgumentException.class)
    public void testThatDeserializingNullIsNotAllowed() throws Exception {
        final OperationSerializationManager manager = new OperationSerializationManager();
        // Null is refused by unserialize itself, before any decoding.
        manager.unserialize((String) null);
    }

    public void testThatSerializationIsHumanReadable() {
        final OperationSerializationManager manager = new OperationSerializationManager();
        Assert.assertTrue(Strings.isHumanReadable(manager.serialize(new Add(1, 'c'))));
        Assert.assertTrue(Strings.isHumanReadable(manager.serialize(new Alter(2, 'c'))));
        Assert.assertTrue(Strings.isHumanReadable(manager.serialize(new Remove(2))));
    }

    @Test
    public void testThatSerializationWorks() throws Exception {
        testThatSerializationWorks(new Add(1, 'a'));
        testThatSerializationWorks(new Add(2, 'z'));
        testThatSerializationWorks(new Remove(255));
        testThatSerializationWorks(new Remove(1));
        testThatSerializationWorks(new Alter(2, 'z'));
        testThatSerializationWorks(new Alter(255, '9'));
    }

    @SuppressWarnings("ConstantConditions")
    @Test(expected = IllegalArgumentException.class)
    public void testThatListSerializationOnNullIsNotAllowed() throws Exception {
        // Casting null to the raw List type selects the list overload of serialize, whose null
        // check throws before isHumanReadable runs.
        Strings.isHumanReadable(new OperationSerializationManager().serialize((List) null));
    }

    @Test
    public void testThatListSerializationIsHumanReadable() {
        Assert.assertTrue(Strings.isHumanReadable(new OperationSerializationManager().serialize(Arrays.asList(new Add(1, 'a'), new Remove(2)))));
    }

    @Test(expected = IllegalArgumentException.class)
    public void testThatListSerializationLimitsAreChecked() {
        // 256 copies is one over the limit that the single count byte allows.
        new OperationSerializationManager().serialize(Collections.nCopies(256, new Add(10, 'c')));
    }

    @Test
    public void testThatListSerializationOnEmptyListIsAllowedAndIsNotEmpty() throws Exception {
        // An empty list is written as one zero count byte, whose Base64 form is AA==.
        Assert.assertEquals("AA==", new OperationSerializationManager().serialize(new ArrayList()));
    }

    @Test
    public void testThatListSerializationWorks() throws Exception {
        final OperationSerializationManager manager = new OperationSerializationManager();
        final List<Operation> operations = Arrays.asList(new Add(1, 'a'), new Remove(2));
        // Goes through the list format with its leading count byte, unlike the single-operation
        // helper above.
        final List<Operation> operationsDeserialized = manager.unserializeOperations(manager.serialize(operations));
        Assert.assertEquals(operations, operationsDeserialized);
    }

    public static junit.framework.Test suite() {
        return new JUnit4TestAdapter(TOperationSerializationManagerTester.class);
    }
}
