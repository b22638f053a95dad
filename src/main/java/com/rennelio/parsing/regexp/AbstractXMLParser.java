package com.rennelio.parsing.regexp;

import com.rennelio.parsing.ParseException;
import com.rennelio.parsing.SimpleParser;

import java.text.ParsePosition;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * A parser that understands XML tags. This assumes the XML tags are specified
 * using the XHTML convention where all tags are paired. One can optionally
 * inherit from this class to parse a particular XML tag.
 */
public abstract class AbstractXMLParser extends SimpleParser<String>
{
   //  ---------------------------------------------------------------------
   //  Static Members
   //  ---------------------------------------------------------------------

   private static final Pattern KEY_VALUE_PATTERN =
         Pattern.compile("\\s*(\\w+(?:\\s+\\w+)*)\\s*=\\s*\"([^\"]*)\"");

   private static final int KEY_CAPTURE_GROUP = 1;
   private static final int VALUE_CAPTURE_GROUP = 2;

   //  ---------------------------------------------------------------------
   //  Fields
   //  ---------------------------------------------------------------------

   private final Pattern tagOpenPattern;
   private final Pattern tagClosePattern;

   private final StringRegexpParser openTagParser;
   private final StringRegexpParser closeTagParser;

   private final String tagName;

   private final Map<String, Map<String, String>> attributeMap =
         new HashMap<String, Map<String, String>>();

   //  ---------------------------------------------------------------------
   //  Construction
   //  ---------------------------------------------------------------------

   public AbstractXMLParser(String tagName)
   {
      this.tagName = tagName;

      // Create parsers for open and close tags
      tagOpenPattern =
            Pattern.compile("< *" + Pattern.quote(tagName) + "((>)|(\\b[^>]*))>");
      tagClosePattern =
            Pattern.compile("< */ *" + Pattern.quote(tagName) + " *>");

      openTagParser = new StringRegexpParser(tagOpenPattern, 3);
      closeTagParser = new StringRegexpParser(tagClosePattern, 0);
   }

   //  ---------------------------------------------------------------------
   //  Parsing Methods
   //  ---------------------------------------------------------------------

   @Override
   public String parseOne(String input, ParsePosition position)
         throws ParseException
   {
      if (!openTagParser.matches(input, position))
      {
         throw new ParseException("The tag \"" + tagName + "\" was not found in "
               + "the parse input.");
      }

      // Pull out the attribute list
      String attributesText = openTagParser.parseOne(input, position);

      // Store off the start index right after the open parser
      int startIndex = position.getIndex();
      // Track the open tags to find the one equivalent to the start tag
      int insideOpenCount = 0;

      // Walk the rest of the string to find the end of the tag.
      do
      {
         boolean changed = false;

         // While we see an opening node with the same tag, add to the count
         while (isNextTagOpen(input, position))
         {
            openTagParser.parseOne(input, position);
            insideOpenCount++;
            changed = true;
         }

         // While we see an close node with the same tag, subtract from the
         // count
         while (insideOpenCount > 0 && isNextTagClose(input, position))
         {
            closeTagParser.parseOne(input, position);
            insideOpenCount--;
            changed = true;
         }

         // If there was ever a point where we didn't change the nesting count,
         // then we have moved out of the nested region
         if ((!changed && insideOpenCount <= 0))
            break;

      } while (true);

      // Figure out end of matched chars and grab the substring
      String closeTag = closeTagParser.parseOne(input, position);
      int endIndex = position.getIndex() - closeTag.length();
      String body = input.substring(startIndex, endIndex).trim();

      createAttributeMap(body, attributesText);
      return body;
   }

   //  ---------------------------------------------------------------------
   //  API Methods
   //  ---------------------------------------------------------------------

   /**
    * Returns the value of the given attribute name for a previously parsed
    * body, or <code>null</code> if no such attribute was recorded.
    */
   public String getAttribute(String body, String key)
   {
      return getAttributes(body).get(key);
   }

   /**
    * Returns the map of attribute names to values recorded for a previously
    * parsed body. An empty map is created and returned if the body is unknown.
    */
   public Map<String, String> getAttributes(String body)
   {
      Map<String, String> attributes = attributeMap.get(body);

      if (attributes == null)
      {
         attributeMap.put(body, new HashMap<String, String>());
         attributes = getAttributes(body);
      }

      return attributes;
   }

   //  ---------------------------------------------------------------------
   //  Private Methods
   //  ---------------------------------------------------------------------

   private boolean isNextTagOpen(String input, ParsePosition org)
   {
      ParsePosition pos1 = new ParsePosition(org.getIndex());
      ParsePosition pos2 = new ParsePosition(org.getIndex());

      // If we can't parse an open tag, then return false.
      if (!openTagParser.matches(input, pos1))
         return false;

      try
      {
         // Try to parse both an open and closing tag.
         // Set the position to the end of the parsed tag
         openTagParser.parseOne(input, pos1);
         closeTagParser.parseOne(input, pos2);
      } catch (ParseException e)
      {
         return false;
      }

      // The open tag is next if it ends before the close tag
      return pos1.getIndex() < pos2.getIndex();
   }

   private boolean isNextTagClose(String input, ParsePosition org)
   {
      return !isNextTagOpen(input, org);
   }

   private void createAttributeMap(String body, String attributesText)
   {
      // Kick out all of the old attributes
      Map<String, String> attributeMap = getAttributes(body);
      attributeMap.clear();

      // Add the attributes from the new data
      StringRegexpParser keyParser =
            new StringRegexpParser(KEY_VALUE_PATTERN, KEY_CAPTURE_GROUP);
      StringRegexpParser valueParser =
            new StringRegexpParser(KEY_VALUE_PATTERN, VALUE_CAPTURE_GROUP);

      // If there are not any attributes, return
      if (attributesText == null || attributesText.length() <= 0)
         return;

      ParsePosition parsePosition = new ParsePosition(0);

      try
      {
         for (String key : keyParser.parseables(attributesText))
         {
            attributeMap.put(key,
                  valueParser.parseOne(attributesText, parsePosition));
         }
      } catch (ParseException e)
      {
         // We should be able to ignore these. An exception occurring means we
         // hit a bad region or we reached the end of the regexp.
      }
   }
}
