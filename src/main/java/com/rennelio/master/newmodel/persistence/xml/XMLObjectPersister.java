/*
 * Declares how objects of type T are turned into XML text or written to an XMLWriter, and read
 * back from text or an XMLInputNode; every conversion may throw PersistenceException.
 */
package com.rennelio.master.newmodel.persistence.xml;

import com.rennelio.master.newmodel.persistence.PersistenceException;
import com.rennelio.master.newmodel.persistence.Persister;

public interface XMLObjectPersister<T> extends Persister<T> {

  /**
   * Retrieve the node name supported by this persister.
   * @return the name of the node supported.
   */
  public String getNodeName();

  public String persist(T object) throws PersistenceException;

  /**
   * Returns Object rather than T, so callers must cast the result.
   */
  public Object unpersist(String xml) throws PersistenceException;

  public void persist(T object, XMLWriter writer) throws PersistenceException;

  public T unpersist(XMLInputNode node) throws PersistenceException;

  public void persistInner(T object, XMLWriter writer) throws PersistenceException;

  public T unpersistInner(XMLInputNode node) throws PersistenceException;

}
