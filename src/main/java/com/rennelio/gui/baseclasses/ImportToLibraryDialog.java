/*
 * Lets the user pick or type a destination library name and a category inside it, then imports a
 * source database into that library. The library combo's selection events and the keystrokes in
 * its editor both go through updateCombos. That method resolves the name against the libraries map
 * and stores the result in destinationLibrary. onOKPressed later reads destinationLibrary, inserts
 * the source under the chosen category when the destination is a different object, and registers a
 * name that the map does not contain. Callers read isOkPressed after the dialog hides to learn
 * whether the import ran.
 */
package com.rennelio.gui.baseclasses;

import com.rennelio.RenneLio;
import com.rennelio.gui.Frames;
import com.rennelio.gui.SwingUtils;
import com.rennelio.manager.NardocDatabaseManager;
import com.rennelio.master.CategoryComboRenderer;
import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.NardocDatabase;
import com.rennelio.master.newmodel.NardocType;
import com.rennelio.master.newmodel.SimpleNardocDatabase;
import com.rennelio.reports.CategoryComparator;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Collection;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class ImportToLibraryDialog extends JDialog {
	
	private static final long serialVersionUID = 7942811498489889383L;
	
	private JComboBox libraryList;
	
	private JComboBox destinationCategoryCombo;
	
	private JButton btnOK;
	
	private JButton btnCancel;
	
	/**
	 * Known libraries keyed by name; the keys fill the library combo and every name lookup goes
	 * through this map.
	 */
	private Map<String, SimpleNardocDatabase> libraries;
	
	private NardocDatabase sourceLibrary;
	
	private final String libraryName;
	
	private boolean okPressed;

	/**
	 * Target of the import; it starts as the source itself and is replaced whenever the typed or
	 * selected name changes.
	 */
	private SimpleNardocDatabase destinationLibrary;

	private final NardocType nardocType;
	
	
	@SuppressWarnings({"unchecked", "rawtypes"})
	public ImportToLibraryDialog(JFrame parent, String strCaption, NardocDatabase sourceLibrary,
			Map<String, SimpleNardocDatabase> libraries, NardocType nardocType, String libraryName) {
		super(parent, strCaption);
		this.sourceLibrary = sourceLibrary;
		this.libraryName = libraryName;
		// The cast requires the source to be a SimpleNardocDatabase. Starting equal to the source
		// means that pressing OK without choosing a library inserts nothing.
		destinationLibrary = (SimpleNardocDatabase) sourceLibrary;
		this.libraries = libraries;
		libraryList = new JComboBox(libraries.keySet().toArray(new String[libraries.size()]));
		// Editable so a name missing from the map can be typed; such a name later creates and
		// registers a new library.
		libraryList.setEditable(true);
		// categories for destination library
		destinationCategoryCombo = new JComboBox();
		// content pane
		JPanel dialogPane = new JPanel();
		dialogPane.setBorder(new EmptyBorder(12,12,12,12));
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(dialogPane);
		// now inside dialog
		GridBagLayout layout = new GridBagLayout();
		dialogPane.setLayout(layout);
		GridBagConstraints gridbag = new GridBagConstraints();
		// library label
		gridbag.gridx = 0;
		gridbag.gridy = 0;
		gridbag.weightx = 1.0;
		gridbag.weighty = 0.0;
		gridbag.insets = new Insets(0, 0, 5, 1);
		gridbag.anchor = GridBagConstraints.NORTH;
		gridbag.fill = GridBagConstraints.HORIZONTAL;
		gridbag.gridwidth = 1;
		ResourceBundle resourceBundle = RenneLio.getInstance().getProperties().getBundle();
		String caption = resourceBundle.getString("JImportLibraryDialog.labelSelectLibrary");
		JLabel labelLibrary = new JLabel(caption);
		dialogPane.add(labelLibrary, gridbag);
		// library combo
		gridbag.gridx = 1;
		gridbag.gridwidth = 4;
		dialogPane.add(libraryList, gridbag);
		
		gridbag.gridx = 0;
		gridbag.gridy = 1;
		gridbag.gridwidth = 1;
		caption = resourceBundle.getString("JImportLibraryDialog.labelSelectDestinationCategory");
		JLabel labelDestinationCategory = new JLabel(caption);
		dialogPane.add(labelDestinationCategory, gridbag);
		gridbag.gridx = 1;
		gridbag.gridwidth = 4;
		dialogPane.add(destinationCategoryCombo, gridbag);
		
		gridbag.gridx = 0;
		gridbag.gridy = 3;
		gridbag.gridwidth = 1;
		caption = resourceBundle.getString("JImportLibraryDialog.labelSelectSourceCategory");
		new JLabel(caption);
		gridbag.gridx = 1;
		gridbag.weighty = 1.0;
		gridbag.gridwidth = 4;
		
		// buttons
		JPanel pnlButton = new JPanel();
		caption = resourceBundle.getString("gen.ok");
		btnOK = new JButton(caption);
		pnlButton.add(btnOK);
		caption = resourceBundle.getString("gen.cancel");
		btnCancel = new JButton(caption);
		pnlButton.add(btnCancel);
		gridbag.gridx = 1;
		gridbag.weighty = 0.0;
		contentPane.add(pnlButton, BorderLayout.SOUTH);
		
		// =========== actions =============
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onOKPressed();
			}
		});
		
		
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		
		libraryList.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Changing the selection also fires a DESELECTED event for the old item; ignoring
				// it keeps updateCombos to one call per change.
				if (e.getStateChange() != ItemEvent.SELECTED) {
					return;
				}
				String libraryName = (String) e.getItem();
				updateCombos(libraryName);
			}
		});
		
		// The editor component is cast to JTextField. Each key release re-resolves the trimmed
		// text, so the category combo follows the name while it is typed.
		final JTextField editorComponent = (JTextField)libraryList.getEditor().getEditorComponent();
		editorComponent.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				updateCombos(editorComponent.getText().trim());
			}
		});
		// This must run before updateCombos below, because updateCombos can build a new
		// SimpleNardocDatabase from nardocType and would otherwise read null.
		this.nardocType = nardocType;
		if (null != libraryName) {
			libraryList.setSelectedItem(libraryName);
			updateCombos(libraryName);
		} else {
			// With no initial name the destination stays the source, and the category combo is
			// cleared and disabled.
			onLibraryChanged(sourceLibrary, true);
		}
		Frames.setSize(this, 0.4, 0.25);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers the dialog; for example, a 1920-pixel screen and a 768-pixel dialog give (1920 -
		// 768) >> 1 = 576.
		int xPos = (screenSize.width - getWidth()) >> 1;
		int yPos = (screenSize.height - getHeight()) >> 1;
		setLocation(xPos, yPos);
		SwingUtils.initTooltips(this);
	}
	
	/**
	 * An unknown name gets a fresh empty database of the dialog's type, flagged as new so that its
	 * category combo stays empty and disabled.
	 */
	private void updateCombos(String libraryName) {
		SimpleNardocDatabase nardocDatabase = getLibraryByName(libraryName);
		boolean isNew = false;
		if (null == nardocDatabase) {
			nardocDatabase = new SimpleNardocDatabase(nardocType);
			isNew = true;
		}
		this.destinationLibrary = nardocDatabase;
		onLibraryChanged(nardocDatabase, isNew);
	}
	
	private SimpleNardocDatabase getLibraryByName(String libraryName) {
		return libraries.get(libraryName);
	}
	
	private void onLibraryChanged(NardocDatabase lib, boolean aNew) {
		if (aNew) {
			// simply clear categories combo and disable it
			destinationCategoryCombo.removeAllItems();
		} else {
			// else populate it with 
			// values of categories included in database
			fillComboWithCategories(lib, destinationCategoryCombo);
		}
		destinationCategoryCombo.setEnabled(! aNew);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static void fillComboWithCategories(NardocDatabase database, JComboBox combo) {
		// first get all categories of original library
		Collection<Category> categories = database.getAllCategories();
		// then possible parents - according to these categories
		// sorted by category comparator
		Set<Category> result = new TreeSet<Category>(new CategoryComparator());
		for (Category category : categories) {
			for (Category cat : category.getAncestors()) {
				result.add(cat);
			}
		}
		// do not forget root category
		result.add(Category.ROOT);
		// update combo
		combo.setModel(new DefaultComboBoxModel(result.toArray()));
		combo.setRenderer(new CategoryComboRenderer());
	}
	
	private void onOKPressed() {
		// A disabled or empty combo yields null, so the import falls back to the root category.
		Category catDest = (Category) destinationCategoryCombo.getSelectedItem();
		if (null == catDest) {
			catDest = Category.ROOT;
		}
		// The name is read from the editor text rather than the selected item, so a typed but
		// unselected name still counts.
		String libraryName = ((JTextField)libraryList.getEditor().getEditorComponent()).getText().trim();
		// check if source and destination are the same,
		// and if not the same then merge databases
		if (sourceLibrary != destinationLibrary) {
			if (null == destinationLibrary) {
				destinationLibrary = new SimpleNardocDatabase(nardocType);
			}
			destinationLibrary.insertDatabase(catDest, sourceLibrary);
		}
		// register the library if its name is not known yet
		if (null == getLibraryByName(libraryName)) {
			// A new name is registered together with whatever destinationLibrary holds at that
			// moment, which may be the source itself when no other library was chosen.
			NardocDatabaseManager.getInstance().addNardocDatabase(libraryName, destinationLibrary, this.nardocType);
		}
		okPressed = true;
		setVisible(false);
	}
	
	
	/**
	 * is category for destination is the same as source
	 */
	protected static boolean isSameChild(Category catDest, Category catSrc) {
		return catDest.equals(catSrc);
	}
	
	/**
	 * False until OK completes; Cancel only hides the dialog and leaves it false.
	 */
	public boolean isOkPressed() {
		return okPressed;
	}
}
