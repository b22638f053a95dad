package com.rennelio.master.newmodel.persistence;

/**
 * Marker interface
 */
public interface PersistenceInput {
}
