package com.rennelio.master.newmodel.services.history;

import com.rennelio.master.newmodel.Nardoc;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

/**
 * An object that maintains the history of changes made to a nardoc.
 * 
 */
public class HistoryList implements Serializable
{
	/** The version of this object */
	private static final long serialVersionUID = 4043267923831072606L;

	/** At some point, we simply need to limit. We start dropping nardocs after this size. */
	static final int MAX_SIZE = 100;

	/** The history */
	private final Stack<Nardoc> history = new Stack<Nardoc>();

	/** The last two histories seen */
	private List<Nardoc> lastTwoHistories = new ArrayList<Nardoc>();

	/** The latest nardoc */
	private volatile Nardoc current;

	/**
	 * Construction
	 */
	public HistoryList()
	{
	}

	/**
	 * Construction
	 */
	public HistoryList(List<Nardoc> history)
	{
		// The list is taken oldest first, so its last element becomes the top of the stack and is
		// the first entry revert returns.
		this.history.addAll(history);
	}

	/**
	 * Records a new version of the underlying nardoc.
	 * 
	 * @param nardoc The new value.
	 */
	public void recordCurrentVersion(Nardoc nardoc)
	{
		// The first version only becomes current. History gets an entry only when a differing
		// version replaces it, and equal versions are ignored.
		if (current != null)
		{
			if (!current.equals(nardoc))
			{
				addLastToHistory(current);
			}
		}
		// A null argument still pushes the previous current and leaves current null, so the next
		// call adds nothing to history.
		current = nardoc;
	}

	/**
	 * Adds the last reported version of the nardoc to the history list, removing old revisions if
	 * need be.
	 * 
	 * @param nardoc
	 */
	private void addLastToHistory(Nardoc nardoc)
	{
		// see if we need to prune the oldest nardocs
		pruneHistoryIfTooLarge();

		// Pruning runs before the push, so the stack can hold MAX_SIZE + 1 entries until the next
		// add.
		if (history.size() > 0)
		{
			// check and make sure the nardoc is not already the same as the last
			Nardoc lastNardoc = history.peek();
			if (lastNardoc.equals(nardoc))
			{
				return;
			}

			// see if we can merge the new copy with the last one
			if (history.size() >= 2)
			{
				Nardoc secondToLastNardoc = history.get(history.size() - 2);
				if (NardocComparisonUtils.canMergeLastTwo(secondToLastNardoc, lastNardoc, nardoc))
				{
					setLastValue(nardoc);
					// Replacing the top keeps the second-to-last entry and the newest one, so a
					// run of small same-direction edits collapses into a single entry.
					history.set(history.size() - 1, nardoc);
					return;
				}
			}
		}

		// add the new value to the history
		setLastValue(nardoc);
		history.push(nardoc);
	}

	/**
	 * Drops old nardocs from the history if it is too large
	 */
	private void pruneHistoryIfTooLarge()
	{
		if (history.size() > MAX_SIZE)
		{
			// drop the oldest half of the history
			int extras = history.size() - MAX_SIZE + (MAX_SIZE / 2);
			// With 101 entries, extras = 101 - 100 + 50 = 51, which leaves the newest 50.
			history.subList(0, extras).clear();
		}
	}

	/**
	 * @return The history of the nardoc
	 */
	public List<Nardoc> getHistory()
	{
		return Collections.unmodifiableList(history);
	}

	/**
	 * @return True if the underlying object can be reverted.
	 * 
	 * @return True if there is a value to revert back to.
	 */
	public boolean canRevert()
	{
		return history.size() > 0;
	}

	/**
	 * Appeds the data to this history, updating the most current value as well.
	 * 
	 * @param c
	 */
	public void addAll(Collection<? extends Nardoc> c)
	{
		for (Nardoc nardoc : c)
		{
			recordCurrentVersion(nardoc);
		}
	}

	/**
	 * Merges the contents of the history list with this one.
	 * 
	 * @param historyList
	 * 
	 * @throws NullPointerException if <code>historyList</code> is null.
	 */
	public void addAll(HistoryList historyList)
	{
		// add the old history
		for (Nardoc nardoc : historyList.history)
		{
			// Entries are replayed through recordCurrentVersion, so they pass through the same
			// de-duplication and merging. This list's own current is pushed ahead of them.
			recordCurrentVersion(nardoc);
		}

		// add the current one
		recordCurrentVersion(historyList.current);
	}

	/**
	 * Removes and returns the most recent entry of the history, clearing the current value.
	 * 
	 * @return The most recent history entry or null if there is none.
	 */
	public Nardoc revert()
	{
		if (!canRevert())
		{
			return null;
		}

		// Clearing current means the version being reverted from is not pushed back on the next
		// record.
		current = null;

		return history.pop();
	}

	/**
	 * @return The last value revieved (and that has not been reverted)
	 */
	private Nardoc getLastValue()
	{
		if (lastTwoHistories.size() < 2)
		{
			return Nardoc.NULL;
		}

		return lastTwoHistories.get(1);
	}

	/**
	 * @return The second-to-last value reviewed
	 */
	private Nardoc getSecondToLastValue()
	{
		if (lastTwoHistories.size() < 2)
		{
			return Nardoc.NULL;
		}

		return lastTwoHistories.get(0);
	}

	/**
	 * @param nardoc
	 */
	private void setLastValue(Nardoc nardoc)
	{
		if (lastTwoHistories.size() < 2)
		{
			lastTwoHistories.add(nardoc);
		}
		else
		{
			lastTwoHistories.remove(0);
			lastTwoHistories.add(nardoc);
		}
	}

	/**
	 * Ensures correct object before deserialization complete
	 * 
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		in.defaultReadObject();

		// basic check
		if (lastTwoHistories == null)
		{
			// defaultReadObject leaves this null when the stream holds no value for it, and
			// setLastValue needs a list.
			lastTwoHistories = new ArrayList<Nardoc>();
		}
	}

	/**
	 * Writes this object to the state, making no promises about correct state. This method will be
	 * used begrudgingly.
	 * 
	 * @throws IOException
	 */
	private void writeObject(ObjectOutputStream out) throws IOException
	{
		out.defaultWriteObject();
	}
}
