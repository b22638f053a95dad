package com.rennelio.utilities;

import java.util.Collection;

/**
 * Provides a central location for managing watchers. 
 * <p>
 * Adding and Removing a watcher is the responsibility of the class that implements this interface. 
 */
public interface WatcherController<T> {

	public Collection<T> getWatchers();

	public T getController();
}
