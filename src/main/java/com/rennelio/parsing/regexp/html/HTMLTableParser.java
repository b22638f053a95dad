/*
 * Specializes XMLTagParser for table elements by passing its tag name.
 */
package com.rennelio.parsing.regexp.html;

import com.rennelio.parsing.regexp.XMLTagParser;

/**
   html table parser

*/
public class HTMLTableParser extends XMLTagParser {

  public HTMLTableParser(){
    super("table");
  }
}
