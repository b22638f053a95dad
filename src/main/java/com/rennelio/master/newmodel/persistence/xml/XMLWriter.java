/*
 * Writes indented XML element by element. open pushes a tag name and indents, body writes escaped
 * text or a Base64-encoded Serializable on its own line, and close pops the newest name and
 * unindents. Every open must be matched by a close in reverse order, since close takes its name
 * from the stack.
 */
package com.rennelio.master.newmodel.persistence.xml;

import com.rennelio.utilities.Base64;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class XMLWriter {

  private final PrintWriter writer;

  /**
   * Each open raises this by one and each close lowers it by one, so a tag two deep starts after a
   * newline and 8 spaces.
   */
  private volatile int indentLevel = 0;

  private final Stack<String> tags = new Stack<String>();

  public XMLWriter(OutputStream outputStream) {
    this.writer = new PrintWriter(outputStream);
  }

  private void indent() {
    indentLevel++;
    newline();
  }

  private void newline() {
    writer.print("\n");
    for (int i = 0; i < indentLevel; i++) {
      writer.append("    ");
    }
  }

  private void unindent() {
    indentLevel--;
    newline();
  }

  public XMLWriter open(String name) {
    return open(name, Collections.<String, String>emptyMap());
  }

  public XMLWriter open(String name, Map<String, String> attrs) {
    indent();
    writer.append("<").append(name);
    for (String key : attrs.keySet()) {
      writer.append(" ").append(key).append("=\"").append(attrs.get(key)).append("\"");
    }
    writer.append(">");
    tags.push(name);
    return this;
  }

  public XMLWriter tag(String name, String body) {
    return tag(name, body, Collections.<String, String>emptyMap());
  }

  public XMLWriter tag(String name, String body, Map<String, String> attrs) {
    return open(name, attrs).body(body).close();
  }

  public XMLWriter tag(String name, Serializable object) {
    return tag(name, object, Collections.<String, String>emptyMap());
  }

  public XMLWriter tag(String name, Serializable object, Map<String, String> attrs) {
    attrs = new HashMap<String, String>(attrs);
    // The copy leaves the caller's map unchanged, and the added binary attribute marks the Base64
    // content.
    attrs.put("binary", "true");
    return open(name, attrs).body(object).close();
  }

  public XMLWriter body(String body) {
    // Moves one level in for the text, then back, leaving the cursor on a fresh line at the
    // element's level so the closing tag lines up with the opening one.
    indent();
    writer.append(XMLUtils.escape(body));
    unindent();
    return this;
  }

  public XMLWriter body(Serializable object) {
    return body(Base64.encodeObject(object));
  }

  public XMLWriter close() {
    // pop throws EmptyStackException if close is called more often than open.
    String name = tags.pop();
    writer.append("</").append(name).append(">");
    unindent();
    // Flushes after every close, so output reaches the stream without an explicit flush.
    writer.flush();
    return this;
  }

  public static void main(String[] args) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    XMLWriter writer = new XMLWriter(out);
    Map<String, String> attrs = new HashMap<String, String>();
    attrs.put("priority", "4");
    writer.open("nardoc").body("body").open("caption", attrs).body("this is the caption").close()
        .close();
    System.out.println(new String(out.toByteArray()));
  }

}
