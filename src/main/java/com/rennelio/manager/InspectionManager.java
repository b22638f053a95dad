/*
 * Holds one current inspection per manager and handles opening it from a file, creating, renaming,
 * closing and deleting it. Each step keeps InspectionSaver in step: a saver is registered before
 * an inspection becomes current, and tracking stops when it is closed. Listeners sit in one static
 * list that every manager shares. A listener added through any manager therefore hears open, close
 * and rename events from all managers. Managers come either from the unnamed default instance or
 * from a per-name table, where a given name always maps to the same instance.
 */
package com.rennelio.manager;

import com.rennelio.controller.InspectionSaver;
import com.rennelio.master.newmodel.Inspection;
import com.rennelio.master.newmodel.persistence.PersistenceException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

public class InspectionManager {

	/**
	 * The default instance has a null name and is separate from every named manager.
	 */
	private static InspectionManager INSTANCE = new InspectionManager();

	/**
	 * Static, so it is shared by the default and all named managers.
	 */
	private static final List<InspectionManagerListener> INSPECTION_LISTENERS = Collections
			.<InspectionManagerListener> synchronizedList(new ArrayList<InspectionManagerListener>());

	private String currentInspectionName = "";

	private String NAME = null;

	private Inspection currentInspection = null;

	/**
	 * Hashtable rejects null keys, so getInstance(null) throws NullPointerException.
	 */
	private static Hashtable<String, InspectionManager> MANAGERS = new Hashtable<String, InspectionManager>();

	private InspectionManager() {
	}

	private InspectionManager(String name) {
		NAME = name;
	}

	public static InspectionManager getInstance() {
		return INSTANCE;
	}

	public static InspectionManager getInstance(String name) {
		if (!MANAGERS.containsKey(name)) {
			MANAGERS.put(name, new InspectionManager(name));
		}
		return MANAGERS.get(name);
	}

	public void saveCurrentInspection() {
		// Delegates entirely to InspectionSaver and does not use this manager's current
		// inspection.
		InspectionSaver.save(true);
	}

	public String getName() {
		return NAME;
	}

	public Inspection openInspection(String filePath) throws PersistenceException {
		File inspectionFile = new File(filePath);
		Inspection inspection = Inspection.from(inspectionFile);
		// Reuses an existing saver for this inspection, so a file is tracked only once.
		if (null == InspectionSaver.getInspectionSaver(inspection)) {
			InspectionSaver.createInspectionSaver(inspectionFile, inspection);
		}
		String fileName = inspectionFile.getName();
		// The inspection name is the file name without its extension
		int extensionStart = fileName.lastIndexOf(".");
		// For example, "site.xml" gives "site", "a.b.c" gives "a.b", and "notes" with no dot stays
		// "notes".
		setCurrentInspection(inspection, extensionStart < 0 ? fileName : fileName.substring(0, extensionStart));
		return currentInspection;
	}

	public void setCurrentInspection(Inspection currentInspection, String name) {
		this.currentInspectionName = name;
		this.currentInspection = currentInspection;
		// Every registered listener is told, whichever manager it was added through.
		for (InspectionManagerListener listener : InspectionManager.INSPECTION_LISTENERS) {
			listener.notifyInspectionOpened(this.currentInspection, this.currentInspectionName);
		}
	}

	public String getCurrentInspectionName() {
		return currentInspectionName;
	}

	public Inspection getCurrentInspection() {
		return this.currentInspection;
	}

	public void addListener(InspectionManagerListener inspectionListener) {
		if (null == inspectionListener) {
			return;
		}
		// contains uses equals, so an equal listener is not added twice. It is still notified
		// below if an inspection is open.
		if (!InspectionManager.INSPECTION_LISTENERS.contains(inspectionListener)) {
			InspectionManager.INSPECTION_LISTENERS.add(inspectionListener);
		}
		// A listener added while an inspection is open is told about it at once
		if (this.currentInspection != null) {
			inspectionListener.notifyInspectionOpened(this.currentInspection,
					this.currentInspectionName);
		}
	}

	public boolean removeCurrentInspection() {
		// Closing clears the current inspection, so its file is looked up first
		Inspection inspection = this.currentInspection;
		// Requires an open inspection that has a saver, otherwise the lookup or getFileToSave
		// fails.
		File file = InspectionSaver.getInspectionSaver(inspection).getFileToSave();
		this.closeCurrentInspection();
		// Returns true when the file is already gone or delete succeeds, and false only when
		// delete fails.
		boolean result = !file.exists() || file.delete();
		InspectionSaver.stopTracking(inspection);
		return result;
	}

	public void closeCurrentInspection() {
		if (this.currentInspection == null) {
			return;
		}
		// Listeners are told in reverse order of registration.
		for (int i = InspectionManager.INSPECTION_LISTENERS.size() - 1; i >= 0; i--) {
			InspectionManagerListener listener = InspectionManager.INSPECTION_LISTENERS.get(i);
			listener.notifyInspectionClosed(this.currentInspection);
		}
		// Saving happens before tracking stops and before the fields are cleared.
		InspectionSaver.save(true);
		InspectionSaver.stopTracking(this.currentInspection);
		currentInspectionName = "";
		currentInspection = null;
	}

	public void renameCurrentInspection(String newInspectionName) {
		if (this.currentInspection == null) {
			return;
		}
		// The name is updated before listeners and the saver hear of it.
		this.currentInspectionName = newInspectionName;
		notifyNameChange(newInspectionName);
		getCurrentSaver().renameInspection(newInspectionName);
	}

	private InspectionSaver getCurrentSaver() {
		return InspectionSaver.getInspectionSaver(this.currentInspection);
	}

	private void notifyNameChange(String newInspectionName) {
		for (InspectionManagerListener listener : INSPECTION_LISTENERS) {
			listener.notifyCurrentInspectionNameChanged(this.currentInspection, newInspectionName);
		}
	}

	public void createNewInspection(Inspection newInspection, String inspectionName) {
		if (null == InspectionSaver.getInspectionSaver(newInspection)) {
			// The file location comes from the name alone, through InspectionSaver.
			File file = InspectionSaver.getInspectionFileByName(inspectionName);
			InspectionSaver.createInspectionSaver(file, newInspection);
		}
		setCurrentInspection(newInspection, inspectionName);
	}

}
