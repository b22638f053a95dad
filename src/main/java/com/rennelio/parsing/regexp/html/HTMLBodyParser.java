/*
 * Specializes XMLTagParser for the body element by passing its tag name.
 */
package com.rennelio.parsing.regexp.html;

import com.rennelio.parsing.regexp.XMLTagParser;

/**
   html body parser

*/
public class HTMLBodyParser extends XMLTagParser {

  public HTMLBodyParser() {
    super("body");
  }

}
