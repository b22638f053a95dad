package com.rennelio.refactor.gui.inspection.narratives;

import com.rennelio.controller.SpotlightSearchController;
import com.rennelio.master.newmodel.SimpleNardocDatabase;
import com.rennelio.patterns.Terminatable;
import com.rennelio.refactor.data.inspection.MetaInspection;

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
import javax.swing.JTabbedPane;
import javax.swing.JTree;

/**
 * Existing nardocs tree for inspection's template
 */
public class NarrativeTree extends JPanel implements Terminatable {
	
	public static final String	  SPLIT_LOCATION		= "nardoc_database_panel.split_location";
	
	protected NarrativeNardocTree libTree;
	
	private final SimpleNardocDatabase database;
	public SimpleNardocDatabase getDatabase() {
		return database;
	}
	
	private SpotlightSearchController searchController;
	
	private MetaInspection META_INSPECTION = null;
	
	private JTabbedPane CONTENT_TABS = null;
	private NarrativeBodyEditorPanel EDITOR = null;

	public NarrativeTree(MetaInspection metaInspection, String tabName, SimpleNardocDatabase database
			, JTabbedPane tabPane, NarrativeBodyEditorPanel editor) {
		this.META_INSPECTION = metaInspection;
		
		CONTENT_TABS = tabPane;
		EDITOR = editor;
		
		setName(tabName);
		this.database = database;
		libTree = new NarrativeNardocTree(META_INSPECTION, tabName, database);
		META_INSPECTION.setTree(libTree);
		treeComponent = libTree.getTreeComponent();
		
		META_INSPECTION
		.getInspectionManager()
		.addListener(new com.rennelio.refactor.gui.inspection.narratives.NarrativeTreeRepaintingInspectionWatcher(libTree));

		JScrollPane scrollPane = new JScrollPane(treeComponent, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setForeground(Color.BLACK);
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(scrollPane, BorderLayout.CENTER);
		
		setLayout(new BorderLayout());
		if(tabPane != null) {
			NarrativeTreeControlPanel controlPanel = new NarrativeTreeControlPanel(META_INSPECTION, this);

			JPanel tmpPanel = new JPanel();
			tmpPanel.setLayout(new BorderLayout());
			tmpPanel.add(controlPanel, BorderLayout.WEST);
			add(tmpPanel, BorderLayout.NORTH);
		}
		add(panel, BorderLayout.CENTER);
		
		treeComponent
		.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				NarrativeTree.this.META_INSPECTION.getTemplate()
					.getNardocDatabaseManager()
					.setCurrentDatabase(database, getName());
				NarrativeTree.this.META_INSPECTION.getTemplate()
				.getNardocManager()
				.setDefaultNardocType
						(
							database.getDatabaseType()
							, META_INSPECTION
						)
				;
			}
		});
		
		addComponentListener
		(
			new ComponentAdapter() {
				@Override
				public void componentShown(ComponentEvent e) {
					NarrativeTree.this.META_INSPECTION.getTemplate()
					.getNardocDatabaseManager()
					.setCurrentDatabase(database, getName());
					NarrativeTree.this.META_INSPECTION.getTemplate()
					.getNardocManager()
					.setDefaultNardocType
							(
								database.getDatabaseType()
								, META_INSPECTION
							)
					;
				}
			}
		)
		;
		
		validate();

		restoreProperties();
		
		libTree.addWatcher
		(
			new NarrativeNardocTreeWatcher(META_INSPECTION, database,tabPane,editor)
		)
		;
		
		addPropertyChangeListener("dividerLocation", new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                saveProperties();
            }
        });
	}

	private void saveProperties() {
    }

	private void restoreProperties() {

    }

	@Override
	public void terminate() {
		if (searchController != null) {
			searchController.terminate();
		}
	}

	private JTree treeComponent;

	public JTree getLibraryTree() {
		return treeComponent;
	}

	public NarrativeNardocTree getLibTree() {
		return libTree;
	}
}
