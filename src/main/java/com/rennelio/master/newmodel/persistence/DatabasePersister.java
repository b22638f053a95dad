/*
 * Persister whose persisted type is fixed to NardocDatabase; it adds no methods.
 */
package com.rennelio.master.newmodel.persistence;

import com.rennelio.master.newmodel.NardocDatabase;

public interface DatabasePersister extends Persister<NardocDatabase> {
}
