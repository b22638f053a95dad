/*
 * Parses by regular expression. matches reports whether the pattern occurs anywhere at or after
 * the position's index. parseAll returns a lazy iterator: each call to next passes every group of
 * the next match to the data factory and moves the caller's ParsePosition past that match. The
 * inherited parseOne and parseables therefore keep advancing through the input from call to call.
 */
package com.rennelio.parsing.regexp;

import com.rennelio.parsing.ParseException;
import com.rennelio.parsing.SimpleParser;
import com.rennelio.patterns.DataFactory;

import java.text.ParsePosition;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A parser driven by a regular expression. The elements of the parse results
 * are described by the T type parameter. Parse results are built using a
 * {@link DataFactory} instance that must be passed into the constructor.
 */
public class RegexpParser<T> extends SimpleParser<T>
{
   //  ---------------------------------------------------------------------
   //  Fields
   //  ---------------------------------------------------------------------

   private final Pattern pattern;
   private final DataFactory<T> dataFactory;

   //  ---------------------------------------------------------------------
   //  Construction
   //  ---------------------------------------------------------------------

   public RegexpParser(Pattern pattern, DataFactory<T> dataFactory)
   {
      this.pattern = pattern;
      this.dataFactory = dataFactory;
   }

   //  ---------------------------------------------------------------------
   //  Accessor Methods
   //  ---------------------------------------------------------------------

   protected DataFactory<T> getDataFactory()
   {
      return dataFactory;
   }

   //  ---------------------------------------------------------------------
   //  Parsing Methods
   //  ---------------------------------------------------------------------

   @Override
   public boolean matches(String input, ParsePosition position)
   {
      Matcher matcher = pattern.matcher(input);
      // find with a start index resets the matcher and searches forward, so a later match counts;
      // for "ab1" with pattern \d from index 0 this returns true.
      return matcher.find(position.getIndex());
   }

   @Override
   public Iterator<T> parseAll(String input, ParsePosition position)
         throws ParseException
   {
      return new ParsingIterator(input, position);
   }

   //  ---------------------------------------------------------------------
   //  Private Classes
   //  ---------------------------------------------------------------------

   private class ParsingIterator implements Iterator<T>
   {
      private final String input;
      private final Matcher matcher;
      private final ParsePosition position;

      ParsingIterator(String input, ParsePosition position)
      {
         this.input = input;
         this.matcher = pattern.matcher(input);
         this.position = position;
      }

      @Override
      public boolean hasNext()
      {
         // Stopping at the end of input keeps patterns that match the empty string, such as \s*,
         // from yielding an element past the last character.
         if ((position.getIndex() < input.length())
               && (matcher.find(position.getIndex())))
            return true;
         else
            return false;
      }

      /**
       * An empty match moves the index one step past its end so the next find cannot return the
       * same spot; an empty match at index 3 sets the position to 4.
       */
      private T findNext()
      {
         // hasNext re-runs find from the current index, leaving the matcher on the match whose
         // groups are read below.
         if (hasNext())
         {
            // Get matched groups
            String[] groups = new String[matcher.groupCount() + 1];
            // Index 0 is the whole match, so a pattern with two groups yields an array of three.
            for (int i = 0; i <= matcher.groupCount(); i++)
            {
               groups[i] = matcher.group(i);
            }

            // Create new T based on the data groups
            T temp = dataFactory.create(groups);

            // Set new position
            position.setIndex((matcher.end() == matcher.start())
                  ? matcher.end() + 1 : matcher.end());

            return temp;
         }

         return null;
      }

      @Override
      public T next()
      {
         // Throws once no match remains, so a null from here can only come from the data factory.
         if (!hasNext())
         {
            throw new NoSuchElementException();
         }
         else
         {
            return findNext();
         }
      }

      @Override
      public void remove()
      {
         throw new UnsupportedOperationException();
      }
   }
}
