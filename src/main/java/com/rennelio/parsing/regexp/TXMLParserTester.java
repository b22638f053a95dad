/*
 * Runs a subclass of AbstractXMLParser through sample inputs whose outer tag is "test". Each test
 * calls matches on the input and expects true, then calls parseOne and compares its result. For
 * most inputs that result is the trimmed body of the first outermost tag. The attribute test also
 * passes the parseOne result to getAttribute and checks the value it reads.
 */
package com.rennelio.parsing.regexp;

import com.rennelio.parsing.ParseException;

import org.junit.Assert;
import org.junit.Test;

/**
 * A tester for the standard XML parser. If a certain piece of data will prove
 * especially difficult on this parser in the future, just add a test similar
 * to the ones below.
 */
public class TXMLParserTester
{
   //  ---------------------------------------------------------------------
   //  Fields
   //  ---------------------------------------------------------------------

   private final TestParser parser;

   //  ---------------------------------------------------------------------
   //  Construction
   //  ---------------------------------------------------------------------

   public TXMLParserTester()
   {
      // JUnit 4 creates a new test-class instance for each test method, so every test gets its own
      // parser.
      parser = new TestParser();
   }

   //  ---------------------------------------------------------------------
   //  Private Methods
   //  ---------------------------------------------------------------------

   private void basicTest(String input, String toMatch) throws ParseException
   {
      // Check that the input matches the parser
      Assert.assertTrue(parser.matches(input));

      // Check that the parser pulls out the correct body
      Assert.assertEquals(toMatch, parser.parseOne(input));
   }

   /**
    * The attribute lookup is given the string from parseOne, not the raw input, so it depends on
    * what parseOne returns.
    */
   private void attrTest(String input, String key, String value)
         throws ParseException
   {
      // Check that the input matches the parser
      Assert.assertTrue(parser.matches(input));

      String body = parser.parseOne(input);

      // Check that the parser pulls out the correct attribute
      Assert.assertEquals(value, parser.getAttribute(body, key));
   }

   //  ---------------------------------------------------------------------
   //  Tests
   //  ---------------------------------------------------------------------

   @Test
   public void testThatSimpleTagIsRecognized() throws ParseException
   {
      basicTest("<test>a</test>", "a");
   }

   @Test
   public void testThatSimpleTagIsRecognizedWithTagDuplicates()
         throws ParseException
   {
      // Two complete sibling tags: only the first one's body, "a", is expected.
      basicTest("<test>a</test>\n<test>b</test>", "a");
   }

   @Test
   public void testThatSimpleTagWithSpacesIsRecognized() throws ParseException
   {
      // Whitespace is accepted after "<", before ">", and on both sides of "/" in the closing tag.
      basicTest("<  test >a<  / test  >", "a");
   }

   @Test
   public void testThatAttributeTagWithNoSpacesIsRecognized()
         throws ParseException
   {
      // A tag may carry attributes, with quoted or unquoted values.
      basicTest("<test color=\"blue\" num=5>a</test>", "a");
   }

   @Test
   public void testThatAttributeTagWithSpacesIsRecognized() throws ParseException
   {
      basicTest(" <  test color=\"blue\" num=5  >a< / test >", "a");
   }

   @Test
   public void testThatSpacesOnEitherSideAreDiscarded() throws ParseException
   {
      // Spaces, tabs and newlines around the body are stripped, leaving just "a".
      basicTest(" <  test color=\"blue\" num=5  >   \t   \n     a    \t    < "
            + "/ test >", "a");
   }

   @Test
   public void testCanParseNestedTagsTwoLevelsDeep() throws ParseException
   {
      // With nested tags of the same name, the body runs to the closing tag that pairs with the
      // outer opening tag, so the inner tag stays whole.
      basicTest("<test><test>This is a test</test></test>",
            "<test>This is a test</test>");
   }

   @Test
   public void testCanParseNestedTagsThreeLevelsDeep() throws ParseException
   {
      basicTest("<test><test><test>This is a test</test></test></test>",
            "<test><test>This is a test</test></test>");
   }

   @Test
   public void testCanParseNestedTagsTenLevelsDeep() throws ParseException
   {
      // Ten levels with different tag names: only the outer "test" pair is removed.
      basicTest(
            "<test><test2><test3><test4><test5><test6><test7><test8><test9><test10>This is a test</test10></test9></test8></test7></test6></test5></test4></test3></test2></test>",
            "<test2><test3><test4><test5><test6><test7><test8><test9><test10>This is a test</test10></test9></test8></test7></test6></test5></test4></test3></test2>");
   }

   @Test
   public void testParallelNesting() throws ParseException
   {
      // Empty and sibling "test" tags inside the outer one: the body ends at the last "</test>",
      // not the first.
      basicTest(
            "<test><test></test><test><test></test><test></test></test></test>",
            "<test></test><test><test></test><test></test></test>");
   }

   @Test
   public void testSimpleAttr() throws ParseException
   {
      // The tag is empty, yet the attribute value, including hyphens and digits, is still expected
      // back.
      attrTest("<test color=\"black-or-blue123\"></test>", "color",
            "black-or-blue123");
   }

   //  ---------------------------------------------------------------------
   //  Private Classes
   //  ---------------------------------------------------------------------

   private static class TestParser extends AbstractXMLParser
   {
      public TestParser()
      {
         // Every input in these tests uses "test" as its outer tag, which is the name passed here.
         super("test");
      }
   }
}
