/*
 * Shows one nardoc database as a scrollable tree, with a spotlight search panel below it. The
 * constructor registers the tree with the template under the database's type. It also connects a
 * search controller to the database's SpotlightSearchService and to the tree. Clicking the tree or
 * showing the panel makes this database the template's current one and sets the default nardoc
 * type from the database type. terminate stops the search controller.
 */
package com.rennelio.refactor.gui.templatelib;

import com.rennelio.controller.SpotlightSearchController;
import com.rennelio.gui.components.search.JSpotlightSearchPanel;
import com.rennelio.master.newmodel.SimpleNardocDatabase;
import com.rennelio.master.newmodel.services.spotlight.SpotlightSearchService;
import com.rennelio.patterns.Terminatable;
import com.rennelio.refactor.data.template.Template;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;

/**
 * Swing panel which allows the user to view/edit the Nardocs in a library
 * tree component / nardoc panel.
 */
public class NewJNardocDatabasePanel extends JPanel
										implements Terminatable
{
	public static final String SPLIT_LOCATION = "nardoc_database_panel.split_location";

	protected NewJNardocTree libTree;
	private final SimpleNardocDatabase database;
	private SpotlightSearchController searchController;
	private JTree treeComponent;

	private Template TEMPLATE = null;
	private String DATABASE_NAME = null;

	public SimpleNardocDatabase getDatabase()
	{
		return database;
	}

	public String getDatabaseName()
	{
		return DATABASE_NAME;
	}

	public NewJNardocDatabasePanel(Template template, String databaseName, SimpleNardocDatabase database)
	{
		super();

		TEMPLATE = template;
		DATABASE_NAME = databaseName;

		setName(databaseName);
		
		this.database = database;

		libTree = new NewJNardocTree(TEMPLATE, databaseName, database); // UI

		// Registered under the database type, so the template holds the tree for this kind of
		// database.
		TEMPLATE.setTree(libTree, database.getDatabaseType());

		treeComponent = libTree.getTreeComponent();
		final JScrollPane scrollPane = new JScrollPane(treeComponent, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setForeground(Color.BLACK);
		final Box outerBox = Box.createVerticalBox();

		// The preferred width of 250 sets the tree column's initial width. The glue and the
		// 5-pixel strut below push the search panel to the bottom with a small gap.
		scrollPane.setPreferredSize(new Dimension(250, 800));
		outerBox.add(scrollPane);

		JSpotlightSearchPanel searchPanel = new JSpotlightSearchPanel();
		searchController = new SpotlightSearchController(searchPanel, database.getService(SpotlightSearchService.class), libTree);

		outerBox.add(Box.createVerticalGlue());
		outerBox.add(Box.createVerticalStrut(5));
		outerBox.add(searchPanel);

		setLayout(new BorderLayout());
		add(outerBox, BorderLayout.CENTER);

		treeComponent.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				// getName() returns the databaseName set in the constructor, which becomes the
				// name given to the database manager.
				TEMPLATE.getNardocDatabaseManager().setCurrentDatabase(database, getName());
				TEMPLATE.getNardocManager().setDefaultNardocType(database.getDatabaseType(), TEMPLATE);
			}
		});

		addComponentListener(new ComponentAdapter()
		{
			@Override
			public void componentShown(ComponentEvent e)
			{
				// Repeats the click handler, so switching to this panel selects its database even
				// without a click.
				TEMPLATE.getNardocDatabaseManager().setCurrentDatabase(database, getName());
				TEMPLATE.getNardocManager().setDefaultNardocType(database.getDatabaseType(), TEMPLATE);
			}
		});
		validate();

		restoreProperties();
		addPropertyChangeListener("dividerLocation", new PropertyChangeListener()
		{
			@Override
			public void propertyChange(PropertyChangeEvent evt)
			{
				saveProperties();
			}
		});
	}

	private void saveProperties()
	{
	}

	private void restoreProperties()
	{
	}

	@Override
	public void terminate()
	{
		// Delegates to the search controller created in the constructor.
		searchController.terminate();
	}

	/**
	 * Returns the library tree.
	 */
	public JTree getLibraryTree()
	{
		return treeComponent;
	}
}
