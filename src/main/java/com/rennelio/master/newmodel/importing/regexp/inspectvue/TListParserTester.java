/*
 * Exercises ListParser on list-file text. The single-entry tests check that leading and trailing
 * spaces, newlines, carriage returns and code prefixes are all stripped. Further tests cover a
 * multi-line list, whitespace-only input and the three prefix separators.
 */
package com.rennelio.master.newmodel.importing.regexp.inspectvue;

import com.rennelio.parsing.ParseException;

import org.junit.Assert;
import org.junit.Test;

public class TListParserTester {

    private final ListParser parser = new ListParser();

    @Test
    public void testCanParseSingleCategory() throws ParseException {
        Assert.assertEquals("Category 1", parser.parseOne("Category 1"));
    }

    @Test
    public void testCanParseSingleCategoryWithPrecedingSpaces() throws ParseException {
        Assert.assertEquals("Category 1", parser.parseOne("       Category 1"));
    }

    @Test
    public void testCanParseSingleCategoryWithPrecedingNewline() throws ParseException {
        Assert.assertEquals("Category 1", parser.parseOne("  \n     Category 1"));
    }

    @Test
    public void testCanParseSingleCategoryWithPrecedingNewlineLinefeed() throws ParseException {
        // Covers a "\n\r" sequence before the entry, the reverse of the usual CRLF order; both
        // characters count as whitespace to the pattern.
        Assert.assertEquals("Category 1", parser.parseOne("  \n\r     Category 1"));
    }

    @Test
    public void testCanParseSingleCategoryWithPrecedingAndFollowingSpaces() throws ParseException {
        Assert.assertEquals("Category 1", parser.parseOne("     Category 1    "));
    }

    @Test
    public void testCanParseSingleCategoryWithPrecedingAndFollowingNewline() throws ParseException {
        Assert.assertEquals("Category 1", parser.parseOne("  \n   Category 1  \n  "));
    }

    @Test
    public void testCanParseSingleCategoryWithPrecedingAndFollowingNewlineLinefeed() throws ParseException {
        Assert.assertEquals("Category 1", parser.parseOne("  \n\r   Category 1  \n\r  "));
    }

    @Test
    public void testCanParseMultipleCategories() throws ParseException {
        String[] categories = {
            "Category 1", "Category 2", "Category 3"
        };
        // Mixes CRLF, bare LF, trailing tabs and blank lines. Each entry yielded is compared in
        // order against the array, so trailing spaces such as "Category 2 \t\t" must be dropped.
        String categoriesString = "\r\n  Category 1 \n Category 2 \t\t\n Category 3 \r\n\n\n   \n";
        int index = 0;
        for (String category : parser.parseables(categoriesString)) {
            Assert.assertEquals(categories[index++], category);
        }
    }

    @Test
    public void testNoMatchWithNoCategories() throws ParseException {
        // The entry capture needs at least one non-whitespace character, so input made only of
        // blanks has no match.
        Assert.assertFalse(parser.matches("\r\r\n\n\t\t  \r\n\t\n"));
    }

    @Test
    public void testCanParseSingleCategoryWithCodes() throws ParseException {
        // Each code is two capital letters followed by '+', '-' or '|', and all three forms leave
        // only the entry text.
        Assert.assertEquals("Category 1", parser.parseOne("  \n\rNN+Category 1  \n\r  "));
        Assert.assertEquals("Category 1", parser.parseOne("  \n\rMN-Category 1  \n\r  "));
        Assert.assertEquals("Category 1", parser.parseOne("  \n\rMN|Category 1  \n\r  "));
    }

}
