package com.jalnetix.textconfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import junit.framework.TestCase;

public class TTextConfigFormatSpecificationTester extends TestCase {

    // format specification to test. All invariant tests will run for any
    // specification provided to a constructor
    final private TextConfigFormatSpecification fSpec;

    /**
     * Constructor used when the test class is instantiated reflectively.
     */
    public TTextConfigFormatSpecificationTester() {
        this(TextConfigFormatSpecification.kKeyColonValueStrict);
    }

    public TTextConfigFormatSpecificationTester(TextConfigFormatSpecification specification) {
        this.fSpec = specification;
    }

    /*
     * section name
     */

    public void testSectionNameMatchBasic() {
        assertEquals("name", match("[name]", fSpec.getSectionPattern(), fSpec.getSectionNameCaptureGroup()));
    }

    public void testSectionNameMatchWithSpaces() {
        assertEquals("name", match("[ name  ]", fSpec.getSectionPattern(), fSpec.getSectionNameCaptureGroup()));
    }

    public void testSectionNameMatchWithNewlinesInFront() {
        assertEquals("name", match("\r\n\r\n[ name  ]", fSpec.getSectionPattern(), fSpec.getSectionNameCaptureGroup()));
    }

    public void testSectionNameMatchWithNewlinesAtRear() {
        assertEquals("name", match("[ name  ]\r\n\r\n", fSpec.getSectionPattern(), fSpec.getSectionNameCaptureGroup()));
    }

    public void testSectionNameMatchWithNewlinesEverywhere() {
        assertEquals("name", match("\r\n\r\n\r\n[ name  ]\r\n\r\n", fSpec.getSectionPattern(), fSpec.getSectionNameCaptureGroup()));
    }

    /*
     * 
     * tests each of the known boundary conditions
     */

    public void testMatchFailureSectionNamePrecededBySpace() {
        String config = " [nastly little space left of left bracket]";
        try {
            match(config, fSpec.getSectionPattern(), fSpec.getSectionNameCaptureGroup());
        } catch (Throwable t) {
            // good
            return;
        }
        fail();
    }

    public void testMatchFailureSectionNameFollowedByText() {
        String config = "[name] plus other text that should not be here";
        try {
            match(config, fSpec.getSectionPattern(), fSpec.getSectionNameCaptureGroup());
        } catch (Throwable t) {
            // good
            return;
        }
        fail();
    }

    /*
     * section body
     */

    public void testSectionBodyNull() {
        assertNull(match("[ name  ]", fSpec.getSectionPattern(), fSpec.getSectionBodyCaptureGroup()));
    }

    public void testSectionBodyEmpty() {
        assertEquals("", match("[ name  ]\r\n", fSpec.getSectionPattern(), fSpec.getSectionBodyCaptureGroup()));
    }

    public void testSectionBodyNewline() {
        assertEquals("\r\n", match("[ name  ]\r\n\r\n", fSpec.getSectionPattern(), fSpec.getSectionBodyCaptureGroup()));
    }

    public void testSectionBodyBasic() {
        assertEquals("christmas: december 25", match("[ holidays  ]\r\nchristmas: december 25", fSpec.getSectionPattern(),
                fSpec.getSectionBodyCaptureGroup()));
    }

    public void testSectionBodyWithOneLineWrapping() {
        assertEquals("christmas: december\r\n 25", match("[ holidays  ]\r\nchristmas: december\r\n 25", fSpec.getSectionPattern(), fSpec
                .getSectionBodyCaptureGroup()));
    }

    public void testSectionBodyWithOneLineWrappingFollowedByNewline() {
        assertEquals("christmas: december\r\n 25", match("[ holidays  ]\r\nchristmas: december\r\n 25", fSpec.getSectionPattern(), fSpec
                .getSectionBodyCaptureGroup()));
    }

    /*
     * 
     * keys
     */

    public void testKeyBasic() {
        assertEquals("christmas", match("[ holidays  ]\r\nchristmas: december\r\n 25", fSpec.getKeyValuePattern(), fSpec.getKeyCaptureGroup()));
    }

