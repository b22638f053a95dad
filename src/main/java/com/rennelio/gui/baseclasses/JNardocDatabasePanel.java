package com.rennelio.gui.baseclasses;

import com.rennelio.RenneLio;
import com.rennelio.controller.SpotlightSearchController;
import com.rennelio.gui.AttachmentsPanel;
import com.rennelio.gui.components.search.JSpotlightSearchPanel;
import com.rennelio.gui.components.tree.DeprecatedNardocTreeWatcher;
import com.rennelio.gui.components.tree.JNardocTree;
import com.rennelio.gui.components.tree.TreeRepaintingInspectionWatcher;
import com.rennelio.manager.InspectionManager;
import com.rennelio.manager.NardocDatabaseManager;
import com.rennelio.manager.NardocManager;
import com.rennelio.master.newmodel.SimpleNardocDatabase;
import com.rennelio.master.newmodel.services.spotlight.SpotlightSearchService;
import com.rennelio.patterns.Terminatable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;

/**
 * This panel will display the contents of the database on a screen and do operations based on that content.  These
 * will include nardocs and databases that are available in the system.
 */
public class JNardocDatabasePanel extends JSplitPane implements Terminatable
{
    public static final String SPLIT_LOCATION = "nardoc_database_panel.split_location";

	/** Displays the actual tree view */
	protected JNardocTree libTree;

	/** Displays the attachments panel */
	protected AttachmentsPanel attachmentsPanel;

    private final SimpleNardocDatabase database;
    private SpotlightSearchController searchController;
    private JTree treeComponent;
	
	/**
	 * Gets the assigned database contents to this panel
	 * @return Returns the shown database.
	 */
	public SimpleNardocDatabase getDatabase()
	{
		return database;
	}

	/**
	 * Creates the panel associated with this operation.
	 * @param databaseName The name of the database that this is assigned to.  Used for display purposes.
	 * @param database	 The database that contains all the information necessary.
	 */
    public JNardocDatabasePanel(String databaseName, SimpleNardocDatabase database)
    {
        this.setName(databaseName);
        this.database = database;
        this.setOrientation(JSplitPane.VERTICAL_SPLIT);
		libTree = new JNardocTree(databaseName, database);
		treeComponent = libTree.getTreeComponent();

		// Add watchers necessary for rendering the file components.
		InspectionManager.getInstance().addListener(new TreeRepaintingInspectionWatcher(libTree));

		JScrollPane scrollPane = new JScrollPane(treeComponent, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setForeground(Color.BLACK);
		JPanel treePlusSpotlight = new JPanel(new BorderLayout());
		treePlusSpotlight.add(scrollPane, BorderLayout.CENTER);

		// Construct a new spotlight search associated with this database.
		JSpotlightSearchPanel searchPanel = new JSpotlightSearchPanel();
		searchController = new SpotlightSearchController(searchPanel, database.getService(SpotlightSearchService.class), libTree);
		treePlusSpotlight.add(searchPanel, BorderLayout.SOUTH);

		this.setLeftComponent(treePlusSpotlight);
		this.setDividerSize(5);
		attachmentsPanel = new AttachmentsPanel(libTree, database);
		this.setRightComponent(attachmentsPanel);

		// Make this database the current one whenever the tree is clicked.
		treeComponent.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e)
			{
				NardocDatabaseManager.getInstance().setCurrentDatabase(database, JNardocDatabasePanel.this.getName());
                NardocManager.getInstance().setDefaultNardocType(database.getDatabaseType());
			}
		});

		// Make this database the current one whenever the panel is shown.
		this.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentShown(ComponentEvent e)
			{
				NardocDatabaseManager.getInstance().setCurrentDatabase(database, JNardocDatabasePanel.this.getName());
                NardocManager.getInstance().setDefaultNardocType(database.getDatabaseType());
            }
		});
		validate();

        this.restoreProperties();
		libTree.addWatcher(new DeprecatedNardocTreeWatcher(database));

        this.addPropertyChangeListener("dividerLocation", new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt)
            {
                saveProperties();
            }
        });
    }

    private void saveProperties()
    {
        RenneLio.getInstance().getProperties().setInteger(SPLIT_LOCATION, getDividerLocation());
    }

    private void restoreProperties()
    {
        int r = RenneLio.getInstance().getProperties().getInteger(SPLIT_LOCATION, -1);
        if(r != -1) {
            this.setDividerLocation(r);
        } else {
            this.setDividerLocation(0.9);
        }
    }

	@Override
	public void terminate()
	{
        searchController.terminate();
	}
	
	/**
	 * Gets the tree's representation for this nardoc database.  Each record of the tree will be based on the current
	 * nardoc elements that are contained in the database.
	 * @return Returns the JTree representation of this database.
	 */
	public JTree getLibraryTree()
	{
		return treeComponent;
	}
	
}
