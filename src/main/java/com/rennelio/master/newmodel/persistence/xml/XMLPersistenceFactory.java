/*
 * Supplies XML-backed persistence: inputs and outputs wrap streams or files, and persisters come
 * from a registry seeded in the constructor, with XMLObjectPersistenceUtils as the fallback for
 * classes not registered.
 */
package com.rennelio.master.newmodel.persistence.xml;

import com.rennelio.master.newmodel.NardocDatabase;
import com.rennelio.master.newmodel.persistence.PersistenceException;
import com.rennelio.master.newmodel.persistence.PersistenceFactory;
import com.rennelio.master.newmodel.persistence.PersistenceInput;
import com.rennelio.master.newmodel.persistence.PersistenceOutput;
import com.rennelio.master.newmodel.persistence.Persister;
import com.rennelio.master.newmodel.persistence.xml.objects.XMLObjectPersistenceUtils;
import com.rennelio.master.newmodel.persistence.xml.objects.XMLSimpleNardocDatabasePersister;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class XMLPersistenceFactory implements PersistenceFactory {

  /**
   * Keys are matched by exact Class, so a subclass of a registered class is not found here and
   * goes to the fallback.
   */
  private final Map<Class, Persister> classToPersister = new HashMap<Class, Persister>();

  public XMLPersistenceFactory() {
    // Only NardocDatabase is registered, so every other class goes through the fallback lookup on
    // each call, with nothing cached.
    classToPersister.put(NardocDatabase.class, new XMLSimpleNardocDatabasePersister());
  }

  public PersistenceInput createPersistenceInput(InputStream inputStream) throws PersistenceException {
    return new XMLPersistenceInput(inputStream);
  }

  public PersistenceOutput createPersistenceOutput(OutputStream outputStream) throws PersistenceException {
    return new XMLPersistenceOutput(outputStream);
  }

  public PersistenceInput createPersistenceInput(File file) throws PersistenceException {
    return new XMLPersistenceInput(file);
  }

  public PersistenceOutput createPersistenceOutput(File file) throws PersistenceException {
    return new XMLPersistenceOutput(file);
  }

  public <T> Persister<T> createPersister(Class<T> persistenceClass) {
    Persister<T> persister = classToPersister.get(persistenceClass);
    if (persister == null) {
      try {
        persister = XMLObjectPersistenceUtils.getPersisterForClass(persistenceClass);
      } catch (Exception e) {
        // Any exception from the lookup is swallowed and null returned, so callers must null-check
        // the result.
        return null;
      }
    }
    return persister;
  }

}
