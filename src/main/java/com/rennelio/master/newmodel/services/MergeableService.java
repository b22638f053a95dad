package com.rennelio.master.newmodel.services;

import com.rennelio.master.newmodel.NardocDatabaseWatcher;

import java.io.Serializable;

/**
 * A type of NardocDatabaseWatcher that can be merged with other instance of the same service.
 * 
 */
public interface MergeableService<T>extends NardocDatabaseWatcher, Serializable
{
	/**
	 * Merges this instance of the service with the specified service.
	 * 
	 * @param service
	 * @throws NullPointerException if <code>service</code> is null
	 */
	public void mergeWith(T service);
}
