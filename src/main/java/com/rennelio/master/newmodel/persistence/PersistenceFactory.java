/*
 * Creates the inputs, outputs and per-class persisters of one persistence format, with inputs and
 * outputs built over either streams or files.
 */
package com.rennelio.master.newmodel.persistence;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public interface PersistenceFactory {

  public PersistenceInput createPersistenceInput(InputStream inputStream) throws PersistenceException;

  public PersistenceOutput createPersistenceOutput(OutputStream outputStream) throws PersistenceException;

  public PersistenceInput createPersistenceInput(File file) throws PersistenceException;

  public PersistenceOutput createPersistenceOutput(File file) throws PersistenceException;

  /**
   * The XML implementation returns null when it finds no persister for the class.
   */
  public <T> Persister<T> createPersister(Class<T> persistenceClass);

}
