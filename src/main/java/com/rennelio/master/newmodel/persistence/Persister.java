package com.rennelio.master.newmodel.persistence;

/**
 * The primary driver of persistence operations.  Implement this interface to define new objects
 * that can be persisted by the database.
 */
public interface Persister<T> {

  /**
   * Perform persistence operations.
   * @param object The object that will be persisted to the persistence output.
   * @param output The output where the object will be persisted.
   * @throws PersistenceException If anything bad happens.
   */
  public void persist(T object, PersistenceOutput output) throws PersistenceException;

  /**
   * Perform unpersistence operations.
   * @param input The input that will be unpersisted.
   * @return The object represented by the input.
   * @throws PersistenceException If anything bad happens.
   */
  public T unpersist(PersistenceInput input) throws PersistenceException;

}
