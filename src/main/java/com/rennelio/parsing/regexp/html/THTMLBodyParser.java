/*
 * JUnit test checking that an HTMLBodyParser pulls the inner markup out of the body element of a
 * full XHTML page. Before each test a new parser is built, then parseOne gets the page and its
 * result must equal the text found between the body tags.
 */
package com.rennelio.parsing.regexp.html;

import com.rennelio.parsing.ParseException;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class THTMLBodyParser {

  /**
   * Assigned in setUp before each test, and null until then.
   */
  private HTMLBodyParser parser = null;

  @Before
  public void setUp() {
    parser = new HTMLBodyParser();
  }

  @Test
  public void testBodyParser2() throws ParseException {
    // Exactly the text between <body> and </body> in html below, with both body tags dropped but
    // the table attributes, newlines and indenting spaces kept, so any trimming or whitespace
    // change in the parser breaks the equality; each \\ is a single backslash in the text.
    String expected =
      "<table cellspacing=\"2\" cellpadding=\"2\" "+
      "border=\"1\">\n"+
      "                        <tbody>\n"+
      "                                <tr>\n"+
      "                                        <td>Exterior\\Site Features\\Site</td>\n"+
      "                                </tr>\n"+
      "                                <tr>\n"+
      "                                        <td>Inspection Limitations</td>\n"+
      "                                </tr>\n"+
      "                                <tr>\n"+
      "                                        <td>Common Systems or areas were not "+
      "inspected</td>\n"+
      "                                </tr>\n"+
      "                                <tr>\n"+
      "                                        <td>Common areas/systems/components such "+
      "as the property exteriors, fencing and gating, decks and balconies, "+
      "hardscaping, irrigation systems, trees and foliage, etc. were not "+
      "inspected and are outside the scope of our inspection service. Any "+
      "information provided in this report regarding the condition of same is "+
      "being provided as a courtesy only.</td>\n"+
      "                                </tr>\n"+
      "                        </tbody>\n"+
      "                </table>";


    // Head, title and a style block holding an HTML comment all come before body, so the parser
    // has to skip them; body opens right before table and closes right after it, which is why
    // expected has no leading or trailing newline.
    String html =
      "<!DOCTYPE html PUBLIC \"-//W3C//DTD "+
      "XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/"+
      "xhtml1-transitional.dtd\">\n"+
      "<html xmlns=\"http://www.w3.org/1999/xhtml\">\n"+
      "<head>\n"+
      "<meta http-equiv=\"Content-Type\" content=\"text/html; charset="+
      "iso-8859-1\" />\n"+
      "<title>Sample Library</title>\n"+
      "                <style type=\"text/css\" media=\"screen\"><!--\n"+
      ".class { }\n"+
      "--></style>\n"+
      "        </head>\n"+
      "\n"+
      "<body><table cellspacing=\"2\" cellpadding=\"2\" border=\"1\">\n"+
      "                        <tbody>\n"+
      "                                <tr>\n"+
      "                                        <td>Exterior\\Site Features\\"+
      "Site</td>\n"+
      "                                </tr>\n"+
      "                                <tr>\n"+
      "                                        <td>Inspection Limitations</td>\n"+
      "                                </tr>\n"+
      "                                <tr>\n"+
      "                                        <td>Common Systems or areas were not "+
      "inspected</td>\n"+
      "                                </tr>\n"+
      "                                <tr>\n"+
      "                                        <td>Common areas/systems/components such "+
      "as the property exteriors, fencing and gating, decks and balconies, "+
      "hardscaping, irrigation systems, trees and foliage, etc. were not "+
      "inspected and are outside the scope of our inspection service. Any "+
      "information provided in this report regarding the condition of same is "+
      "being provided as a courtesy only.</td>\n"+
      "                                </tr>\n"+
      "                        </tbody>\n"+
      "                </table></body>";

    // The throws clause on the test lets a ParseException from parsing end the test as an error.
    String actual = parser.parseOne(html);

    // Expected comes first so a failure message labels the two strings correctly.
    Assert.assertEquals(expected,actual);
  }
}
