package com.rennelio.parsing;

import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A SimpleParser is a parser that turns an input string into elements of type
 * T.
 */
public abstract class SimpleParser<T>
{
   //  ---------------------------------------------------------------------
   //  Parsing Methods
   //  ---------------------------------------------------------------------

   /**
    * Tests to see if the given input string can be parsed starting at index 0
    * of the string. No changes should be made to the input string.
    * 
    * Does not accept <code>null</code> parameters.
    */
   public final boolean matches(String input)
   {
      return matches(input, new ParsePosition(0));
   }

   /**
    * Tests to see if the given input string can be parsed starting at the given
    * position of the string. Does not accept <code>null</code> parameters.
    */
   public boolean matches(String input, ParsePosition initial)
   {
      ParsePosition position = new ParsePosition(initial.getIndex());

      try
      {
         parseOne(input, position);
         return true;
      } catch (ParseException e)
      {
         // If any parse error occurs, return false.
         return false;
      }
   }

   /**
    * Parses the input string starting at its first character and returns the
    * parsed element. If the string does not match the parser, an exception is
    * thrown. If more than one T is parsable, only the first one is returned.
    * The parsing position is updated after this method call, so successive
    * calls will continue right after the previous parse, even in the case of
    * failure. Does not accept <code>null</code> parameters.
    */
   public final T parseOne(String input) throws ParseException
   {
      return parseOne(input, new ParsePosition(0));
   }

   /**
    * Parses the input string starting at the given position and returns the
    * parsed element. If the string does not match the parser, an exception is
    * thrown. If more than one T is parsable, only the first one is returned.
    * The parsing position is updated after this method call, so successive
    * calls will continue right after the previous parse, even in the case of
    * failure. No changes should be made to the input string. Does not accept
    * <code>null</code> parameters.
    */
   public T parseOne(String input, ParsePosition position) throws ParseException
   {
      try
      {
         return parseAll(input, position).next();
      } catch (NoSuchElementException e)
      {
         throw new ParseException(e);
      }
   }

   /**
    * Parses the input string starting at its first character and returns an
    * iterator of all parsed T elements. The parsing position is updated after
    * this method call, so successive calls will continue right after the
    * previous parse, even in the case of failure. No changes should be made to
    * the input string. Does not accept <code>null</code> parameters.
    */
   public final Iterator<T> parseAll(String input) throws ParseException
   {
      return parseAll(input, new ParsePosition(0));
   }

   /**
    * Parses the input string starting at the given position and returns an
    * iterator of all parsed T elements. The parsing position is updated after
    * this method call, so successive calls will continue right after the
    * previous parse, even in the case of failure. No changes should be made to
    * the input string. Does not accept <code>null</code> parameters.
    */
   public Iterator<T> parseAll(String input, ParsePosition position)
         throws ParseException
   {
      return parseables(input, position).iterator();
   }

   /**
    * Method that parses the input string starting at its first character and
    * returns an iterable of all parsed T elements. If the string does not match
    * the parser, an empty iterable is returned. No changes should be made to
    * the input string. Does not accept <code>null</code> parameters.
    */
   public final Iterable<T> parseables(String input)
   {
      return parseables(input, new ParsePosition(0));
   }

   /**
    * API Method that parses the input string starting at the given position and
    * returns an iterable of all parsed T elements. If the string does not match
    * the parser, an empty iterable is returned. No changes should be made to
    * the input string. Does not accept <code>null</code> parameters.
    */
   public Iterable<T> parseables(String input, ParsePosition position)
   {
      // For matches add all of the parsed T's to the list
      Collection<T> items = new ArrayList<T>();

      while (matches(input, position))
      {
         try
         {
            items.add(parseOne(input, position));
         } catch (ParseException e)
         {}
      }

      return items;
   }
}
