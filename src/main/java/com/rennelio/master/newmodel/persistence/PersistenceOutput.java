/*
 * Destination for persisted data whose only shared operation is flush.
 */
package com.rennelio.master.newmodel.persistence;

public interface PersistenceOutput {

  public void flush();

}
