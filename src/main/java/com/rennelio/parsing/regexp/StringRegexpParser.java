package com.rennelio.parsing.regexp;

import com.rennelio.patterns.DataFactory;

import java.util.regex.Pattern;

/**
 * This is a parser where the data returned is a String taken from one of the
 * capture groups in the pattern. This is useful for when you just need a
 * simple text representation of the node and the capture group.
 */
public class StringRegexpParser extends RegexpParser<String>
{
   //  ---------------------------------------------------------------------
   //  Construction
   //  ---------------------------------------------------------------------
   
   /**
    * captureGroup is the index of the group in the regexp whose text is
    * returned; group 0 is the entire match.
    */
   public StringRegexpParser(Pattern pattern, int captureGroup)
   {
      super(pattern, new StringDataFactory(captureGroup));
   }
   
   //  ---------------------------------------------------------------------
   //  Private Classes
   //  ---------------------------------------------------------------------

   private static class StringDataFactory implements DataFactory<String>
   {
      private final int captureGroup;

      public StringDataFactory(int captureGroup)
      {
         this.captureGroup = captureGroup;
      }

      @Override
      public String create(String... data)
      {
         return data[captureGroup];
      }
   }
}
