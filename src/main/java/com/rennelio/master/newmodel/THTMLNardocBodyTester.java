/*
 * Tests that feed HTML and template strings into HTMLNardocBody and check which NardocBodyVisitor
 * callbacks acceptVisitor makes, and with which arguments, by using a jMock proxy of that
 * interface. Each test builds a body through createBody, registers once() expectations on the
 * mocker that setUp recreates before every test, then calls acceptVisitor, and MockObjectTestCase
 * verifies that every expectation was met when the test ends. The cases cover plain text, styles,
 * formatting, justification, tables, selections, images, macros, FOR_EACH iterator blocks with
 * nesting and column counts, colours, and equality, which is expected to ignore the macro
 * supplier. Private helpers build the input from each enum's own toHTML or getText and register
 * the matching start and end expectations.
 */
package com.rennelio.master.newmodel;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.net.MalformedURLException;
import java.net.URL;

import org.jmock.Mock;
import org.jmock.MockObjectTestCase;

public class THTMLNardocBodyTester
extends MockObjectTestCase
{
  /**
   * Mock controller that holds the expectations. Each test registers its expectations here before
   * calling acceptVisitor, and any visitor call that no expectation matches fails the test.
   */
  private volatile Mock        mocker;

  /**
   * Proxy of the mock, passed to acceptVisitor so that every callback is checked against the
   * expectations registered on mocker.
   */
  private volatile NardocBodyVisitor visitor;

  /**
   * Wraps the given markup with a fresh, empty MapImageSupplier and MacroValueSupplier.NULL, so no
   * test shares supplier state. Tests that need images or macros attach their own supplier
   * afterwards.
   */
  private static HTMLNardocBody createBody(String html) {
    return new HTMLNardocBody(html, new MapImageSupplier(), MacroValueSupplier.NULL);
  }

  /**
   * Creates a new mock and proxy before each test, so expectations from one test cannot carry over
   * into the next.
   */
  @org.junit.Before()
  public void setUp()
  {
    mocker = mock(NardocBodyVisitor.class);
    visitor = (NardocBodyVisitor) mocker.proxy();
  }

  @org.junit.Test()
  public void testWithMacroValueSupplier() {
    HTMLNardocBody body = createBody("");
    MacroValueSupplier mapper = new MapMacroValueSupplier();

    // assertSame checks identity, so the getter must return the exact supplier instance that was
    // passed in, not a copy.
    assertSame(mapper, body.withMacroValueSupplier(mapper).getMacroValueSupplier());
  }

  @org.junit.Test()
  public void testWithImageSupplier() {
    HTMLNardocBody body = createBody("");
    ImageSupplier supplier = new MapImageSupplier();

    assertSame(supplier, body.withImageSupplier(supplier).getImageSupplier());
  }

  @org.junit.Test()
  public void testVisitRawText() {
    HTMLNardocBody body = createBody("This is raw text");
    // Text with no markup is expected to arrive as a single visitRawText call carrying the whole
    // string unchanged.
    mocker.expects(once()).method("visitRawText").with(eq("This is raw text"));
    body.acceptVisitor(visitor);
  }

  @org.junit.Test()
  public void testStyleH1() {
    testTextStyle(TextStyle.H1);
  }

  @org.junit.Test()
  public void testStyleH2() {
    testTextStyle(TextStyle.H2);
  }

  @org.junit.Test()
  public void testStyleH3() {
    testTextStyle(TextStyle.H3);
  }

  @org.junit.Test()
  public void testStyleP() {
    testTextStyle(TextStyle.P);
  }

  @org.junit.Test()
  public void testFormattingBold() {
    testTextFormatting(TextFormatting.BOLD);
  }

  @org.junit.Test()
  public void testFormattingItalic() {
    testTextFormatting(TextFormatting.ITALIC);
  }

  @org.junit.Test()
  public void testJustificationLeft() {
    testJustification(Justification.LEFT);
  }

  @org.junit.Test()
  public void testJustificationRight() {
    testJustification(Justification.RIGHT);
  }

  @org.junit.Test()
  public void testJustificationCenter() {
    testJustification(Justification.CENTER);
  }

  @org.junit.Test()
  public void testJustificationJustify() {
    testJustification(Justification.JUSTIFY);
  }

  @org.junit.Test()
  public void testTable() {
    HTMLNardocBody body = createBody("<table></table>");
    // The empty table is expected to produce only the start and end pair. jMock 1 expectations are
    // unordered by default, so the order in which the helpers register them does not matter.
    expectTable();
    body.acceptVisitor(visitor);
  }

  @org.junit.Test()
  public void testTableRow() {
    HTMLNardocBody body = createBody("<table><tr></tr></table>");
    // Each nesting level is expected to add its own start and end pair: here a row inside a table,
    // giving four calls in all.
    expectTableRow();
    expectTable();
    body.acceptVisitor(visitor);
  }

  @org.junit.Test()
  public void testTableColumn() {
    HTMLNardocBody body = createBody("<table><tr><td></td></tr></table>");
    expectTableColumn();
    expectTableRow();
    expectTable();
    body.acceptVisitor(visitor);
  }

  @org.junit.Test()
  public void testSelectionWithNoDefault() {
    HTMLNardocBody body = createBody("<select><option>1<option>2<option>3</select>");
    // With no option marked selected, the default index is -1. The option texts arrive as one
    // array in document order.
    mocker.expects(once()).method("visitSelection").with(eq(new String[] {"1", "2", "3"}), eq(-1));
    // A single space of raw text is expected after the selection, even though the input ends at
    // the closing select tag.
    mocker.expects(once()).method("visitRawText").with(eq(" "));
    body.acceptVisitor(visitor);
  }

  @org.junit.Test()
  public void testSelectionWithDefault() {
    HTMLNardocBody body = createBody("<select><option>1<option selected=\"yes\">2<option>3</select>");
    // The selected attribute sits on the second option, so the expected default index is the
    // zero-based value 1.
    mocker.expects(once()).method("visitSelection").with(eq(new String[] {"1", "2", "3"}), eq(1));
    mocker.expects(once()).method("visitRawText").with(eq(" "));
    body.acceptVisitor(visitor);
  }

  @org.junit.Test()
  public void testSpacesAroundSelection() {
    HTMLNardocBody body = createBody("<select><option>1<option selected=\"yes\">2<option>3</select> ");
    mocker.expects(once()).method("visitSelection").with(eq(new String[] {"1", "2", "3"}), eq(1));
    // The trailing space in the input still yields exactly one " " call, the same as when no space
    // follows the selection.
    mocker.expects(once()).method("visitRawText").with(eq(" "));
    body.acceptVisitor(visitor);
  }

  @org.junit.Test()
  public void testImage() throws MalformedURLException {
    HTMLNardocBody body = createBody("<img src=\"file://yoda.png\">");
    BufferedImage image = new BufferedImage(10,10,BufferedImage.TYPE_BYTE_GRAY);
    URL url = new URL("file://yoda.png");
    // The image is put into the supplier's map only after the supplier is attached, so the test
    // relies on the lookup happening during acceptVisitor through that live map.
    body = body.withImageSupplier(new MapImageSupplier());
    body.getImageSupplier().asMap().put(url,image);
    // The URL is matched by equality, while the image must be the same instance stored in the map.
    mocker.expects(once()).method("visitImage").with(eq(url), same(image));
    body.acceptVisitor(visitor);
  }

  @org.junit.Test()
  public void testMacro() {
    HTMLNardocBody body = createBody("${TEST}");
    MacroValueSupplier map = new MapMacroValueSupplier();
    MacroValue.Text macroValue = new MacroValue.Text("text value");
    map.asMap().put(Macro.TEST, macroValue);
    body = body.withMacroValueSupplier(map);
    // "${TEST}" is expected to resolve to Macro.TEST, and both the macro and its value must be the
    // exact instances in the supplier.
    mocker.expects(once()).method("visitMacro").with(same(Macro.TEST), same(macroValue));
    body.acceptVisitor(visitor);
  }

  @org.junit.Test()
  public void testForEachHeading() {
    testIterator(IteratorType.FOR_EACH_HEADING, "visitForEachStart", "visitForEachEnd");
  }

  @org.junit.Test()
  public void testForEachCategory1() {
    testIterator(IteratorType.FOR_EACH_CATEGORY1, "visitForEachStart", "visitForEachEnd");
  }

  @org.junit.Test()
  public void testForEachCategory2() {
    testIterator(IteratorType.FOR_EACH_CATEGORY2, "visitForEachStart", "visitForEachEnd");
  }

  @org.junit.Test()
  public void testForEachCategory3() {
    testIterator(IteratorType.FOR_EACH_CATEGORY3, "visitForEachStart", "visitForEachEnd");
  }

  @org.junit.Test()
  public void testForEachNarrative() {
    testIterator(IteratorType.FOR_EACH_NARRATIVE, "visitForEachStart", "visitForEachEnd");
  }

  /**
   * Builds the input from the iterator type's own keyword text followed by a bracketed body. The
   * expectations require the column count 0 when no COLUMNS prefix is given, and require the body
   * text trimmed to "print something" despite the two spaces before the bracket and the spaces
   * inside it.
   */
  private void testIterator(final IteratorType forEachHeading, final String visitStartMethodName, final String visitEndMethodName) {
    HTMLNardocBody body = createBody(forEachHeading.getText() + "  [ print something ]");

    mocker.expects(once()).method(visitStartMethodName).with(same(forEachHeading),eq(0));
    mocker.expects(once()).method("visitRawText")
          .with(eq("print something"));
    mocker.expects(once()).method(visitEndMethodName).with(same(forEachHeading));

    body.acceptVisitor(visitor);
  }

  @org.junit.Test()
  public void testThatMarkUpInsideHTMLIsRecognised() {
    // HTML inside an iterator body is expected to be parsed as markup: the p element gives the
    // usual style start, new paragraph and style end around its text, all between the iterator's
    // start and end.
    HTMLNardocBody body = createBody("FOR_EACH_HEADING[ <p>print something</p> ]");

    mocker.expects(once()).method("visitForEachStart").with(eq(IteratorType.FOR_EACH_HEADING),eq(0));
    mocker.expects(once()).method("visitTextStyleStart").with(eq(TextStyle.P));
    mocker.expects(once()).method("visitTextNewParagraph").withNoArguments();
    mocker.expects(once()).method("visitRawText")
          .with(eq("print something"));
    mocker.expects(once()).method("visitTextStyleEnd").with(eq(TextStyle.P));
    mocker.expects(once()).method("visitForEachEnd").with(eq(IteratorType.FOR_EACH_HEADING));

    body.acceptVisitor(visitor);
  }

  @org.junit.Test()
  public void testThatLineBreaksAreHandled() {
    // The newlines inside the bracket are expected to collapse, so "\nprint\nsomething\n " becomes
    // the single raw text "print something", with the leading and trailing whitespace dropped.
    HTMLNardocBody body = createBody("FOR_EACH_HEADING[\nprint\nsomething\n ]\n");

    mocker.expects(once()).method("visitForEachStart").with(eq(IteratorType.FOR_EACH_HEADING),eq(0));
    mocker.expects(once()).method("visitRawText")
          .with(eq("print something"));
    mocker.expects(once()).method("visitForEachEnd").with(eq(IteratorType.FOR_EACH_HEADING));

    body.acceptVisitor(visitor);
  }

  @org.junit.Test()
  public void testThatMarkUpParsesCorrectWithMacros() {
    // Macros may appear before, inside and after an iterator. Macro.TEST appears twice, so it gets
    // two separate once() expectations.
    HTMLNardocBody body = createBody("${TEST} FOR_EACH_HEADING [${TEST2} print something ] ${TEST}");
    MacroValueSupplier map = new MapMacroValueSupplier();
    MacroValue.Text macroValue = new MacroValue.Text("text value");
    map.asMap().put(Macro.TEST, macroValue);
    map.asMap().put(Macro.TEST2, macroValue);
    body = body.withMacroValueSupplier(map);

    mocker.expects(once()).method("visitMacro").with(same(Macro.TEST), same(macroValue));
    // Only the space between the first macro and the iterator keyword is expected as raw text. The
    // space between the closing bracket and the last macro is expected to produce no call.
    mocker.expects(once()).method("visitRawText")
          .with(eq(" "));
    mocker.expects(once()).method("visitForEachStart").with(eq(IteratorType.FOR_EACH_HEADING),eq(0));
    mocker.expects(once()).method("visitMacro").with(same(Macro.TEST2), same(macroValue));
    // The space after ${TEST2} is kept because it follows a macro, while the trailing space before
    // the closing bracket is dropped.
    mocker.expects(once()).method("visitRawText")
          .with(eq(" print something"));
    mocker.expects(once()).method("visitForEachEnd").with(eq(IteratorType.FOR_EACH_HEADING));
    mocker.expects(once()).method("visitMacro").with(same(Macro.TEST), same(macroValue));

    body.acceptVisitor(visitor);
  }

  @org.junit.Test()
  public void testNestedTwoLevelIterators() {
    HTMLNardocBody body = createBody("FOR_EACH_HEADING [ some text . . .before category FOR_EACH_CATEGORY1 [ do something good ] category finished ]");
    mocker.expects(once()).method("visitForEachStart").with(eq(IteratorType.FOR_EACH_HEADING),eq(0));
    // Text before a nested iterator keeps its trailing space, "category ", while text directly
    // after an opening bracket or before a closing one is trimmed.
    mocker.expects(once()).method("visitRawText")
          .with(eq("some text . . .before category "));
    mocker.expects(once()).method("visitForEachStart").with(eq(IteratorType.FOR_EACH_CATEGORY1),eq(0));
    mocker.expects(once()).method("visitRawText")
          .with(eq("do something good"));
    mocker.expects(once()).method("visitForEachEnd").with(eq(IteratorType.FOR_EACH_CATEGORY1));
    mocker.expects(once()).method("visitRawText")
          .with(eq("category finished"));
    mocker.expects(once()).method("visitForEachEnd").with(eq(IteratorType.FOR_EACH_HEADING));

    body.acceptVisitor(visitor);
  }

  @org.junit.Test()
  public void testNestedThreeLevelIterators() {
    HTMLNardocBody body = createBody("FOR_EACH_HEADING [ some text before category FOR_EACH_CATEGORY1 [ FOR_EACH_NARRATIVE [ do something good ] ] category finished ]");
    mocker.expects(once()).method("visitForEachStart").with(eq(IteratorType.FOR_EACH_HEADING),eq(0));
    mocker.expects(once()).method("visitRawText")
          .with(eq("some text before category "));
    mocker.expects(once()).method("visitForEachStart").with(eq(IteratorType.FOR_EACH_CATEGORY1),eq(0));
    // No raw text is expected between two directly nested iterators, so whitespace-only text
    // between brackets produces no call.
    mocker.expects(once()).method("visitForEachStart").with(eq(IteratorType.FOR_EACH_NARRATIVE),eq(0));
    mocker.expects(once()).method("visitRawText")
          .with(eq("do something good"));
    mocker.expects(once()).method("visitForEachEnd").with(eq(IteratorType.FOR_EACH_NARRATIVE));
    mocker.expects(once()).method("visitForEachEnd").with(eq(IteratorType.FOR_EACH_CATEGORY1));
    mocker.expects(once()).method("visitRawText")
          .with(eq("category finished"));
    mocker.expects(once()).method("visitForEachEnd").with(eq(IteratorType.FOR_EACH_HEADING));

    body.acceptVisitor(visitor);
  }

  @org.junit.Test()
  public void testMacrosInsideIteratorWorks() {
    HTMLNardocBody body = createBody("FOR_EACH_HEADING [ ${TEST} ]");
    MacroValueSupplier map = new MapMacroValueSupplier();
    MacroValue.Text macroValue = new MacroValue.Text("text value");
    map.asMap().put(Macro.TEST, macroValue);
    body = body.withMacroValueSupplier(map);
    mocker.expects(once()).method("visitForEachStart").with(eq(IteratorType.FOR_EACH_HEADING),eq(0));
    // With only whitespace around the macro inside the brackets, the macro is expected to be the
    // sole call between start and end.
    mocker.expects(once()).method("visitMacro").with(same(Macro.TEST),same(macroValue));
    mocker.expects(once()).method("visitForEachEnd").with(eq(IteratorType.FOR_EACH_HEADING));

    body.acceptVisitor(visitor);
  }

  @org.junit.Test()
  public void testColor() {
    // A p with a hex colour attribute and no closing tag is still expected to produce style and
    // colour start and end pairs. Here "#FFFFFF" is expected to equal Color.WHITE.
    HTMLNardocBody body = createBody("<p color=\"#FFFFFF\">");
    expectStyle(TextStyle.P);
    mocker.expects(once()).method("visitTextColorStart").with(eq(Color.WHITE));
    mocker.expects(once()).method("visitTextColorEnd").with(eq(Color.WHITE));
    body.acceptVisitor(visitor);
  }

  @org.junit.Test()
  public void testColorFromString() {
    // Colour names are expected to be accepted too, with "red" resolving to Color.RED.
    HTMLNardocBody body = createBody("<p color=\"red\">");
    expectStyle(TextStyle.P);
    mocker.expects(once()).method("visitTextColorStart").with(eq(Color.RED));
    mocker.expects(once()).method("visitTextColorEnd").with(eq(Color.RED));
    body.acceptVisitor(visitor);
  }

  private void expectTableColumn() {
    mocker.expects(once()).method("visitTableColumnStart").withNoArguments();
    mocker.expects(once()).method("visitTableColumnEnd").withNoArguments();
  }

  private void expectTableRow() {
    mocker.expects(once()).method("visitTableRowStart").withNoArguments();
    mocker.expects(once()).method("visitTableRowEnd").withNoArguments();
  }

  private void expectTable() {
    mocker.expects(once()).method("visitTableStart").withNoArguments();
    mocker.expects(once()).method("visitTableEnd").withNoArguments();
  }

  private void testJustification(Justification justification) {
    // Puts the justification's HTML form inside an empty p tag, so the expected calls are the
    // justification pair plus the p style calls.
    String html = "<p " + justification.toHTML() + "></p>";
    HTMLNardocBody body = createBody(html);

    mocker.expects(once()).method("visitJustificationStart").with(eq(justification));
    expectStyle(TextStyle.P);
    mocker.expects(once()).method("visitJustificationEnd").with(eq(justification));

    body.acceptVisitor(visitor);
  }

  private void testTextFormatting(TextFormatting formatting) {
    // Wraps the word "text" in the formatting's own HTML. The expected calls are the formatting
    // pair plus one raw-text call.
    HTMLNardocBody body = createBody(formatting.toHTML("text"));
    mocker.expects(once()).method("visitRawText").with(eq("text"));
    mocker.expects(once()).method("visitTextFormattingStart").with(eq(formatting));
    mocker.expects(once()).method("visitTextFormattingEnd").with(eq(formatting));

    body.acceptVisitor(visitor);
  }

  private void testTextStyle(TextStyle style) {
    // Empty content means no raw-text call is expected, only the three style calls from
    // expectStyle.
    HTMLNardocBody body = createBody(style.toHTML(""));
    expectStyle(style);
    body.acceptVisitor(visitor);
  }

  /**
   * Every style tested here is expected to emit one no-argument visitTextNewParagraph between its
   * start and end.
   */
  private void expectStyle(TextStyle style) {
    mocker.expects(once()).method("visitTextStyleStart").with(eq(style));
    mocker.expects(once()).method("visitTextNewParagraph").withNoArguments();
    mocker.expects(once()).method("visitTextStyleEnd").with(eq(style));
  }

  @org.junit.Test()
  public void testThatEqualsWork() {
    HTMLNardocBody body = createBody("<html><body><h1>Title</h1><p>content</p></body></html>");
    // Equality is expected to ignore the script element, so two documents that differ only by an
    // empty script are equal.
    HTMLNardocBody body2 = createBody("<html><script></script><body><h1>Title</h1><p>content</p></body></html>");

    assertTrue(body.equals(body2));
  }

  @org.junit.Test()
  public void testThatColumnParsingWorks() {
    // "COLUMNS:1," sets the column count passed to visitForEachStart to 1, and the text after
    // "CONTENT:" becomes the body text.
    HTMLNardocBody body = createBody("FOR_EACH_HEADING[COLUMNS:1, CONTENT: print something ]");

    mocker.expects(once()).method("visitForEachStart").with(eq(IteratorType.FOR_EACH_HEADING),eq(1));
    mocker.expects(once()).method("visitRawText")
          .with(eq("print something"));
    mocker.expects(once()).method("visitForEachEnd").with(eq(IteratorType.FOR_EACH_HEADING));

    body.acceptVisitor(visitor);
  }

  @org.junit.Test()
  public void testThatColumnParsingWorks2() {
    // The CONTENT: label is optional: the text after the column prefix is still taken as the body.
    HTMLNardocBody body = createBody("FOR_EACH_HEADING[COLUMNS:1, print something ]");

    mocker.expects(once()).method("visitForEachStart").with(eq(IteratorType.FOR_EACH_HEADING),eq(1));
    mocker.expects(once()).method("visitRawText")
          .with(eq("print something"));
    mocker.expects(once()).method("visitForEachEnd").with(eq(IteratorType.FOR_EACH_HEADING));

    body.acceptVisitor(visitor);
  }

  @org.junit.Test()
  public void testThatHashCodeWorks() {
    HTMLNardocBody body = createBody("the body");
    HTMLNardocBody body2 = createBody("the body 2");

    // Different body text makes the bodies unequal. This test, like the next, compares through
    // equals only.
    assertFalse(body.equals(body2));
  }

  @org.junit.Test()
  public void testThatHashCodeWorks2() {
    HTMLNardocBody body = createBody("the body");
    HTMLNardocBody body2 = createBody("the body");

    assertEquals(body, body2);
  }

  @org.junit.Test()
  public void testThatHashDoesntIncludeMacroValues() {
    HTMLNardocBody body = createBody("the body");
    // Equality is expected to ignore the macro supplier: MacroValueSupplier.NULL and an empty
    // map-backed supplier give equal bodies.
    HTMLNardocBody body2 = createBody("the body").withMacroValueSupplier(new MapMacroValueSupplier());

    assertEquals(body, body2);
  }

  @org.junit.Test()
  public void testThatHashDoesntIncludeMacroValues2() {
    HTMLNardocBody body = createBody("the body");
    MapMacroValueSupplier mapMacroValueSupplier = new MapMacroValueSupplier();
    mapMacroValueSupplier.supplyWith(Macro.TEST, new MacroValue.Text(" "));
    HTMLNardocBody body2 = createBody("the body").withMacroValueSupplier(mapMacroValueSupplier);

    // A supplier that holds a value still makes no difference to equality.
    assertEquals(body, body2);
  }

  @org.junit.Test()
  public void testThatHashDoesntIncludeMacroValues3() {
    MapMacroValueSupplier mapMacroValueSupplier = new MapMacroValueSupplier();
    mapMacroValueSupplier.supplyWith(Macro.TEST, new MacroValue.Text("value 1 "));
    HTMLNardocBody body = createBody("the body").withMacroValueSupplier(mapMacroValueSupplier);

    MapMacroValueSupplier mapMacroValueSupplier2 = new MapMacroValueSupplier();
    mapMacroValueSupplier2.supplyWith(Macro.TEST, new MacroValue.Text("value 2 "));
    HTMLNardocBody body2 = createBody("the body").withMacroValueSupplier(mapMacroValueSupplier2);

    // Even two suppliers that give different values for the same macro leave the bodies equal, so
    // equality rests on the body text alone.
    assertEquals(body, body2);
  }


}
