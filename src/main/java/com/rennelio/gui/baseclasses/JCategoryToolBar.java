/*
 * Builds a fixed, non-floating tool bar with a collapse-all button, a separator, and new, modify
 * and delete category buttons. The modify and delete buttons are enabled only while a current
 * category exists. The constructor creates and lays out the buttons, attaches their listeners and
 * starts modify and delete disabled. It then registers an inner listener with the database manager
 * singleton, whose current-category notifications drive setButtonState.
 */
package com.rennelio.gui.baseclasses;

import com.rennelio.gui.SwingUtils;
import com.rennelio.manager.NardocDatabaseManager;
import com.rennelio.master.newmodel.Category;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * Tool bar with the category actions.
 */
public class JCategoryToolBar extends JToolBar {

	/** The btn collapse all. */
	private JButton btnCollapseAll;

	/** The btn new category. */
	private JButton btnNewCategory;

	/** The btn delete category. */
	private JButton btnDeleteCategory;

	/** The btn modify category. */
	private JButton btnModifyCategory;

	/**
	 * Registered with the database manager in the constructor; as a non-static inner class its
	 * callbacks can reach this tool bar's buttons.
	 */
	private NardocDatabaseManagerListenerAdapter databaseWatcher = new NardocDatabaseManagerListenerAdapter();

	/**
	 * Instantiates a new category tool bar.
	 */
	public JCategoryToolBar() {
		btnCollapseAll = new JButton();
		SwingUtils.initButton(btnCollapseAll, "JBaseLibraryPanel.collapseAll", "ca.png", true);
		// The label text set by initButton moves into the tooltip and is then cleared, so the
		// collapse button shows only its icon.
		btnCollapseAll.setToolTipText(btnCollapseAll.getText());
		btnCollapseAll.setText("");
		btnCollapseAll.setFocusable(false);
		btnNewCategory = new JButton();
		SwingUtils.initButton(btnNewCategory, "JBaseLibraryPanel.newCategory", "new_category.png");
		btnDeleteCategory = new JButton();
		SwingUtils.initButton(btnDeleteCategory, "JBaseLibraryPanel.deleteCategory", "delete_category.png");
		btnModifyCategory = new JButton();
		SwingUtils.initButton(btnModifyCategory, "JBaseLibraryPanel.modifyCategory", "modify_category.png");
		setFloatable(false);
		add(btnCollapseAll);
		addSeparator();
		add(btnNewCategory);
		add(btnModifyCategory);
		add(btnDeleteCategory);
		// Disables only the tool bar component itself, since JComponent.setEnabled does not
		// propagate to child buttons; their states are set separately.
		setEnabled(false);

		setupButtonsCategory();
		// No category is current yet, so modify and delete start disabled while new and collapse
		// stay enabled.
		setButtonState(false);
		
		NardocDatabaseManager.getInstance().addListener(databaseWatcher);

		// Runs after every button is added so the preferred size covers them all, which keeps the
		// bar from stretching in layouts that honour maximum size.
		super.setMaximumSize(getPreferredSize());
	}

	/**
	 * Attaches the action listeners to the category buttons.
	 */
	private void setupButtonsCategory() {
		btnNewCategory.addActionListener(new NewCategoryListener());
		btnModifyCategory.addActionListener(new ModifyCategoryListener());
		btnDeleteCategory.addActionListener(new DeleteCategoryListener());
		btnCollapseAll.addActionListener(new CollapseAllListener());
	}

	private class NewCategoryListener implements ActionListener {
		// TODO: Implement
		@Override
		public void actionPerformed(final ActionEvent e) {
		}
	}

	private static class CollapseAllListener implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			// TODO: Implement
		}
	}

	private class ModifyCategoryListener implements ActionListener {
		// TODO: Implement
		@Override
		public void actionPerformed(final ActionEvent e) {
			
		}
	}

	private class DeleteCategoryListener implements ActionListener {
		// TODO: Implement
		@Override
		public void actionPerformed(final ActionEvent e) {
		}
	}

	private class NardocDatabaseManagerListenerAdapter extends com.rennelio.manager.NardocDatabaseManagerListenerAdapter {

		@Override
		public void notifyCurrentCategoryChanged(final Category category) {
			// A null category means nothing is selected, which turns modify and delete off.
			boolean enabled = null != category;
			setButtonState(enabled);
		}
	}
	
    /**
     * Toggles only the modify and delete buttons; it is public, so outside callers can also force
     * their state.
     */
    public void setButtonState(boolean enabled) {
        btnDeleteCategory.setEnabled(enabled);
        btnModifyCategory.setEnabled(enabled);
    }
}
