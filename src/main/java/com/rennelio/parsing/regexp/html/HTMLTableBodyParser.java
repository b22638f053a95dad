/*
 * Specializes XMLTagParser for tbody elements, fixing the tag name at construction.
 */
package com.rennelio.parsing.regexp.html;

import com.rennelio.parsing.regexp.XMLTagParser;

/**
   html table body parser

*/
public class HTMLTableBodyParser extends XMLTagParser {

  public HTMLTableBodyParser() {
    super("tbody");
  }
   
}
