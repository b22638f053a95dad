/*
 * Base for XML persisters of one class: each object is written as an element named after the
 * class's simple name, and subclasses supply persistInner and unpersistInner for the element's
 * contents. The String, XMLWriter and PersistenceOutput forms of persist all end in the XMLWriter
 * form, which checks the type, opens the element, delegates and closes it. The unpersist forms all
 * look up that element as a child of the node they build or receive.
 */
package com.rennelio.master.newmodel.persistence.xml;

import com.rennelio.master.newmodel.persistence.PersistenceException;
import com.rennelio.master.newmodel.persistence.PersistenceInput;
import com.rennelio.master.newmodel.persistence.PersistenceOutput;
import com.rennelio.master.newmodel.persistence.Persister;

import java.io.ByteArrayOutputStream;
import java.text.ParsePosition;

public abstract class AbstractXMLObjectPersister<T> implements XMLObjectPersister<T>, Persister<T> {

  private final Class<T> persistenceClass;
  private final String nodeName;

  public AbstractXMLObjectPersister(Class<T> persistenceClass) {
    this.persistenceClass = persistenceClass;
    // The element name is the simple class name, so two persisted classes with the same simple
    // name in different packages write identical tags.
    nodeName = persistenceClass.getSimpleName();
  }

  public final String getNodeName() {
    return nodeName;
  }

  public final String persist(T o) throws PersistenceException {
    if (!persistenceClass.isAssignableFrom(o.getClass())) {
      throw new IllegalArgumentException(
          "The class of " + o + " is not assignable to " + persistenceClass.getSimpleName());
    }
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    XMLWriter writer = new XMLWriter(outputStream);
    persist(o, writer);
    // Bytes are decoded with the platform default charset, the same one the PrintWriter inside
    // XMLWriter used to encode them.
    return new String(outputStream.toByteArray());
  }

  public final Object unpersist(String xml) throws PersistenceException {
    XMLInputNode node = new XMLInputNode(xml);
    XMLInputNode child = node.child(nodeName);
    return unpersistInner(child);
  }

  public final void persist(T o, XMLWriter writer) throws PersistenceException {
    if (!persistenceClass.isAssignableFrom(o.getClass())) {
      throw new IllegalArgumentException(
          "The class of " + o + " is not assignable to " + persistenceClass.getSimpleName());
    }
    writer.open(nodeName);
    persistInner(o, writer);
    writer.close();
  }

  public final T unpersist(XMLInputNode node) throws PersistenceException {
    return unpersistInner(node.child(nodeName));
  }

  public final void persist(T object, PersistenceOutput output) throws PersistenceException {
    // Any other PersistenceOutput type fails here with a ClassCastException.
    XMLPersistenceOutput xmlOut = (XMLPersistenceOutput) output;
    persist(object, new XMLWriter(xmlOut.getOutputStream()));
  }

  public final T unpersist(PersistenceInput input) throws PersistenceException {
    XMLPersistenceInput xmlIn = (XMLPersistenceInput) input;
    String content = xmlIn.getContentsAsString();
    ParsePosition parsePosition = xmlIn.getParsePosition();
    XMLInputNode node = new XMLInputNode(content, parsePosition);
    return unpersist(node);
  }

}
