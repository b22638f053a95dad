package com.rennelio.gui.narratives;

import com.rennelio.RenneLio;
import com.rennelio.gui.baseclasses.JCategoryToolBar;
import com.rennelio.gui.baseclasses.JNardocDatabasePanel;
import com.rennelio.gui.baseclasses.JVerticalTabbedPane;
import com.rennelio.gui.components.text.UndoableTextField;
import com.rennelio.manager.NardocDatabaseManager;
import com.rennelio.manager.NardocDatabaseManagerListenerAdapter;
import com.rennelio.manager.NardocManager;
import com.rennelio.master.newmodel.NardocType;
import com.rennelio.master.newmodel.SimpleNardocDatabase;
import com.rennelio.resource.ResourceHandler;
import com.rennelio.utilities.Factory;

import java.awt.Component;
import java.awt.Insets;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Contains all the databases with no modal panel. Each tab represents one database.
 */
public class NardocDatabasePanel extends JPanel {

	/** The serial version uid. */
	private static final long serialVersionUID = -5432541340466486650L;

	/**
	 * Configuration key last selected current database tab.
	 */
	private static final String LIBRARY_LAST_SELECTED = "library.last_selected";

	/** The images for the database tab icons. */
	private static final ImageIcon DOCUMENT_ICON = ResourceHandler.getInstance().
		getPNGImageByName("D");
	private static final ImageIcon NARRATIVE_ICON =	ResourceHandler.getInstance().
		getPNGImageByName("N");

	/** The name of the current database. */
	private final JTextField databaseName;

	/** The vertical tab editor to show all databases. */
	private final JVerticalTabbedPane librariesTabPane;

	/** The category toolbar of the current database. */
	private final JCategoryToolBar categoryToolBar;

	/** The listener that react to all database events. */
	private final NardocDatabasePanel.MyNardocDatabaseManagerListener nardocDatabaseListener =
		new NardocDatabasePanel.MyNardocDatabaseManagerListener();

	/** The disable the renaming listener. */
	private volatile boolean disableRename = false;

	/** The document renaming field listener. */
	private DocumentRenamingFieldListener documentRenamingFieldListener;

	/**
	 * Document renaming listener for the title of the nardoc database.
	 */
	private class DocumentRenamingFieldListener implements DocumentListener {
		@Override
		public void insertUpdate(DocumentEvent documentEvent) {
			renameDatabaseToDatabaseFieldName();
		}

		@Override
		public void removeUpdate(DocumentEvent documentEvent) {
			renameDatabaseToDatabaseFieldName();
		}

		@Override
		public void changedUpdate(DocumentEvent documentEvent) {
		}
	}


	/**
	 * Instantiates a new document library list.
	 */
	public NardocDatabasePanel(Factory<Map<String, SimpleNardocDatabase>> factory) {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		//Display database name
		databaseName = new UndoableTextField(500);
		databaseName.setEnabled(false);
		databaseName.setMargin(new Insets(1,10,2,10));
		// A maximum equal to the preferred size stops BoxLayout from stretching the field.
		databaseName.setMaximumSize(databaseName.getPreferredSize());
		databaseName.setAlignmentX(Component.LEFT_ALIGNMENT);
		databaseName.setName("DatabaseName");
		add(databaseName);

		documentRenamingFieldListener = new DocumentRenamingFieldListener();

		categoryToolBar = new JCategoryToolBar();
		categoryToolBar.setAlignmentX(Component.LEFT_ALIGNMENT);
		categoryToolBar.setName("CategoryToolbar");
		add(categoryToolBar);

		librariesTabPane = new JVerticalTabbedPane();
		librariesTabPane.setName("LIBRARIES_TAB");
		librariesTabPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		add(librariesTabPane);

		init(factory);
		// Registered before the selection is restored, so the current-database change made there
		// can fill and enable the name field.
		NardocDatabaseManager.getInstance().addListener(nardocDatabaseListener);
		restoreCurrentLibrary();

		setName("NardocDatabasePanel");
	}

