/*
 * Specializes XMLTagParser for td cells, fixing the tag name at construction.
 */
package com.rennelio.parsing.regexp.html;

import com.rennelio.parsing.regexp.XMLTagParser;

/**
   html table division parser

*/
public class HTMLTableDivisionParser extends XMLTagParser {

  public HTMLTableDivisionParser(){
    super("td");
 }
}