    public void testKeyWithDotInName() {
        assertEquals("christmas.dodo", match("[ holidays  ]\r\nchristmas.dodo: december\r\n 25", fSpec.getKeyValuePattern(), fSpec
                .getKeyCaptureGroup()));
    }

    public void testKeyWithSpacesAfterColon() {
        assertEquals("christmas", match("[ holidays  ]\r\nchristmas              : december\r\n 25", fSpec.getKeyValuePattern(), fSpec
                .getKeyCaptureGroup()));
    }

    public void testInvalidlySpecifiedKey() {
        try {
            match("[ holidays  ]\r\n christmas              : december\r\n 25", fSpec.getKeyValuePattern(), fSpec.getKeyCaptureGroup());
        } catch (Throwable t) {
            // good
            return;
        }
        fail();

    }

    public void testMultipleKeysSeparatedByNewlines() {
        assertEquals("easter", match("[ holidays ]\r\n\r\nchristmas: december\r\n 25\r\n\r\neaster: april 15 ", fSpec.getKeyValuePattern(), fSpec
                .getKeyCaptureGroup(), 2));
    }

    /*
     * 
     * values
     */

    public void testValueBasic() {
        assertEquals("december 25",
                match("[ holidays  ]\r\nchristmas: december 25", fSpec.getKeyValuePattern(), fSpec.getValueCaptureGroup()));
    }

    public void testValueWithTrailingSpaces() {
        assertEquals("december 25", match("[ holidays  ]\r\nchristmas: december 25    ", fSpec.getKeyValuePattern(), fSpec.getValueCaptureGroup()));
    }

    public void testValueWithLineWrapping() {
        assertEquals("december\r\n 25", match("[ holidays  ]\r\nchristmas: december\r\n 25", fSpec.getKeyValuePattern(), fSpec
                .getValueCaptureGroup()));
    }

    public void testValueWithLineWrappingAndTrailingNewline() {
        assertEquals("december\r\n 25",
                match("[ holidays  ]\r\nchristmas: december\r\n 25\r\n", fSpec.getKeyValuePattern(), fSpec.getValueCaptureGroup()));
    }

    public void testValueWithBogusLineWrapping() {
        assertEquals("december", match("[ holidays  ]\r\nchristmas: december\r\n25", fSpec.getKeyValuePattern(), fSpec.getValueCaptureGroup()));
    }

    public void testMultipleValuesSeparatedByNewlines() {
        assertEquals("april 25", match("[ holidays ]\r\n\r\nchristmas: december\r\n 25\r\n\r\neaster: april 25 ", fSpec.getKeyValuePattern(), fSpec
                .getValueCaptureGroup(), 2));
    }

    /**
     * A newly generated section must be matched by the section pattern.
     */
    public void testNewSectionIsMatchable() {
        String content = fSpec.newSection("section name");
        assertEquals("section name", match(content, fSpec.getSectionPattern(), fSpec.getSectionNameCaptureGroup()));
    }

    /**
     * A newly generated key/value pair must be matched by the key/value pattern.
     */
    public void testNewKeyValueIsMatchable() {
        String content = fSpec.newSection("address") + fSpec.newKeyValue("city", "boulder");
        assertEquals("address", match(content, fSpec.getSectionPattern(), fSpec.getSectionNameCaptureGroup()));
        assertEquals("city", match(content, fSpec.getKeyValuePattern(), fSpec.getKeyCaptureGroup()));
        assertEquals("boulder", match(content, fSpec.getKeyValuePattern(), fSpec.getValueCaptureGroup()));
    }

