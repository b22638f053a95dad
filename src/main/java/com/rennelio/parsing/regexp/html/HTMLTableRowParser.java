/*
 * Specializes XMLTagParser for tr rows, fixing the tag name at construction.
 */
package com.rennelio.parsing.regexp.html;

import com.rennelio.parsing.regexp.XMLTagParser;

/**
   html table row parser

*/
public class HTMLTableRowParser extends XMLTagParser {

  public HTMLTableRowParser() {
    super("tr");
  }
}
