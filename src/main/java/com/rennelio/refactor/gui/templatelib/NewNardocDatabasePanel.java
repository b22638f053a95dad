/*
 * Shows a set of named databases as tabs in a vertical tabbed pane, with a name field on top and a
 * category toolbar between them. The constructor builds one tab per factory entry, installs a tab
 * change listener that makes the selected database current in the template's manager and saves the
 * selected index, registers for manager events, then restores the saved index. Manager callbacks
 * add, rename and remove tabs and refill the name field, while edits in the field call back into
 * the manager to rename. The disableRename flag, shared by these paths, keeps text written by the
 * code itself from being taken as a rename.
 */
package com.rennelio.refactor.gui.templatelib;

import com.rennelio.RenneLio;
import com.rennelio.gui.baseclasses.JCategoryToolBar;
import com.rennelio.gui.baseclasses.JVerticalTabbedPane;
import com.rennelio.gui.components.text.UndoableTextField;
import com.rennelio.manager.NardocDatabaseManagerListenerAdapter;
import com.rennelio.master.newmodel.NardocType;
import com.rennelio.master.newmodel.SimpleNardocDatabase;
import com.rennelio.refactor.data.template.Template;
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

/** Shows and manages library databases and nardocs. For layout, it
 * extends a JPanel with a BoxLayout. */
public class NewNardocDatabasePanel extends JPanel {

	private static final long serialVersionUID = -5432541340466486650L;

	/**
	 * Property key for the selected tab index, written on every tab change and read once when the
	 * panel is built.
	 */
	private static final String LIBRARY_LAST_SELECTED = "library.last_selected";

	private static final ImageIcon DOCUMENT_ICON = ResourceHandler.getInstance().getPNGImageByName("D");
	private static final ImageIcon NARRATIVE_ICON = ResourceHandler.getInstance().getPNGImageByName("N");

	private final JTextField databaseName;
	private final JVerticalTabbedPane librariesTabPane;
	private final JCategoryToolBar categoryToolBar;

	private final MyNardocDatabaseManagerListener nardocDatabaseListener = new MyNardocDatabaseManagerListener();
	/**
	 * True while the code itself writes the name field, so renameDatabaseToDatabaseFieldName
	 * returns without renaming.
	 */
	private volatile boolean disableRename = false;
	/**
	 * Attached to the field's document only in notifyCurrentDatabaseChanged, so typed renames take
	 * effect only after a current-database notification has arrived.
	 */
	private DocumentRenamingFieldListener documentRenamingFieldListener;
	
	/**
	 * Supplies the database manager and nardoc manager that every listener here reads and updates;
	 * set once in the constructor.
	 */
	private Template TEMPLATE = null;
	
	public NewNardocDatabasePanel(Template template, Factory<Map<String, SimpleNardocDatabase>> databaseFactory) {
		TEMPLATE = template;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		System.out.println("NewNardocDatabasePanel THREAD IS -->" +Thread.currentThread().getName());
		// Create the various panels to display
		databaseName = new UndoableTextField(500);
		// Stays disabled until a database becomes current.
		databaseName.setEnabled(false);
		databaseName.setMargin(new Insets(1, 10, 2, 10));
		// Pinning the maximum size to the preferred size stops the vertical BoxLayout from
		// stretching the field.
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
		add(librariesTabPane);
		// Tabs are added before the change listener is installed inside init, so building them
		// does not update the manager or overwrite the saved index.
		init(databaseFactory);

		// register as a listener
		TEMPLATE.getNardocDatabaseManager ().addListener(nardocDatabaseListener);
		
		// Runs after the manager listener is registered, so any notification the manager sends for
		// the restored selection reaches this panel.
		restoreCurrentLibrary();
		setName("NardocDatabasePanel");
	}

