package com.rennelio.parsing;

import java.util.Iterator;

import org.junit.Assert;
import org.junit.Test;

public class TStaticParserTester
{
   @Test(timeout = 5000)
   public void testParseAllReturnsTheElementOnce() throws ParseException
   {
      Iterator<String> parsed = new StaticParser<String>("element").parseAll("any input");
      Assert.assertEquals("element", parsed.next());
      Assert.assertFalse(parsed.hasNext());
   }
}
