package com.rennelio.parsing.regexp;

import com.rennelio.patterns.DataFactory;

import java.util.regex.Pattern;

/**
 * A parser that matches any length of consecutive whitespace characters
 * (including new line characters) and returns the matched string.
 */
public class WhitespaceParser extends RegexpParser<String>
{
   //  ---------------------------------------------------------------------
   //  Static Members
   //  ---------------------------------------------------------------------

   private static final Pattern SPACE_PATTERN =
         Pattern.compile("(\\s*)");
   
   //  ---------------------------------------------------------------------
   //  Construction
   //  ---------------------------------------------------------------------
   
   public WhitespaceParser()
   {
      super(SPACE_PATTERN, new DataFactory<String>()
      {
         @Override
         public String create(String... data)
         {
            return data[0];
         }
      });
   }
}
