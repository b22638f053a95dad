package com.rennelio.master.newmodel.services.history;

import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.NardocDatabaseWatcher;

import java.io.Serializable;

/**
 * An implementation of an object that provides the ability to maintain History information for an
 * Nardoc object.
 * <p>
 * For instance, if the Nardoc object were rendered on a text document, the history provider could
 * maintain the differences from the original rendered text for the purpose of reverting back to old
 * verbiage.
 * 
 */
public interface NardocHistoryProvider extends Serializable, NardocDatabaseWatcher
{
	/**
	 * Adds a snapshot of the nardoc to the history.
	 * 
	 * @param oldNardoc
	 * @throws NullPointerException if <code>nardoc</code> is null.
	 */
	public void addToHistory(Nardoc oldNardoc);

	/**
	 * Reverts the provided nardoc to it's previous state.
	 * 
	 * @param nardoc The nardoc object to revert.
	 * 
	 * @return The new nardoc or null if no history to revert.
	 */
	public Nardoc revertNardoc(Nardoc nardoc);

	/**
	 * @param nardoc
	 * @return Returns true if the specified nardoc can be reverted.
	 * 
	 * @throws NullPointerException if <code>nardoc</code> is null.
	 */
	public boolean canRevert(Nardoc nardoc);
}
