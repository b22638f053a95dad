/*
 * Panel that hosts a single NardocDatabasePanel, built from the application factory's
 * all-libraries factory, laid out along the x axis.
 */
package com.rennelio.gui.baseclasses;

import com.rennelio.RenneLio;
import com.rennelio.gui.narratives.NardocDatabasePanel;
import com.rennelio.utilities.ApplicationContextFactory;

import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class NardocLibrariesPanel extends JPanel
{
	private NardocDatabasePanel databasePanel;
	/**
	 * This name is given to the inner database panel; the outer panel itself is named
	 * "NardocLibraryPanel".
	 */
	public final static String NAME = "Left Tab Pane";

	public NardocLibrariesPanel()
	{
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		ApplicationContextFactory applicationContextFactory = RenneLio.getFactory();

		databasePanel = new NardocDatabasePanel(applicationContextFactory.createAllLibrariesFactory());
		databasePanel.setName(NAME);
		add(databasePanel);
		setName("NardocLibraryPanel");
	}

	@Override
	public Insets getInsets()
	{
		// A fixed one-pixel border on every side, whatever border is set on the panel.
		return new Insets(1,1,1,1);
	}

}
