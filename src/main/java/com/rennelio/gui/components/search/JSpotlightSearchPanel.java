/*
 * Lays out a search text field and a clear button side by side and reports each change of the
 * field's text to registered watchers. Watchers live in a WatcherController created for the
 * Watcher interface. Each document insert, remove or attribute change calls the controller's
 * Watcher with the full current text. Clicking the clear button sets the text to empty, which
 * raises the same document events, so watchers receive the empty string without a separate call.
 */
package com.rennelio.gui.components.search;

import com.rennelio.RenneLio;
import com.rennelio.gui.SwingUtils;
import com.rennelio.resource.ResourceHandler;
import com.rennelio.utilities.WatcherController;
import com.rennelio.utilities.WatcherControllerFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class JSpotlightSearchPanel extends JPanel {
	private JTextField searchField;

	/**
	 * Holds the watcher list; getController returns a Watcher that the document listener below
	 * calls on every text change.
	 */
	private final WatcherController<Watcher> watcherController = WatcherControllerFactory.newController(Watcher.class);

	public static interface Watcher {

		void notifySearchFieldChange(String searchText);

	}

	public JSpotlightSearchPanel() {
		initComponents();
	}

	public JTextField getSearchField() {
		return searchField;
	}

	public void addWatcher(Watcher watcher) {
		watcherController.getWatchers().add(watcher);
	}

	public void removeWatcher(Watcher watcher) {
		watcherController.getWatchers().remove(watcher);
	}

	public Collection<Watcher> getAllWatchers() {
		// Returns a read-only wrapper around a snapshot copy, so callers can iterate while
		// watchers are added or removed.
		return Collections.unmodifiableCollection(new ArrayList<Watcher>(watcherController.getWatchers()));
	}

	private Watcher getController() {
		return watcherController.getController();
	}

	private void initComponents() {
		// X_AXIS keeps the field and the button on one row, in the order they are added: field
		// first, then button.
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		ResourceBundle resourceBundle = RenneLio.getInstance().getProperties().getBundle();

		searchField = new JTextField(20);
		searchField.getDocument().addDocumentListener(new DocumentListener() {

			@Override
			public void insertUpdate(DocumentEvent e) {
				// Passes the whole field text, not the inserted fragment, so a watcher never has
				// to rebuild the text from deltas.
				getController().notifySearchFieldChange(searchField.getText());
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				getController().notifySearchFieldChange(searchField.getText());
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				getController().notifySearchFieldChange(searchField.getText());
			}

		});
		add(searchField);

		JButton clearSearchFieldButton = new JButton();
		ImageIcon iconClearSearch = ResourceHandler.getInstance().getImage("com/rennelio/resource/clear_search.png");
		clearSearchFieldButton.setIcon(iconClearSearch);
		SwingUtils.setDefaultButtonMargin(clearSearchFieldButton);
		// The tooltip text is looked up in the application's resource bundle, under a key that is
		// shared with another component.
		clearSearchFieldButton.setToolTipText(resourceBundle.getString("JNardocDatabaseTree.clearSearchButton.tooltipText"));
		clearSearchFieldButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				searchField.setText("");
			}

		});
		add(clearSearchFieldButton);
	}

}