	private void restoreCurrentLibrary() {
		/*if there are no libraries in the list, then we have not yet loaded the database
		 * if so, we need not worry about the current library-- it should stay as is*/
		if (librariesTabPane.getTabCount() > 0) {
			// Falls back to tab 0 when no index was saved.
			int index = RenneLio.getInstance().getProperties().getInteger(LIBRARY_LAST_SELECTED, 0);

			// make sure the selection is valid
			if (index < librariesTabPane.getTabCount() && index >= 0) {
				// After init the last tab added is selected; with three tabs and a saved index of
				// 2 nothing changes, so no event would fire and the listeners are called by hand,
				// while a saved 0 fires normally. Out-of-range values such as 5 or -1 are ignored.
				if (librariesTabPane.getSelectedIndex() == index) {
					// already selected, so no change event fires; notify the listeners directly
					for (ChangeListener listener : librariesTabPane.getChangeListeners()) {
						listener.stateChanged(new ChangeEvent(librariesTabPane));
					}
				} else {
					librariesTabPane.setSelectedIndex(index);
				}
			}
		}
	}

	// Rename database
	private void renameDatabaseToDatabaseFieldName() {
		// If this method was invoked as the result of a programmatic text change, disregard it
		if (disableRename) return;

		// Get the old name
		final String oldName = getSelectedLibraryName();

		// get the new name
		String newName = databaseName.getText();

		// ignore blank names and unchanged names
		if (newName.trim().equals("")) return;
		if (oldName.equals(newName)) return;
		// On failure the field is reset later through invokeLater, because Swing does not allow a
		// document to be changed while it is notifying its listeners. The flag stops the reset
		// from being taken as a new rename.
		if(!TEMPLATE.getNardocDatabaseManager().renameDatabase(oldName, newName, getSelectedNardocDatabase().getDatabase())) {
			//operation did not succeed, revert
			final String existingName = getSelectedLibraryName();
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					disableRename = true;
					try {
						databaseName.setText (existingName);
					} finally {
						disableRename = false;
					}
				}
			});
		}
	}

	private void init(Factory<Map<String, SimpleNardocDatabase>> databaseFactory) {
		// Each key becomes both the tab title and the panel's component name, which later lookups
		// match on.
		final Map<String, SimpleNardocDatabase> databasesByName = databaseFactory.createInstance();
		for (Map.Entry<String, SimpleNardocDatabase> entry : databasesByName.entrySet()) {
			final NewJNardocDatabasePanel nardocDatabasePanel =
				new NewJNardocDatabasePanel (TEMPLATE, entry.getKey(), entry.getValue());
			final String databaseName = entry.getKey ();
			addDatabaseTab (databaseName, nardocDatabasePanel);
		}

		//Listener for selecting from library tab pane
		librariesTabPane.addChangeListener(new ChangeListener () {
			public void stateChanged(ChangeEvent e) {
				final JVerticalTabbedPane pane = (JVerticalTabbedPane)e.getSource();
				final NewJNardocDatabasePanel nardocDatabasePanel = (NewJNardocDatabasePanel)pane.getSelectedComponent();
				// With no tab selected, for example after the last one is removed, the manager
				// gets a null database and name and the default type is cleared.
				final SimpleNardocDatabase database = nardocDatabasePanel != null ? nardocDatabasePanel.getDatabase () : null;
				final String name = nardocDatabasePanel != null ? nardocDatabasePanel.getName() : null;
				TEMPLATE.getNardocDatabaseManager ().setCurrentDatabase (database, name);
				if (database != null) {
					NardocType nardocType = database.getDatabaseType ();
					TEMPLATE.getNardocManager ().setDefaultNardocType (nardocType);
				} else {
					TEMPLATE.getNardocManager ().setDefaultNardocType (null);
				}
				// Stores -1 when nothing is selected; restoreCurrentLibrary's range check ignores
				// it.
				saveCurrentLibrary();
			}
		});
	}

	private void saveCurrentLibrary() {
		System.out.println("IN SAVE CURRENT LIB -->"+LIBRARY_LAST_SELECTED);
		RenneLio.getInstance()
					 .getProperties()
					 .setInteger(LIBRARY_LAST_SELECTED, librariesTabPane.getSelectedIndex ());
	}

	private void addDatabaseTab(String databaseName, NewJNardocDatabasePanel nardocDatabasePanel) {
		ImageIcon icon = getIconForDatabase(nardocDatabasePanel);
		librariesTabPane.addTabWithIcon (databaseName, icon, nardocDatabasePanel);
		// Each new tab is selected at once; once the change listener exists, a tab added by
		// notifyDatabaseAdded therefore becomes the current database.
		librariesTabPane.setSelectedComponent (nardocDatabasePanel);
	}

	private ImageIcon getIconForDatabase(NewJNardocDatabasePanel nardocDatabasePanel) {
		NardocType nardocType = nardocDatabasePanel.getDatabase().getDatabaseType();
		ImageIcon icon;
		// Only DOCUMENT gets DOCUMENT_ICON; every other type, null included, gets NARRATIVE_ICON.
		if (nardocType == NardocType.DOCUMENT) {
			icon = DOCUMENT_ICON;
		} else {
			icon = NARRATIVE_ICON;
		}
		return icon;
	}


	public JVerticalTabbedPane getLibrariesTabPane() {
		return librariesTabPane;
	}

	public NewJNardocDatabasePanel getSelectedNardocDatabase() {
		return (NewJNardocDatabasePanel)librariesTabPane.getSelectedComponent ();
	}


	public String getSelectedLibraryName () {
		// Needs a selected tab; the component's name is the library name, kept current by
		// notifyDatabaseRenamed.
		return librariesTabPane.getSelectedComponent ().getName ();
	}

	/**
	 * Respond to events when the underlying databases change
	 */
	private class MyNardocDatabaseManagerListener extends NardocDatabaseManagerListenerAdapter {

		@Override
		public void notifyDatabaseAdded(SimpleNardocDatabase nardocDatabase, String libraryName) {
			//add a new tab for this database
			final NewJNardocDatabasePanel nardocDatabasePanel =
				new NewJNardocDatabasePanel (TEMPLATE, libraryName, nardocDatabase);
			addDatabaseTab (libraryName, nardocDatabasePanel);
		}

		@Override
		public void notifyDatabaseRenamed(String oldName, SimpleNardocDatabase nardocDatabase, String newName) {
			// Tabs are matched on the panel's name, not the title; only the first match is
			// changed.
			int length = librariesTabPane.getTabCount();
			for (int i = 0; i < length; i++) {
				NewJNardocDatabasePanel panel = (NewJNardocDatabasePanel)librariesTabPane.getComponent (i);
				if (oldName.equals (panel.getName ())) {
					librariesTabPane.setTitleAndIconAt (i, newName, getIconForDatabase(panel));
					// Keeping the panel name in step lets getSelectedLibraryName and later renames
					// see the new name.
					panel.setName (newName);
					break;
				}
			}
		}

		// Show the current database's name in the rename field
		@Override
		public void notifyCurrentDatabaseChanged (SimpleNardocDatabase oldDatabase, SimpleNardocDatabase newDatabase, final String newDatabaseName) {
			// setText fires remove and insert events, so the listener is detached and the flag set
			// to keep them from becoming renames.
			disableRename = true;
			databaseName.getDocument().removeDocumentListener(documentRenamingFieldListener);
			try {
				if (newDatabase == null) {
					databaseName.setText("");
					databaseName.setEnabled(false);
				} else {
					// Reads the name from the selected tab rather than from newDatabaseName.
					databaseName.setText (getSelectedLibraryName());
					databaseName.setEnabled(true);
				}
			} finally {
				// Re-attaches the listener even if setText throws.
				databaseName.getDocument().addDocumentListener(documentRenamingFieldListener);
				disableRename = false;
			}
		}


		@Override
		public void notifyDatabaseRemoved(SimpleNardocDatabase nardocDatabase, String libraryName) {
			int length = librariesTabPane.getTabCount();
			for (int i = 0; i < length; i++) {
				Component component = librariesTabPane.getComponent (i);
				// Removes only the first tab whose component name matches.
				if (libraryName.equals (component.getName ())) {
					librariesTabPane.removeTabAt (i);
					break;
				}
			}
		}
	}

	private class DocumentRenamingFieldListener implements DocumentListener {

		/**
		 * Each insertion, including each typed character, tries a rename at once.
		 */
		public void insertUpdate(DocumentEvent documentEvent) {
			renameDatabaseToDatabaseFieldName();
		}

		public void removeUpdate(DocumentEvent documentEvent) {
			renameDatabaseToDatabaseFieldName();
		}

		/**
		 * Attribute changes leave the text as it is, so there is nothing to rename.
		 */
		public void changedUpdate(DocumentEvent documentEvent) {
		}
	}

}
