/*
 * Tests Macro's encoding and parsing: the ${NAME} form, pulling macros out of text, splitting text
 * into literal pieces and macros, default values, and inline ${NAME=value} values. Each result
 * array is compared element by element with doAssert.
 */
package com.rennelio.master.newmodel;

import org.junit.Assert;
import org.junit.Test;

public class TMacroTester 
{
    
    private static final Macro TEST_MACRO = Macro.TEST;
    
    @Test
    public void testToEncoding()
    {
        // A macro encodes as its name inside ${ and }.
        Assert.assertEquals("${TEST}", TEST_MACRO.toEncoding());
    }
    
    @Test
    public void testFromEncoding()
    {
        // == checks that decoding returns the same constant, not merely an equal one.
        Assert.assertTrue(TEST_MACRO == Macro.fromEncoding("${TEST}"));
    }
    
    @Test
    public void testExtractMacros()
    {
        // The @{TEST} part is expected to be ignored, so only the two ${...} macros are extracted,
        // in order of appearance.
        String testString = "${TEST} LOTS OF JUNK yay aya ya ${TEST2} @{TEST}";
        Macro[] expectedArray = new Macro[] {Macro.TEST, Macro.TEST2};
        Macro[] actualArray = Macro.extractMacros(testString);

        doAssert(expectedArray, actualArray);
    }

    

    @Test
    public void testRemoveMacros() 
    {
        String testString = "${TEST} LOTS OF JUNK yay aya ya ${TEST2} @{TEST}${TEST}";
        // The leading macro and the two back-to-back macros at the end leave no empty strings
        // behind; only the two literal pieces remain.
        String[] expectedArray = new String[] {" LOTS OF JUNK yay aya ya ", " @{TEST}"};
        String[] actualArray = Macro.removeMacros(testString);

        doAssert(expectedArray, actualArray);

    }
    private static void doAssert(Object[] expectedArray, Object[] actualArray)
    {
        int expectedIndex = 0;
        
        // Lengths are checked first, so the loop below never reads past the end of actualArray.
        Assert.assertEquals("Length of arrays are different: ",
                expectedArray.length,
                actualArray.length);
        
        // Elements are compared by their string forms wrapped in quotes, which lets Macro and
        // String elements share one check and makes leading or trailing spaces visible in failure
        // messages; the counter in the message is 1-based.
        for (Object expected: expectedArray)
            Assert.assertEquals("Failure string comparison #" + (expectedIndex + 1) + ": ",
                    "\"" + expected + "\"",
                    "\"" + actualArray[expectedIndex++] + "\"");
    }
    @Test
    public void testSplit()
    {
        String testString = "${TEST} LOTS OF JUNK yay aya ya ${TEST2} @{TEST}${TEST}";
        // split keeps literal text and macros interleaved in source order; for example the final
        // ${TEST} right after " @{TEST}" becomes its own Macro element.
        Object[] expectedArray = new Object[] {Macro.TEST, " LOTS OF JUNK yay aya ya ", Macro.TEST2, " @{TEST}", Macro.TEST};
        Object[] actualArray = Macro.split(testString);

        doAssert(expectedArray, actualArray);
        
    }
    
    @Test
    public void testSplit2()
    {
        String testString = "Page ${PAGE_INDEX} of ${PAGE_COUNT}  ";
        // Trailing whitespace after the last macro is kept as a final literal piece.
        Object[] expectedArray = new Object[] {"Page ", Macro.PAGE_INDEX, " of ", Macro.PAGE_COUNT, "  "};
        Object[] actualArray = Macro.split(testString);
        
        doAssert(expectedArray, actualArray);
    }

    @Test
    public void testThatDefaultValuesWorks()
    {
        final String defaultValue = "Buyer Agent Work Phone";

        // Any exception is turned into a test failure carrying the exception's text.
        try
        {
            // The default is stored on a statically reachable Macro constant, not on a per-test
            // object.
            Macro.BUYER_AGENT_WORK_PHONE.setDefaultValue(new MacroValue.Text(defaultValue));
            MacroValue defaultMacroValue = Macro.BUYER_AGENT_WORK_PHONE.getDefaultValue();
            Assert.assertNotNull(defaultMacroValue);
            Assert.assertTrue(defaultMacroValue instanceof MacroValue.Text);
            Assert.assertEquals(defaultValue, ((MacroValue.Text)defaultMacroValue).getText());
        }
        catch (Exception e)
        {
            Assert.fail(e.toString());
        }
    }

    /**
     * Tests ${TEST=qwert}
     */
    @Test
    public void testThatValuesForMacroAreParsed()
    {
        String testString = "${TEST=qwert}";
        MacroValue.Text value = new MacroValue.Text("qwert");

        // A value after = comes out as a MacroValue.Text element right after its macro.
        Object[] expectedArray = new Object[] {Macro.TEST, value};
        Object[] actualArray = Macro.split(testString);

        doAssert(expectedArray, actualArray);


    }

    /**
     * Tests ${TEST=}
     */
    @Test
    public void testThatValuesForMacroAreParsedWithEmptyValue()
    {
        String testString = "${TEST=}";
        // An empty value after = is expected to give MacroValue.Text.NULL rather than a Text
        // holding an empty string.
        Object[] expectedArray = new Object[] {Macro.TEST, MacroValue.Text.NULL};
        Object[] actualArray = Macro.split(testString);

        doAssert(expectedArray, actualArray);
    }

    /**
     *  Tests ${TEST=50%}
     */
    @Test
    public void testThatValuesForMacroAreParsed2()
    {
        String testString = "${TEST=50%}";
        // The % character is kept literally in the parsed value.
        MacroValue.Text value = new MacroValue.Text("50%");

        Object[] expectedArray = new Object[] {Macro.TEST, value};
        Object[] actualArray = Macro.split(testString);

        doAssert(expectedArray, actualArray);
    }
}
