/*
 * Wraps a trimmed XML fragment and lets callers walk its child elements by tag name or in document
 * order, reading each element's unescaped body, attributes, number or Base64-encoded object. A
 * root node is built from the whole text with an empty name. Each child node gets the body the tag
 * parser extracted as its own input, a position reset to 0 and a copy of its attributes. A lookup
 * that fails returns the shared NULL node instead of throwing, so fluent chains such as
 * child(...).body(...).parent() keep running. nextChild is the only method that advances the
 * node's own position, so calling it again visits the next sibling.
 */
package com.rennelio.master.newmodel.persistence.xml;

import com.rennelio.parsing.ParseException;
import com.rennelio.parsing.regexp.RegexpParser;
import com.rennelio.parsing.regexp.XMLTagParser;
import com.rennelio.patterns.DataFactory;
import com.rennelio.utilities.Base64;

import java.io.Serializable;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class XMLInputNode {

  /**
   * Shared sentinel for missing nodes; it is its own parent, and children() detects it by
   * identity.
   */
  private final static XMLInputNode NULL = new XMLInputNode();

  private final String input;
  private final ParsePosition parsePosition;
  private final String nodeName;
  private final Map<String, String> nodeAttributes;

  private final XMLInputNode parent;
  private final boolean isNull;

  /**
   * Constructor method utilized by root node.
   * @param input the XML text of the document
   */
  public XMLInputNode(String input) {
    this(input, new ParsePosition(0));
  }

  /**
   * The caller's ParsePosition is kept rather than copied, so nextChild calls on this root move
   * that same object.
   */
  public XMLInputNode(String input, ParsePosition parsePosition) {
    parent = NULL;
    this.input = input.trim();
    this.parsePosition = parsePosition;
    this.nodeName = "";
    this.nodeAttributes = Collections.emptyMap();
    this.isNull = false;
  }

  private XMLInputNode() {
    this.parent = this;
    this.input = "";
    this.parsePosition = new ParsePosition(0);
    this.nodeName = "NULL";
    this.nodeAttributes = Collections.emptyMap();
    this.isNull = true;
  }

  /**
   * The position and attributes are copied, so later parsing or map changes by the caller cannot
   * affect this node.
   */
  private XMLInputNode(XMLInputNode parent, String input, ParsePosition parsePosition,
                       String nodeName, Map<String, String> nodeAttribtutes) {
    this.parent = parent;
    this.input = input.trim();
    this.parsePosition = new ParsePosition(parsePosition.getIndex());
    this.nodeName = nodeName;
    this.nodeAttributes = new HashMap<String, String>(nodeAttribtutes);
    this.isNull = false;
  }

  public boolean isNull() {
    return isNull;
  }

  public String getName() {
    return nodeName;
  }

  public boolean hasChild(String tagName) {
    XMLTagParser parser = new XMLTagParser(tagName);
    // Parses from a copy of the position, so checking for a child never moves this node's place.
    return parser.matches(input, new ParsePosition(parsePosition.getIndex()));
  }

  public XMLInputNode child(String tagName) {
    XMLTagParser parser = new XMLTagParser(tagName);
    try {
      ParsePosition p = new ParsePosition(parsePosition.getIndex());
      String body = parser.parseOne(input, p);
      // The child's body becomes its whole input, read from index 0, and its attributes come from
      // that body.
      return new XMLInputNode(this, body, new ParsePosition(0), tagName, parser.getAttributes(body));
    } catch (ParseException parseException) {
      return NULL;
    }
  }

  /**
   * Skips text up to the first '<' and any spaces, then captures the tag name; for example, "
   * <item a='1'>" captures "item".
   */
  private static Pattern PATTERN = Pattern.compile("[^<]*< *([^\\s>]+)");

  public XMLInputNode nextChild() {
    RegexpParser<String> regexpParser = new RegexpParser<String>(PATTERN, new DataFactory<String>() {
      public String create(String[] data) {
        return data[1];
      }
    });
    try {
      // Peeks at the next tag name using a copy, then parses that element with the node's own
      // position so progress is kept between calls.
      String nextChildName = regexpParser.parseOne(input, new ParsePosition(
          parsePosition.getIndex()));
      XMLTagParser parser = new XMLTagParser(nextChildName);
      String body = parser.parseOne(input, parsePosition);
      return new XMLInputNode(this, body, new ParsePosition(0), nextChildName,
          parser.getAttributes(body));
    } catch (ParseException parseException) {
      return NULL;
    }
  }

  public XMLInputNode[] children(String tagName) {
    XMLTagParser parser = new XMLTagParser(tagName);
    List<XMLInputNode> children = new ArrayList<XMLInputNode>();
    ParsePosition p = new ParsePosition(parsePosition.getIndex());
    for (String body : parser.parseables(input, p)) {
      children.add(new XMLInputNode(this, body, new ParsePosition(0), tagName,
          parser.getAttributes(body)));
    }
    return children.toArray(new XMLInputNode[children.size()]);
  }

  public XMLInputNode[] children() {
    List<XMLInputNode> children = new ArrayList<XMLInputNode>();
    XMLInputNode nextChild;
    // Drains nextChild until it returns the NULL sentinel, which leaves this node's position after
    // its last child.
    while ((nextChild = nextChild()) != NULL) {
      children.add(nextChild);
    }
    return children.toArray(new XMLInputNode[children.size()]);
  }

  public XMLInputNode parent() {
    return parent;
  }

  /**
   * Copies this node's attributes into the caller's map and returns this node for chaining.
   */
  public XMLInputNode attributes(Map<String, String> attrs) {
    attrs.putAll(nodeAttributes);
    return this;
  }

  public Map<String, String> attributes() {
    return Collections.unmodifiableMap(nodeAttributes);
  }

  public XMLInputNode body(StringBuffer body) {
    body.append(body());
    return this;
  }

  public String body() {
    return XMLUtils.unescape(input);
  }

  /**
   * Integer.decode also accepts hex and octal forms: "0x1F" gives 31 and "010" gives 8.
   */
  public int bodyAsInt() {
    return Integer.decode(body());
  }

  public double bodyAsDouble() {
    return Double.parseDouble(body());
  }

  public XMLInputNode bodyAsObject(Serializable[] objects) {
    return bodyAsObject(objects, 0);
  }

  /**
   * Decodes the Base64 body into an object and stores it at the given index. Any decode failure
   * stores null rather than throwing.
   */
  public XMLInputNode bodyAsObject(Serializable[] objects, int index) {
    if (objects == null || objects.length < 1) {
      throw new IllegalArgumentException();
    }
    StringBuffer bodyBuffer = new StringBuffer();
    body(bodyBuffer);
    String body = bodyBuffer.toString();
    try {
      objects[index] = (Serializable) Base64.decodeToObject(body);
    } catch (Exception e) {
      objects[index] = null;
    }
    return this;
  }

  /**
   * Returns to this node after reading the child. If the child is missing, the chain ends on NULL
   * instead, because NULL is its own parent.
   */
  public XMLInputNode childBodyAsString(String tagName, StringBuffer buffer) {
    return child(tagName).body(buffer).parent();
  }

  public String childBodyAsString(String tagName) {
    return child(tagName).body();
  }

  public XMLInputNode childBodyAsString(String tagName, Map<String, String> attributes,
                                        StringBuffer buffer) {
    return child(tagName).attributes(attributes).body(buffer).parent();
  }

  public String childBodyAsString(String tagName, Map<String, String> attributes) {
    return child(tagName).attributes(attributes).body();
  }

  public XMLInputNode childBodyAsObject(String tagName, Serializable[] objects) {
    return child(tagName).bodyAsObject(objects).parent();
  }

  public XMLInputNode childBodyAsObject(String tagName, Map<String, String> attributes,
                                        Serializable[] objects) {
    return child(tagName).attributes(attributes).bodyAsObject(objects).parent();
  }

  public XMLInputNode childBodyAsObject(String tagName, Serializable[] objects, int index) {
    return child(tagName).bodyAsObject(objects, index).parent();
  }

  public XMLInputNode childBodyAsObject(String tagName, Map<String, String> attributes,
                                        Serializable[] objects, int index) {
    return child(tagName).attributes(attributes).bodyAsObject(objects, index).parent();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    XMLInputNode that = (XMLInputNode) o;

    if (isNull != that.isNull) return false;
    if (!input.equals(that.input)) return false;
    if (!nodeAttributes.equals(that.nodeAttributes)) return false;
    if (!nodeName.equals(that.nodeName)) return false;
    if (!parent.equals(that.parent)) return false;
    if (!parsePosition.equals(that.parsePosition)) return false;

    return true;
  }

  @Override
  public int hashCode() {
    int result;
    result = input.hashCode();
    result = 31 * result + parsePosition.hashCode();
    result = 31 * result + nodeName.hashCode();
    result = 31 * result + nodeAttributes.hashCode();
    // NULL's parent is itself, so skipping it here prevents endless recursion.
    result = 31 * result + (parent == this ? 0 : parent.hashCode());
    result = 31 * result + (isNull ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Returns the trimmed raw input, not the unescaped text that body() gives.
    return input;
  }
}
