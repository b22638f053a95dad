package com.rennelio.parsing.regexp;

/**
 * Can parse a string using an XML Tag name.
 */
public class XMLTagParser extends AbstractXMLParser
{
   public XMLTagParser(String tagName)
   {
      super(tagName);
   }
}
