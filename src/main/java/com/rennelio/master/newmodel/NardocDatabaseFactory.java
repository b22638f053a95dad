package com.rennelio.master.newmodel;

/**
 * Factory API from which we create new database instances.
 */
public interface NardocDatabaseFactory {

    /**
     * Create a new Database instance.
     *
     * @return
     */
    NardocDatabase create();
}
