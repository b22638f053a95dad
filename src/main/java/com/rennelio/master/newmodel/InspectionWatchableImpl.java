/*
 * Keeps inspection watchers inside a controller object built by WatcherControllerFactory, which
 * serves both as the InspectionWatcher handed out by getController and as the WatcherController
 * whose collection holds the registered watchers. Add, remove and list all go through that
 * collection, and listing returns a read-only view. Because the controller is transient, custom
 * serialization writes the watchers separately and rebuilds the controller on read.
 */
package com.rennelio.master.newmodel;

import com.rennelio.structures.OptionallySerializableCollection;
import com.rennelio.utilities.WatcherController;
import com.rennelio.utilities.WatcherControllerFactory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;

public class InspectionWatchableImpl implements InspectionWatchable,
		Serializable {

	private transient InspectionWatcher inspectionWatcherController =
		(InspectionWatcher)
			WatcherControllerFactory.newController(InspectionWatcher.class);

	private static final long serialVersionUID = 6042684649792711376L;

	public void addWatcher(InspectionWatcher watcher) {
		getWatchersInternal().add(watcher);
	}

	public void removeWatcher(InspectionWatcher watcher) {
		getWatchersInternal().remove(watcher);
	}

	public InspectionWatcher getController() {
		return inspectionWatcherController;
	}

	public Collection<InspectionWatcher> getAllWatchers() {
		return Collections.unmodifiableCollection(getWatchersInternal());
	}

	public Collection<InspectionWatcher> getWatchersInternal() {
		// The cast relies on the factory's object also implementing WatcherController; add and
		// remove change this returned collection in place.
		return ((WatcherController)inspectionWatcherController).getWatchers();
	}

	@SuppressWarnings("unchecked")
	private void readObject(ObjectInputStream s) throws IOException,
			ClassNotFoundException {
		// Must come before reading the watchers, mirroring writeObject's order: default fields
		// first, then the collection.
		s.defaultReadObject();

		//init transient vars
		inspectionWatcherController =
			(InspectionWatcher)
			WatcherControllerFactory.newController(InspectionWatcher.class);

		//read watchers
		Collection<InspectionWatcher> watchers =
				(Collection<InspectionWatcher>) s.readObject();

		//add watchers
		getWatchersInternal().addAll(watchers);
	}

	private void writeObject(ObjectOutputStream s) throws IOException {
		s.defaultWriteObject();

		@SuppressWarnings("unchecked")
		OptionallySerializableCollection<InspectionWatcher> watchers =
				new OptionallySerializableCollection<InspectionWatcher>(
						getWatchersInternal());
		s.writeObject(watchers);
	}
}
