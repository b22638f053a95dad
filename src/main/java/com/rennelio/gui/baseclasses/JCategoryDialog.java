/*
 * Dialog that either adds a category to a SimpleNardocDatabase or renames and moves an existing
 * one, depending on the Operation passed in. The constructor calls init, which stores the
 * operation, category and database. It then calls initComponents to build the widgets, and
 * postInitComponents to attach listeners and fill the parent combo. That order is required because
 * the listeners and the combo fields are created in initComponents. The OK button and Enter in the
 * name field both run an AddListener or ModifyListener. On success the listener sets isOKPressed
 * and hides the dialog, and an add also records the new category in categoryAdded.
 */
package com.rennelio.gui.baseclasses;

import com.rennelio.RenneLio;
import com.rennelio.gui.Frames;
import com.rennelio.gui.SwingUtils;
import com.rennelio.gui.actions.ComponentStateUpdater;
import com.rennelio.gui.components.text.UndoableTextField;
import com.rennelio.master.CategoryComboRenderer;
import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.SimpleNardocDatabase;
import com.rennelio.reports.CategoryComparator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Collection;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class JCategoryDialog extends JDialog {

	protected Operation operation;
	
	/**
	 * For MODIFY this is the category being renamed; for ADD it is the suggested parent and may be
	 * null.
	 */
	protected Category category;
	
	protected SimpleNardocDatabase nardocDatabase;
	
	protected boolean isOKPressed;
	
	/**
	 * The bare category built from the typed name, not the parent-qualified path that is stored in
	 * the database.
	 */
	protected Category categoryAdded;


	public JCategoryDialog(Frame owner, SimpleNardocDatabase nardocDatabase, Category category, 
			Operation op) {
		super(owner);
		init(category, op, nardocDatabase);
	}
	
	
	/**
	 * Gets initial values for component.
	 * The category param is the category to modify
	 * or, when adding a new category, its initial parent.
	 */
	private void init(Category category, Operation op, SimpleNardocDatabase nardocDatabase) {
		this.operation = op;
		this.category = category;
		this.nardocDatabase = nardocDatabase;
		initComponents();
		postInitComponents();
		SwingUtils.initTooltips(this);
	}
	
	public boolean isOKPressed() {
		return isOKPressed;
	}

	
	/**
	 * Fills dialog with values.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	protected void postInitComponents() {
		// The name doubles as the resource-bundle key for the title, with the suffix
		// ".addCategory" or ".modifyCategory" chosen by the operation.
		setName(Frames.getDefaultName(JCategoryDialog.class) +
				(operation == Operation.ADD ? ".addCategory" : ".modifyCategory"));
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setTitle(RenneLio.getInstance().getProperties().getBundle().getString(getName()));
		Frames.setSize(this, 0.5, 0.3);
		// Keeps the width set by Frames.setSize but fixes the height at 150 pixels.
		setSize(getSize().width, 150);
		int xPos = (screenSize.width - getWidth()) >> 1;
		int yPos = (screenSize.height - getHeight()) >> 1;
		setLocation(xPos, yPos);
		// Enter in the name field submits just like the OK button; each component gets its own
		// listener instance of the kind matching the operation.
		fieldName.addActionListener(operation == Operation.ADD ? 
				new AddListener(): new ModifyListener());
		buttonOk.addActionListener(operation == Operation.ADD ? 
				new AddListener(): new ModifyListener());
		buttonCancel.addActionListener(Frames.hideAction(this));
		buttonCancel.addKeyListener(new AppKeyListener());
		// Keeps OK enabled only while the trimmed name has text; typing only spaces, for example,
		// leaves it disabled.
		new ComponentStateUpdater(fieldName, buttonOk, new ComponentStateUpdater.EnableStrategy() {
			public boolean shouldEnable(Component c) {
				return (! "".equals(fieldName.getText().trim()))
					&& fieldName.getText().length() > 0;
			}
		});
		comboCategories.setModel(new DefaultComboBoxModel(getCategories()));
		comboCategories.setRenderer(new CategoryComboRenderer());
		// Modify preselects the current parent and shows the category's getSubmost value as the
		// editable name. Add preselects the passed category as the parent when one is given.
		if (operation == Operation.MODIFY) {
			if (category.getParent() != null) {
				comboCategories.setSelectedItem(category.getParent());
			}
			fieldName.setText(category.getSubmost());
		} else {
			// category should represent
			// destination of added category
			// and becomes ancestor
			if (category != null) {
				comboCategories.setSelectedItem(category);
			}
		}
	}

	
	/**
	 * Collects the ancestors of every stored category into a set sorted by CategoryComparator,
	 * which drops duplicates, and adds ROOT. The result fills the parent combo.
	 */
	private Category[] getCategories() {
		Collection<Category> allCategories = nardocDatabase.getAllCategories();
		Set<Category> categories = new TreeSet<Category>(new CategoryComparator());
		for (Category category : allCategories) {
			for (Category cat : category.getAncestors()) {
				categories.add(cat);
			}
		}
		categories.add(Category.ROOT);
		return categories.toArray(new Category[categories.size()]);
	}

	
	/**
	 * Adds new category via the following steps:
	 * 1. Gets a name and checks its uniqueness among parent's children
	 * 2. Gets a parent name
	 * 3. Adds info to nardocDatabase
	 * @return true if added, false otherwise
	 */
	protected boolean onAddCategory() {
		if (! checkUnique()) {
			return false;
		}
		// Returns false, leaving the dialog open, when the name already exists under the selected
		// parent. The trimmed name is otherwise stored as parent.plus(name).
		Category categoryData = new Category(fieldName.getText().trim());
		Category parentCategory = (Category) comboCategories.getSelectedItem();
		if (null != parentCategory) {
			categoryAdded = categoryData;
			nardocDatabase.addCategory(parentCategory.plus(categoryAdded));
			return true;
		} else {
			// category without parent
			// allowed for the first ele ==> root category
			if (comboCategories.getModel().getSize() == 0) {
				categoryAdded = categoryData;
				nardocDatabase.addCategory(categoryAdded);
				return true;
			}
		}
		return false;
	}
	
	
	private class AddListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// OK is the root pane's default button, so Enter pressed while Cancel has focus can
			// arrive here; this check ignores it.
			if (buttonCancel.hasFocus()) {
				return;
			}
			if (! onAddCategory()) {
				return;
			}
			isOKPressed = true;
			Frames.hideAction(JCategoryDialog.this).actionPerformed(e);
		}
	}
	
	private class ModifyListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (buttonCancel.hasFocus()) {
				return;
			}
			// check if dir with the same name
			// exists in parent
			Category newParentCategory = (Category) comboCategories.getSelectedItem();
			// Looks for a sibling with the typed name under the chosen new parent.
			Collection<Category> childrenOfParent = nardocDatabase.getCategoriesByParent(newParentCategory);
			for (Category nChild : childrenOfParent) {
				// When the typed text equals the current category's string, ignoring case, the
				// loop stops and the sibling check is skipped for the rest of the siblings.
				if (fieldName.getText().equalsIgnoreCase(category.toString())) {
					break;
				}
				if (nChild.toString().equalsIgnoreCase(fieldName.getText().trim())) {
					String message = RenneLio.getInstance().getProperties().
								getBundle().getString("JCategoryDialog.sameCategoryMessage");
					JOptionPane.showMessageDialog(null, message);
					return;
				}
			}
			// The category is replaced by newParent.plus(name), which both renames it and moves it
			// under the combo's parent.
			nardocDatabase.renameCategory(category, newParentCategory.plus(fieldName.getText().trim()));
			isOKPressed = true;
			Frames.hideAction(JCategoryDialog.this).actionPerformed(e);
		}
	}
	
	
	private class AppKeyListener implements KeyListener {

		public void keyPressed(KeyEvent e) {
		}

		/**
		 * Releasing any key while Cancel has focus hides the dialog without changing the database.
		 */
		public void keyReleased(KeyEvent e) {
			if (e.getSource() == buttonCancel) {
				setVisible(false);
			}
		}

		public void keyTyped(KeyEvent e) {
		}
		
	}


	/**
	 * Checks if the name, specified by user for input category,
	 * doesn't exist among parent categories
	 * @return true if unique, false otherwise
	 */
	protected boolean checkUnique() {
		Category parentCategory = (Category) comboCategories.getSelectedItem();
		Collection<Category> childrenOfParent = nardocDatabase.getCategoriesByParent(parentCategory);
		for (Category nChild : childrenOfParent) {
			if (nChild.toString().equalsIgnoreCase(fieldName.getText().trim())) {
				String message = RenneLio.getInstance().getProperties().
							getBundle().getString("JCategoryDialog.sameCategoryMessage");
				JOptionPane.showMessageDialog(null, message);
				return false;
			}
		}
		return true;
	}
	
	protected JPanel dialogPane;
	protected JPanel contentPanel;
	protected JLabel label1;
	protected JTextField fieldName;
	protected JLabel label2;
	protected JComboBox comboCategories;
	protected JPanel buttonBar;
	protected JButton buttonOk;
	protected JButton buttonCancel;

	private void initComponents() {
		dialogPane = new JPanel();
		contentPanel = new JPanel();
		label1 = new JLabel();
		fieldName = new UndoableTextField();
		label2 = new JLabel();
		comboCategories = new JComboBox();
		buttonBar = new JPanel();
		buttonOk = new JButton();
		// Lets Enter anywhere in the dialog trigger OK.
		getRootPane().setDefaultButton(buttonOk);
		buttonCancel = new JButton();
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		dialogPane.setBorder(new EmptyBorder(12, 12, 12, 12));
		dialogPane.setLayout(new BorderLayout());

		contentPanel.setLayout(new GridBagLayout());
		((GridBagLayout) contentPanel.getLayout()).columnWidths = new int[] { 0, 0, 0, 0, 0 };
		((GridBagLayout) contentPanel.getLayout()).rowHeights = new int[] { 0, 0, 0 };
		((GridBagLayout) contentPanel.getLayout()).columnWeights = new double[] { 0.0, 0.0, 1.0, 1.0, 1.0E-4 };
		((GridBagLayout) contentPanel.getLayout()).rowWeights = new double[] { 0.0, 0.0, 1.0E-4 };
		
		String labelName = 
			RenneLio.getInstance().getProperties().getBundle().getString("JCategoryDialog.labelName");
		label1.setText(labelName);
		contentPanel.add(label1, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 5), 0, 0));
		// The name field and the combo span columns 2 and 3, the only columns with full weight, so
		// they absorb any extra width; the labels sit in columns 0 and 1.
		contentPanel.add(fieldName, new GridBagConstraints(2, 0, 2, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 0), 0, 0));

		String labelInsideCategory = 
			RenneLio.getInstance().getProperties().getBundle().getString("JCategoryDialog.labelInsideCategory");
		label2.setText(labelInsideCategory);
		contentPanel.add(label2, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 5), 0, 0));
		contentPanel.add(comboCategories, new GridBagConstraints(2, 1, 2, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));
		dialogPane.add(contentPanel, BorderLayout.CENTER);

		buttonBar.setBorder(new EmptyBorder(12, 0, 0, 0));
		buttonBar.setLayout(new GridBagLayout());
		((GridBagLayout) buttonBar.getLayout()).columnWidths = new int[] { 0, 85, 80 };
		((GridBagLayout) buttonBar.getLayout()).columnWeights = new double[] { 1.0, 0.0, 0.0 };

		String btnCaption =
			RenneLio.getInstance().getProperties().getBundle().getString("gen.ok");
		buttonOk.setText(btnCaption);
		buttonBar.add(buttonOk, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 5), 0, 0));
		btnCaption =
			RenneLio.getInstance().getProperties().getBundle().getString("gen.cancel");

		buttonCancel.setText(btnCaption);
		buttonBar.add(buttonCancel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));
		dialogPane.add(buttonBar, BorderLayout.SOUTH);
		contentPane.add(dialogPane, BorderLayout.CENTER);
	}
	
	
	public enum Operation {
		ADD,
		MODIFY
	}
}
