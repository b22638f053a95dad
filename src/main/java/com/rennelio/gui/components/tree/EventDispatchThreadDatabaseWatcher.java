/*
 * Wraps another database watcher so that every change notification reaches it on the Swing event
 * dispatch thread. Each notify method checks the current thread. On the event dispatch thread it
 * calls the wrapped watcher at once and returns after that call finishes. On any other thread it
 * queues a task with invokeLater and returns before the wrapped watcher runs. Queued tasks run in
 * the order they were posted, so notifications sent from one background thread reach the delegate
 * in that order.
 */
package com.rennelio.gui.components.tree;

import com.rennelio.manager.NardocManager;
import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.CategoryAttachment;
import com.rennelio.master.newmodel.Heading;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.NardocDatabase;
import com.rennelio.master.newmodel.NardocDatabaseWatcher;

import javax.swing.SwingUtilities;

public class EventDispatchThreadDatabaseWatcher implements NardocDatabaseWatcher 
{
	/**
	 * Set once in the constructor and never checked for null, so a null delegate fails only when
	 * the first notification arrives.
	 */
	private NardocDatabaseWatcher delegateDatabaseWatcher;
	
	public EventDispatchThreadDatabaseWatcher(NardocDatabaseWatcher delegateDatabaseWatcher)
	{
		this.delegateDatabaseWatcher = delegateDatabaseWatcher;
	}

	@Override
	public void notifyNardocAdded(final NardocDatabase database, final Nardoc nardoc) 
	{
		// On the event dispatch thread the call is made directly rather than queued, so the caller
		// returns only after the delegate has handled the event. An exception from the delegate
		// reaches the caller only on this path; on the queued path it is thrown on the event
		// dispatch thread instead.
		if (SwingUtilities.isEventDispatchThread())
		{
			delegateDatabaseWatcher.notifyNardocAdded(database, nardoc);
		}
		else
		{
			// The parameters are final so that the anonymous Runnable can capture them. It holds
			// the same references, so if the caller changes these objects before the task runs,
			// the delegate sees the changed state.
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run() {
					delegateDatabaseWatcher.notifyNardocAdded(database, nardoc);
				}
			});
		}
		
	}

	@Override
	public void notifyNardocRemoved(final NardocDatabase database, final Nardoc nardoc) 
	{
		// A call made on the event dispatch thread runs ahead of any tasks that other threads have
		// queued but that have not yet run.
		if (SwingUtilities.isEventDispatchThread())
		{
			delegateDatabaseWatcher.notifyNardocRemoved(database, nardoc);
		}
		else
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run() {
					delegateDatabaseWatcher.notifyNardocRemoved(database, nardoc);
				}
			});
		}
		
	}
	
	@Override
	public void notifyNardocUpdated(final NardocDatabase database, final Nardoc oldNardoc, final Nardoc newNardoc)
	{
		// Passes NardocManager.DEFAULT_OWNER as the owner and goes through the four-argument
		// version, so the thread handling is the same as for callers that pass their own owner.
		this.notifyNardocUpdated(database, oldNardoc, newNardoc, NardocManager.DEFAULT_OWNER);
	}

	@Override
	public void notifyNardocUpdated(final NardocDatabase database, final Nardoc oldNardoc, final Nardoc newNardoc, final Object owner) 
	{
		if (SwingUtilities.isEventDispatchThread())
		{
			// The owner is forwarded unchanged, together with both the old and the new nardoc.
			delegateDatabaseWatcher.notifyNardocUpdated(database, oldNardoc, newNardoc, owner);
		}
		else
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run() {
					delegateDatabaseWatcher.notifyNardocUpdated(database, oldNardoc, newNardoc, owner);
				}
			});
		}
		
	}

	@Override
	public void notifyCategoryAdded(final NardocDatabase database, final Category category) 
	{
		if (SwingUtilities.isEventDispatchThread())
		{
			delegateDatabaseWatcher.notifyCategoryAdded(database, category);
		}
		else
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run() {
					delegateDatabaseWatcher.notifyCategoryAdded(database, category);
				}
			});
		}
		
	}

	@Override
	public void notifyCategoryRemoved(final NardocDatabase database, final Category category) 
	{
		if (SwingUtilities.isEventDispatchThread())
		{
			delegateDatabaseWatcher.notifyCategoryRemoved(database, category);
		}
		else
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run() {
					delegateDatabaseWatcher.notifyCategoryRemoved(database, category);
				}
			});
		}
		
	}

	@Override
	public void notifyCategoryRenamed(final NardocDatabase database, final Category oldCategory, final Category newCategory) 
	{
		if (SwingUtilities.isEventDispatchThread())
		{
			// The old and the new category travel in one call, and on the queued path in one task,
			// so the delegate always receives them together.
			delegateDatabaseWatcher.notifyCategoryRenamed(database, oldCategory, newCategory);
		}
		else
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run() {
					delegateDatabaseWatcher.notifyCategoryRenamed(database, oldCategory, newCategory);
				}
			});
		}
		
	}

	@Override
	public void notifyHeadingAdded(final NardocDatabase database, final Heading heading) 
	{
		if (SwingUtilities.isEventDispatchThread())
		{
			delegateDatabaseWatcher.notifyHeadingAdded(database, heading);
		}
		else
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run() {
					delegateDatabaseWatcher.notifyHeadingAdded(database, heading);
				}
			});
		}
		
	}

	@Override
	public void notifyHeadingRemoved(final NardocDatabase database, final Heading heading) 
	{
		if (SwingUtilities.isEventDispatchThread())
		{
			delegateDatabaseWatcher.notifyHeadingRemoved(database, heading);
		}
		else
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run() {
					delegateDatabaseWatcher.notifyHeadingRemoved(database, heading);
				}
			});
		}

	}

	@Override
	public void notifyHeadingRenamed(final NardocDatabase database, final Heading oldHeading, final Heading newHeading) 
	{
		if (SwingUtilities.isEventDispatchThread())
		{
			delegateDatabaseWatcher.notifyHeadingRenamed(database, oldHeading, newHeading);
		}
		else
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run() {
					delegateDatabaseWatcher.notifyHeadingRenamed(database, oldHeading, newHeading);
				}
			});
		}
	}

	@Override
	public void notifyAttachmentAdded(final NardocDatabase database, final Category category, final CategoryAttachment attachment) 
	{
		// The category is passed along with the attachment, and both are captured by the same
		// queued task.
		if (SwingUtilities.isEventDispatchThread())
		{
			delegateDatabaseWatcher.notifyAttachmentAdded(database, category, attachment);
		}
		else
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run() {
					delegateDatabaseWatcher.notifyAttachmentAdded(database, category, attachment);
				}
			});
		}
	}

	@Override
	public void notifyAttachmentRemoved(final NardocDatabase database, final Category category, final CategoryAttachment attachment) 
	{
		if (SwingUtilities.isEventDispatchThread())
		{
			delegateDatabaseWatcher.notifyAttachmentRemoved(database, category, attachment);
		}
		else
		{
			// Nothing waits for the queued task, so a caller on a background thread cannot assume
			// the delegate has reacted when this method returns.
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run() {
					delegateDatabaseWatcher.notifyAttachmentRemoved(database, category, attachment);
				}
			});
		}
	}
}
