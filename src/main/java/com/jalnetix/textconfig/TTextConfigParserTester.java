/*
 * Unit tests for TextConfigParser that wrap a literal config string in a ByteArrayInputStream,
 * pair it with the format specification held in fSpec, call parse and then either read back
 * section names and key-value maps or expect a TextConfigParseException. Every test builds its own
 * parser, so no parse state carries over between tests; the only shared state is the specification
 * chosen at construction.
 */
package com.jalnetix.textconfig;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Map;

import junit.framework.TestCase;

import org.junit.Assert;
import org.junit.Test;

/**
 * Tests the {@link TextConfigParser} class.
 * 
 */
public class TTextConfigParserTester extends TestCase {

    /**
     * Format specification handed to every parser built by these tests, so one set of tests can be
     * run against whichever specification a caller supplies.
     */
    private final TextConfigFormatSpecification fSpec;

    /**
     * Constructor for use by JUnit.
     */
    public TTextConfigParserTester() {
        // A constructor with no arguments is the one JUnit uses, so tests run by it check the
        // strict key-colon-value format.
        this(TextConfigFormatSpecification.kKeyColonValueStrict);
    }

    public TTextConfigParserTester(final TextConfigFormatSpecification specification) {
        super();
        this.fSpec = specification;
    }

    @Test
    public void testIsParsedNegative() {
        final TextConfigParser parser = new TextConfigParser(new ByteArrayInputStream(new byte[0]), this.fSpec);
        // No parse call is made here, so isParsed must report false before any parsing.
        Assert.assertFalse(parser.isParsed());
    }

    @Test
    public void testParseOfSingleEmptySection() throws IOException, TextConfigParseException {
        final String config = "[name]";
        // getBytes uses the platform default charset; the literals are plain ASCII, so the bytes
        // match the text.
        final TextConfigParser parser = new TextConfigParser(new ByteArrayInputStream(config.getBytes()), this.fSpec);
        parser.parse();
        // The input holds one section, so the first name from the iterator is the only one; an
        // empty name set would make next throw NoSuchElementException.
        Assert.assertEquals("name", parser.getSectionNames().iterator().next());
    }

    @Test
    public void testIsParsedPositive() throws IOException, TextConfigParseException {
        final String config = "[name]";
        final TextConfigParser parser = new TextConfigParser(new ByteArrayInputStream(config.getBytes()), this.fSpec);
        parser.parse();
        Assert.assertTrue(parser.isParsed());
    }

    @Test
    public void testParseOfSingleSectionSingleKeyValue() throws IOException, TextConfigParseException {
        // Lines are split with CRLF, and the key-value line follows the section header it belongs
        // to.
        final String config = "[name]\r\nkey:value";
        final TextConfigParser parser = new TextConfigParser(new ByteArrayInputStream(config.getBytes()), this.fSpec);
        parser.parse();
        Map<String, String> configSection;
        configSection = parser.getSection("name");
        Assert.assertEquals("value", configSection.get("key"));
    }

    @Test
    public void testParseOfSingleSectionMultipleKeyValues() throws IOException, TextConfigParseException {
        // Section names may contain spaces, and each later line adds another key to the same
        // section map.
        final String config = "[training schedule]\r\ncurls:8x8\r\nsquat:4x12";
        final TextConfigParser parser = new TextConfigParser(new ByteArrayInputStream(config.getBytes()), this.fSpec);
        parser.parse();
        final Map<String, String> configSection = parser.getSection("training schedule");
        Assert.assertEquals("8x8", configSection.get("curls"));
        Assert.assertEquals("4x12", configSection.get("squat"));
    }

    @Test
    public void testParseOfMultipleSectionsMultipleKeyValues() throws IOException, TextConfigParseException {
        // The second bracketed header starts a new section, so curls and squat must not appear
        // under cardio training; values such as "1x weekly" keep their inner space.
        final String config = "[weight training]\r\ncurls:8x8\r\nsquat:4x12\r\n[cardio training]\r\nrunning:1x weekly\r\nhiit:3x weekly";
        final TextConfigParser parser = new TextConfigParser(new ByteArrayInputStream(config.getBytes()), this.fSpec);
        parser.parse();
        final Map<String, String> weightConfig = parser.getSection("weight training");
        Assert.assertEquals("8x8", weightConfig.get("curls"));
        Assert.assertEquals("4x12", weightConfig.get("squat"));
        final Map<String, String> cardioConfig = parser.getSection("cardio training");
        Assert.assertEquals("1x weekly", cardioConfig.get("running"));
        Assert.assertEquals("3x weekly", cardioConfig.get("hiit"));
    }

    @Test
    public void testParseFailureOfInvalidSectionName() throws IOException {
        // A space before the opening bracket must make the header invalid.
        final String config = " [should not be a space before left bracket]";
        final TextConfigParser parser = new TextConfigParser(new ByteArrayInputStream(config.getBytes()), this.fSpec);
        try {
            parser.parse();
            // Reached only when parse returns normally; the AssertionError from fail is not a
            // TextConfigParseException, so the catch below lets it fail the test.
            Assert.fail();
        } catch (final TextConfigParseException textConfigParseException) {
            // expected
        }
    }

    @Test
    public void testParseFailureOfInvalidJunkFollowingSectionName() throws IOException {
        // Text after the closing bracket on a header line must be rejected.
        final String config = "[there's the section name, and then there's] lots of other stuff that's not supposed to be here";
        final TextConfigParser parser = new TextConfigParser(new ByteArrayInputStream(config.getBytes()), this.fSpec);
        try {
            parser.parse();
            Assert.fail();
        } catch (final TextConfigParseException textConfigParseException) {
            // expected
        }
    }

    @Test
    public void testParseFailureOfInvalidKeyValue() throws IOException {
        // These lines contain a colon but begin with a space, so a leading space before a key must
        // be rejected.
        final String config = "[section]\r\n note space left of word 'note': it should not be there.\r\n consequently, this parse should fail";
        final TextConfigParser parser = new TextConfigParser(new ByteArrayInputStream(config.getBytes()), this.fSpec);
        try {
            parser.parse();
            Assert.fail();
        } catch (final TextConfigParseException textConfigParseException) {
            // expected
        }
    }

    @Test
    public void testParseFailureOfKeyNoValue() throws IOException {
        // A line with no colon has no value, so it must be rejected.
        final String config = "[section]\r\n note the absence of any value";
        final TextConfigParser parser = new TextConfigParser(new ByteArrayInputStream(config.getBytes()), this.fSpec);
        try {
            parser.parse();
            Assert.fail();
        } catch (final TextConfigParseException textConfigParseException) {
            // expected
        }
    }

    @Test
    public void testParseFailureOfDuplicateKey() throws IOException {
        // The key language appears twice in one section; the second value differs (" C++" with a
        // leading space), and the repeated key must raise an error.
        final String config = "[preferences]\r\nlanguage:java\r\nlanguage: C++";
        final TextConfigParser parser = new TextConfigParser(new ByteArrayInputStream(config.getBytes()), this.fSpec);
        try {
            parser.parse();
            Assert.fail();
        } catch (final TextConfigParseException textConfigParseException) {
            // Prints the expected exception to standard error; the test still passes.
            textConfigParseException.printStackTrace();
        }
    }

}
