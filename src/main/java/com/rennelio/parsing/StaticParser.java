package com.rennelio.parsing;

import java.text.ParsePosition;
import java.util.Collections;

/**
 * A simple parser that matches any string (including an empty string) and
 * returns the same data element every time. Useful when you need to return an
 * object in a place where you need a parser, but the actual content of the
 * input string doesn't matter.
 */
public class StaticParser<T> extends SimpleParser<T>
{
   //  ---------------------------------------------------------------------
   //  Fields
   //  ---------------------------------------------------------------------

   private final T object;

   //  ---------------------------------------------------------------------
   //  Construction
   //  ---------------------------------------------------------------------

   public StaticParser(T object)
   {
      this.object = object;
   }

   //  ---------------------------------------------------------------------
   //  Parsing Methods
   //  ---------------------------------------------------------------------

   @Override
   public boolean matches(String input, ParsePosition position)
   {
      return true;
   }

   @Override
   public T parseOne(String input, ParsePosition position) throws ParseException
   {
      return object;
   }

   /**
    * Returns the data element once: the input is never consumed, so the
    * inherited loop would match forever.
    */
   @Override
   public Iterable<T> parseables(String input, ParsePosition position)
   {
      return Collections.singletonList(object);
   }
}