    /**
     * Test all components of a multi-section example configuration.
     */
    public void testANLExample() {
        // example 1
        String header1Name = "header";
        String header1Body = "project: Programming Test\r\nbudget : 4.5\r\naccessed :205\r\n\r\n";
        String ex1 = "[" + header1Name + "]" + "\r\n" + header1Body;
        // example 2
        String header2Name = "meta data";
        String header2Body = "description : This is a tediously long description of the Example & Co\r\n"
                + " programming test that you are taking. Tedious isn't the right word, but\r\n"
                + " it's the first word that comes to mind.\r\n\r\n"
                + "correction text: I meant 'moderately,' not 'tediously,' above.\r\n";
        String ex2 = "[" + header2Name + "]" + "\r\n" + header2Body;
        // example 3
        String header3Name = "trailer";
        String header3Body = "budget:all out of budget.";
        String ex3 = "[ " + header3Name + " ]" + "\r\n" + header3Body;
        // combined example
        String ex = ex1 + "\r\n" + ex2 + "\r\n" + ex3;

        // header 1
        assertEquals(header1Name, match(ex, fSpec.getSectionPattern(), fSpec.getSectionNameCaptureGroup()));
        assertEquals(header1Body, match(ex, fSpec.getSectionPattern(), fSpec.getSectionBodyCaptureGroup()));
        // header 1 items
        assertEquals("project", match(header1Body, fSpec.getKeyValuePattern(), fSpec.getKeyCaptureGroup(), 1));
        assertEquals("Programming Test", match(header1Body, fSpec.getKeyValuePattern(), fSpec.getValueCaptureGroup(), 1));
        assertEquals("budget", match(header1Body, fSpec.getKeyValuePattern(), fSpec.getKeyCaptureGroup(), 2));
        assertEquals("4.5", match(header1Body, fSpec.getKeyValuePattern(), fSpec.getValueCaptureGroup(), 2));
        assertEquals("accessed", match(header1Body, fSpec.getKeyValuePattern(), fSpec.getKeyCaptureGroup(), 3));
        assertEquals("205", match(header1Body, fSpec.getKeyValuePattern(), fSpec.getValueCaptureGroup(), 3));
        // header 2
        assertEquals(header2Name, match(ex, fSpec.getSectionPattern(), fSpec.getSectionNameCaptureGroup(), 2));
        assertEquals(header2Body, match(ex, fSpec.getSectionPattern(), fSpec.getSectionBodyCaptureGroup(), 2));
        // header 2 items
        assertEquals("description", match(header2Body, fSpec.getKeyValuePattern(), fSpec.getKeyCaptureGroup(), 1));
        assertEquals("This is a tediously long description of the Example & Co\r\n programming test that you are taking. Tedious isn't the right word, but\r\n it's the first word that comes to"
                + " mind.", match(header2Body, fSpec.getKeyValuePattern(), fSpec.getValueCaptureGroup(), 1));
        assertEquals("correction text", match(header2Body, fSpec.getKeyValuePattern(), fSpec.getKeyCaptureGroup(), 2));
        assertEquals("I meant 'moderately,' not 'tediously,' above.", match(header2Body, fSpec.getKeyValuePattern(), fSpec.getValueCaptureGroup(), 2));
        // header 3
        assertEquals(header3Name, match(ex, fSpec.getSectionPattern(), fSpec.getSectionNameCaptureGroup(), 3));
        assertEquals(header3Body, match(ex, fSpec.getSectionPattern(), fSpec.getSectionBodyCaptureGroup(), 3));
        // header 3 items
        assertEquals("budget", match(header3Body, fSpec.getKeyValuePattern(), fSpec.getKeyCaptureGroup()));
        assertEquals("all out of budget.", match(header3Body, fSpec.getKeyValuePattern(), fSpec.getValueCaptureGroup()));
    }

    /*
     * 
     * helper methods
     */

    private static String match(String text, Pattern pattern, int captureGroup) {
        return match(text, pattern, captureGroup, 1);
    }

    private static String match(String text, Pattern pattern, int captureGroup, int matchCount) {
        return match(text, pattern, captureGroup, matchCount, false);
    }

    private static String match(String text, Pattern pattern, int captureGroup, int matchCount, boolean print) {
        Matcher matcher = pattern.matcher(text);
        for (int i = 0; i < matchCount; i++) {
            boolean found = matcher.find();
            assertTrue(found);
        }
        if (print) {
            System.out.println("whole match   = " + matcher.group());
            System.out.println("capture group = " + matcher.group(captureGroup));
        }
        return matcher.group(captureGroup);
    }
}
