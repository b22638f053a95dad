package com.rennelio.master.newmodel.services.history;

import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.NardocDatabase;
import com.rennelio.master.newmodel.NardocDatabaseWatcherAdapter;
import com.rennelio.master.newmodel.services.MergeableService;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A nardoc provider that provides a way to maintain a simple history for nardoc objects.
 * 
 */
public class SimpleNardocHistoryProvider extends NardocDatabaseWatcherAdapter implements NardocHistoryProvider, MergeableService<SimpleNardocHistoryProvider>
{
	/** Map of the nardoc history */
	private Map<Long, HistoryList> nardocHistory = new HashMap<Long, HistoryList>();

	/** The version of this object */
	private static final long serialVersionUID = -8640165960085091811L;

	/**
	 * Construction
	 */
	public SimpleNardocHistoryProvider()
	{
	}

	/**
	 * Construction
	 */
	public SimpleNardocHistoryProvider(Map<Long, HistoryList> nardocHistory)
	{
		this.nardocHistory.putAll(nardocHistory);
	}

	/**
	 * Returns this objects history map - consider whether a change to this object will effect all
	 * it's components. <br>
	 * A copy is made of the map, but not of the history lists it holds.
	 * 
	 * @return A copy of the history map
	 */
	public Map<Long, HistoryList> getNardocHistory()
	{
		return new HashMap<Long, HistoryList>(nardocHistory);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws NullPointerException if <code>nardoc</code> is null.
	 */
	@Override
	public void notifyNardocRemoved(NardocDatabase database, Nardoc nardoc)
	{
		nardocHistory.remove(nardoc.getId());
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws NullPointerException if <code>nardoc</code> is null.
	 */
	@Override
	public void notifyNardocAdded(NardocDatabase database, Nardoc nardoc)
	{
		// just add it to the history
		addToHistory(nardoc);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws NullPointerException if <code>nardoc</code> is null.
	 */
	public Nardoc revertNardoc(Nardoc nardoc)
	{
		// see if the nardoc can be reverted - must have a history for it
		HistoryList list = getHistory(nardoc.getId());
		if (!list.canRevert())
		{
			return null;
		}

		// just revert it and quit - the next updated reference will be recorded with the id
		// automatically
		return list.revert();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws NullPointerException if <code>nardoc</code> is null.
	 */
	public void addToHistory(Nardoc oldNardoc)
	{
		// just check the history and get the id of the nardoc
		Long id = oldNardoc.getId();

		// add the nardoc's history to the map
		HistoryList list = getHistory(id);
		list.recordCurrentVersion(oldNardoc);
	}

	/**
	 * @param id
	 * @return The history list for the specified nardoc
	 */
	private HistoryList getHistory(Long id)
	{
		HistoryList list = nardocHistory.get(id);
		if (null == list)
		{
			list = new HistoryList();
			nardocHistory.put(id, list);
		}
		return list;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws NullPointerException if any argument is null.
	 */
	@Override
	public void notifyNardocUpdated(NardocDatabase database, Nardoc oldNardoc, Nardoc newNardoc)
	{
		// just add the new nardoc's reference
		addToHistory(newNardoc);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws NullPointerException if <code>nardoc</code> is null.
	 */
	@Override
	public boolean canRevert(Nardoc nardoc)
	{
		return getHistory(nardoc.getId()).canRevert();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws NullPointerException if <code>service</code> is null.
	 */
	public void mergeWith(SimpleNardocHistoryProvider service)
	{
		Map<Long, HistoryList> map = service.nardocHistory;
		for (Map.Entry<Long, HistoryList> entry : map.entrySet())
		{
			HistoryList list = nardocHistory.get(entry.getKey());
			if (null == list)
			{
				list = new HistoryList();
				nardocHistory.put(entry.getKey(), list);
			}

			// add the history
			list.addAll(entry.getValue());
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (o == null || getClass() != o.getClass())
		{
			return false;
		}

		SimpleNardocHistoryProvider that = (SimpleNardocHistoryProvider)o;

		return nardocHistory.equals(that.nardocHistory);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode()
	{
		return nardocHistory.hashCode();
	}

	/**
	 * Removes any entries for the nardocs that are not in <code>allNardocs</code>.
	 * 
	 * @param allNardocs
	 * @throws NullPointerException if <code>allNardocs</code> is null.
	 */
	public void clearEntries(Collection<Nardoc> allNardocs)
	{
		// grab all the relevant nardocs
		Set<Long> usedIds = collectIds(allNardocs);

		// now remove all the nardocs that have no relevance
		Set<Long> idToRemove = new HashSet<Long>();
		for (Map.Entry<Long, HistoryList> entry : nardocHistory.entrySet())
		{
			if (!usedIds.contains(entry.getKey()))
			{
				idToRemove.add(entry.getKey());
			}
		}

		// now go back and remove them
		for (Long id : idToRemove)
		{
			nardocHistory.remove(id);
		}
	}

	/**
	 * @param allNardocs
	 * @return The ids of the provided nardocs
	 */
	private static Set<Long> collectIds(Collection<Nardoc> allNardocs)
	{
		Set<Long> ids = new HashSet<Long>(allNardocs.size());
		for (Nardoc nardoc : allNardocs)
		{
			ids.add(nardoc.getId());
		}
		return ids;
	}
}
