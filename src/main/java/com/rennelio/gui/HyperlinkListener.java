/*
 * Opens the URL of an activated hyperlink through BrowserOpener and ignores entered and exited
 * events; any exception from opening is only printed, not passed on.
 */
package com.rennelio.gui;

import com.rennelio.utilities.BrowserOpener;

import javax.swing.event.HyperlinkEvent;

/**
 * Klasse lauscht initialisierten HyperlinkObjects.
 */
public class HyperlinkListener implements javax.swing.event.HyperlinkListener
{
	@Override
	public void hyperlinkUpdate(HyperlinkEvent ev)
	{
		if (ev.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
		{
			try
			{
				BrowserOpener.displayURL(ev.getURL().toString());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
