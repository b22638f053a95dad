package com.rennelio.gui.actions;

import java.util.Observable;

/** Notifies observers when the action type has changed. */
public class ActionTypeChangeObserver extends Observable {
	public ActionTypeChangeObserver() {
		super();
	}

	public void notifyOthers() {
		setChanged();
		notifyObservers();
	}
}