	/**
	 * Restores the current library from the properties file.
	 */
	private void restoreCurrentLibrary() {
		if (librariesTabPane.getTabCount() > 0) {
			// Falls back to 0 when nothing has been stored yet.
			int index = RenneLio.getInstance().getProperties().getInteger(LIBRARY_LAST_SELECTED, 0);
			int previous = librariesTabPane.getSelectedIndex();
			// Index 0 and out-of-range values keep the selection init left, which is the last tab
			// added. With three tabs, a stored 2 selects the third, while a stored 5 is ignored.
			if ((index < librariesTabPane.getTabCount()) && (index > 0)) {
				librariesTabPane.setSelectedIndex(index);
			}
			// A changed selection already ran the tab change listener, so the current database and
			// default type are only set here when it stayed the same.
			if (librariesTabPane.getSelectedIndex() == previous) {
				JNardocDatabasePanel selected = getSelectedNardocDatabase();
				NardocDatabaseManager.getInstance().setCurrentDatabase(selected.getDatabase(), selected.getName());
				NardocManager.getInstance().setDefaultNardocType(selected.getDatabase().getDatabaseType());
			}
		}
	}


	/**
	 * Renames the current database so that it has the name provided by the text field.
	 * This method disables calling of the DocumentRenamingFieldListener while updating
	 * the text field using the disableRename flag.
	 */
	private void renameDatabaseToDatabaseFieldName() {
		if (disableRename)
			return; // skip while the field is updated programmatically
		String oldName = getSelectedLibraryName();
		String newName = databaseName.getText();
		// Blank or whitespace-only names are never sent to the manager; the field just keeps the
		// typed text.
		if (newName.trim().equals(""))
			return;
		// Skips the call when the text already matches, as after the field is reset.
		if (oldName.equals(newName))
			return;
		boolean renamed = NardocDatabaseManager.getInstance().renameDatabase(oldName, newName,
			getSelectedNardocDatabase().getDatabase());
		if (!renamed) {
			final String existingName = getSelectedLibraryName();
			// reset to database name if failed
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					disableRename = true;
					try {
						databaseName.setText(existingName);
					}
					finally {
						disableRename = false;
					}
				}
			});
		}
	}

	/**
	 * Initializes the document libraries of the tab pane.
	 */
	private void init(Factory<Map<String, SimpleNardocDatabase>> factory) {
		Map<String, SimpleNardocDatabase> databasesByName = factory.createInstance();
		for (Map.Entry<String, SimpleNardocDatabase> entry : databasesByName.entrySet()) {
			JNardocDatabasePanel nardocDatabasePanel = new JNardocDatabasePanel(entry.getKey(), entry.getValue());
			String databaseName = entry.getKey();
			addDatabaseTab(databaseName, nardocDatabasePanel);
		}

		// Added after the initial tabs, so selecting each one in addDatabaseTab neither saves the
		// index nor changes the current database.
		librariesTabPane.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				JVerticalTabbedPane pane = (JVerticalTabbedPane) e.getSource();
				JNardocDatabasePanel nardocDatabasePanel =
					(JNardocDatabasePanel) pane.getSelectedComponent();
				// Both stay null when no tab is selected, such as after the last tab is removed.
				SimpleNardocDatabase database = nardocDatabasePanel != null ? nardocDatabasePanel.getDatabase() : null;
				String name = nardocDatabasePanel != null ? nardocDatabasePanel.getName() : null;
				NardocDatabaseManager.getInstance().setCurrentDatabase(database, name);

				if (database != null) {
					NardocManager.getInstance().setDefaultNardocType(database.getDatabaseType());
				} else {
					NardocManager.getInstance().setDefaultNardocType(null);
				}
				// Stores -1 when no tab is selected.
				saveCurrentLibrary();
			}
		});
	}

	/**
	 * Save current library in the properties fiel.
	 */
	private void saveCurrentLibrary() {
		RenneLio.getInstance().getProperties().setInteger(LIBRARY_LAST_SELECTED, librariesTabPane
			.getSelectedIndex());
	}

	/**
	 * Adds a tab for the specified nardoc database and selects it.
	 *
	 * @param databaseName the tab title
	 * @param nardocDatabasePanel the nardoc database panel
	 */
	private void addDatabaseTab(String databaseName,
			JNardocDatabasePanel nardocDatabasePanel) {
		ImageIcon icon = getIconForDatabase(nardocDatabasePanel);
		librariesTabPane.addTabWithIcon(databaseName, icon, nardocDatabasePanel);
		// Every added tab becomes the selected one, including databases added through the manager.
		librariesTabPane.setSelectedComponent(nardocDatabasePanel);
	}

	/**
	 * Gets the icon to be displayed on the tab for the specified nardoc database.
	 *
	 * @param nardocDatabasePanel the nardoc database
	 * @return the icon for the specified database
	 */
	private ImageIcon getIconForDatabase(JNardocDatabasePanel nardocDatabasePanel) {
		ImageIcon icon;
		NardocType nardocType = nardocDatabasePanel.getDatabase().getDatabaseType();
		if (nardocType == NardocType.DOCUMENT) {
			icon = DOCUMENT_ICON;
		}
		else {
			// Any type other than DOCUMENT, including null, gets the narrative icon.
			icon = NARRATIVE_ICON;
		}
		return icon;
	}

	/**
	 * Gets the libraries tab pane.
	 *
	 * @return the libraries tab pane
	 */
	public JVerticalTabbedPane getLibrariesTabPane() {
		return librariesTabPane;
	}

	/**
	 * Gets the selected narrative library.
	 *
	 * @return the selected narrative library
	 */
	public JNardocDatabasePanel getSelectedNardocDatabase() {
		return (JNardocDatabasePanel) librariesTabPane.getSelectedComponent();
	}

	/**
	 * Gets the currently selected library name.
	 *
	 * @return the selected library name
	 */
	public String getSelectedLibraryName() {
		// A tab must be selected; with none, getSelectedComponent returns null.
		return librariesTabPane.getSelectedComponent().getName();
	}

	/**
	 * Reacts to any database event.
	 */
	private class MyNardocDatabaseManagerListener extends NardocDatabaseManagerListenerAdapter {
		/** {@inheritDoc} */
		@Override
		public void notifyDatabaseAdded(SimpleNardocDatabase nardocDatabase, String libraryName) {
			JNardocDatabasePanel nardocDatabasePanel = new JNardocDatabasePanel(libraryName, nardocDatabase);
			addDatabaseTab(libraryName, nardocDatabasePanel);
		}

		/** {@inheritDoc} */
		@Override
		public void notifyDatabaseRenamed(String oldName, SimpleNardocDatabase nardocDatabase, String newName) {
			int length = librariesTabPane.getTabCount();
			for (int i = 0; i < length; i++) {
				JNardocDatabasePanel panel = (JNardocDatabasePanel) librariesTabPane.getComponent(i);
				// Tabs are matched by component name, so only the first tab with the old name is
				// updated.
				if (oldName.equals(panel.getName())) {
					librariesTabPane.setTitleAndIconAt(i, newName, getIconForDatabase(panel));
					panel.setName(newName);
					break;
				}
			}
		}

		/** {@inheritDoc} */
		@Override
		public void notifyCurrentDatabaseChanged(SimpleNardocDatabase oldDatabase, SimpleNardocDatabase newDatabase,
			String newDatabaseName) {
			disableRename = true;
			// Both the flag and removing the listener keep this programmatic setText from being
			// taken as a rename. The listener is first attached here, so typing renames nothing
			// until the first current-database change.
			databaseName.getDocument().removeDocumentListener(documentRenamingFieldListener);
			try {
				if (newDatabase == null) {
					databaseName.setText("");
					databaseName.setEnabled(false);
				} else {
					// The field shows the selected tab's name, not newDatabaseName.
					String libraryName = getSelectedLibraryName();
					databaseName.setText(libraryName);
					databaseName.setEnabled(true);
				}
			}
			finally {
				databaseName.getDocument().addDocumentListener(documentRenamingFieldListener);
				disableRename = false;
			}
		}

		/** {@inheritDoc} */
		@Override
		public void notifyDatabaseRemoved(SimpleNardocDatabase nardocDatabase, String libraryName) {
			int length = librariesTabPane.getTabCount();
			for (int i = 0; i < length; i++) {
				Component component = librariesTabPane.getComponent(i);
				// Only the first tab whose component name matches is removed.
				if (libraryName.equals(component.getName())) {
					librariesTabPane.removeTabAt(i);
					break;
				}
			}
		}
	}
}
