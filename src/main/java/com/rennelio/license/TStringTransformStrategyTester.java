/*
 * Tests DynamicStringTransformStrategy: null arguments are refused, and operations planned from a
 * source to a target must replay to exactly that target for longer, shorter, unrelated and empty
 * strings. Unchanged characters must produce no operations.
 */
package com.rennelio.license;

import com.rennelio.license.operations.Operation;

import java.util.List;

import junit.framework.JUnit4TestAdapter;

import org.junit.Assert;
import org.junit.Test;

public class TStringTransformStrategyTester {

    @SuppressWarnings("ConstantConditions")
    @Test(expected = IllegalArgumentException.class)
    public void testNullSourceAreNotAllowed() {
        new DynamicStringTransformStrategy().getSuitableOperations(null, "abc");
    }

    @SuppressWarnings("ConstantConditions")
    @Test(expected = IllegalArgumentException.class)
    public void testNullTargetAreNotAllowed() {
        new DynamicStringTransformStrategy().getSuitableOperations("abc", null);
    }

    /**
     * Both planning and replay go through the interface, and only the replayed string is compared,
     * not the operations chosen.
     */
    private void testTransformFor(final String source, final String target) {
        final StringTransformStrategy strategy = new DynamicStringTransformStrategy();
        final List<Operation> operations = strategy.getSuitableOperations(source, target);
        Assert.assertEquals(target, strategy.transform(source, operations));
    }

    @Test
    public void testThatTransformWorks() {
        testTransformFor("abcd", "bcd");
    }

    @Test
    public void testThatCompletelyDifferentTransformWorks() {
        testTransformFor("aaaa", "bbbb");
    }

    @Test
    public void testThatTransformToShorterWorks() {
        testTransformFor("aaaa", "aa");
    }

    @Test
    public void testThatTransformToDifferentShorterWorks() {
        testTransformFor("bbba", "aa");
    }

    @Test
    public void testThatTransformToDifferent2Works() {
        testTransformFor("bbba", "abbb");
    }

    @Test
    public void testThatTransformToDifferent3Works() {
        // The target is longer than the source, so the plan must add characters as well as change
        // them.
        testTransformFor("bbba", "Robin Testperson");
    }

    @Test
    public void testThatTransformToDifferent4Works() {
        testTransformFor("LID_LICE", "Robin Testperson");
    }

    @Test
    public void testThatTransformToEmptyWorks() {
        testTransformFor("aaaa", "");
    }

    @Test
    public void testThatTransformFromEmptyWorks() {
        // From an empty source, every target character has to be produced by the operations.
        testTransformFor("", "aaaa");
    }

    @Test
    public void testThatTransformsDoesNotContainNoChangeOperations() {
        // Identical strings must need zero operations.
        Assert.assertEquals(Integer.valueOf(0), Integer.valueOf(new DynamicStringTransformStrategy().getSuitableOperations("abc", "abc").size()));
    }

    @Test
    public void testThatTransformsShorterDoesNotContainNoChangeOperations() {
        // Appending one character to ab must cost exactly one operation, so the matching
        // characters are left untouched.
        Assert.assertEquals(Integer.valueOf(1), Integer.valueOf(new DynamicStringTransformStrategy().getSuitableOperations("ab", "abc").size()));
    }

    public static junit.framework.Test suite() {
        return new JUnit4TestAdapter(TStringTransformStrategyTester.class);
    }
}
