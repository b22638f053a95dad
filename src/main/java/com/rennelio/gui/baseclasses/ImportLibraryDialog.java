/*
 * Lets the user pick a library and a category in it, and records both choices for the caller. The
 * constructor gets a map from file name to database, shows its keys in an editable combo box, and
 * lays out two labelled rows with OK and Cancel below them. Picking or typing a library name looks
 * it up in the map and refills the category combo, sorted, or disables it when the name is not a
 * key. The dialog only stores state: after it closes, the caller reads isOkPressed,
 * getDatabaseName, getDestinationLibrary and getDestinationCategory.
 */
package com.rennelio.gui.baseclasses;

import com.rennelio.RenneLio;
import com.rennelio.gui.Frames;
import com.rennelio.gui.SwingUtils;
import com.rennelio.master.CategoryComboRenderer;
import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.NardocDatabase;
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

/**
 * A dialog used for importing categories / inspections from one database to another.
 * 
 */
public class ImportLibraryDialog extends JDialog {

	private static final long serialVersionUID = 7942811498489889383L;

	private JComboBox libraryList;
	private JComboBox destinationCategoryCombo;
	private JButton btnOK, btnCancel;
	private String libraryName;
	/**
	 * Keyed by file name; lookups are exact key matches, with no trimming or case folding.
	 */
	private Map<String, SimpleNardocDatabase> libraries;

	/**
	 * This is null whenever the current name is not a key of libraries.
	 */
	private NardocDatabase destinationLibrary;

    /**
     * Only the OK button sets this; Cancel or closing the window leaves it false, and nothing sets
     * it back to false.
     */
    private boolean okPressed;
    
    /**
     * Instantiates a new import library dialog.
     *
     * @param parent the parent
     * @param strCaption the str caption
     * @param libraries a map containing all of the source library files (filename, database)
     * @param libraryName the default library to display (filename, not libraryname)
     */
    public ImportLibraryDialog(JFrame parent, String strCaption, Map<String, SimpleNardocDatabase> libraries, String libraryName) {
		super(parent, strCaption);

		this.libraryName=libraryName;
        this.libraries = libraries;
        // A null or unknown default name leaves this null, and the category combo then stays
        // empty.
        destinationLibrary = getLibraryByName(libraryName);
        // The entries follow the map's iteration order.
        libraryList = new JComboBox(libraries.keySet().toArray(new String[libraries.size()]));
        destinationCategoryCombo = new JComboBox();

        JPanel dialogPane = new JPanel();
        dialogPane.setBorder(new EmptyBorder(12, 12, 12, 12));
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(dialogPane);

        // dialog content
        GridBagLayout layout = new GridBagLayout();
        dialogPane.setLayout(layout);
        
        GridBagConstraints gridbag = new GridBagConstraints();
    	gridbag.gridx = 0;    gridbag.gridy = 0;
    	gridbag.weightx = 1.0; gridbag.weighty = 0.0;
    	gridbag.insets = new Insets(0, 0, 5, 1);
    	gridbag.anchor = GridBagConstraints.NORTH;
    	gridbag.fill = GridBagConstraints.HORIZONTAL;
    	gridbag.gridwidth = 1;
    	
    	ResourceBundle resourceBundle = RenneLio.getInstance().getProperties().getBundle();
        String caption = resourceBundle.getString("JImportLibraryDialog.labelSelectLibrary");
        JLabel name = new JLabel(caption);
    	dialogPane.add(name, gridbag);
    	
    	gridbag.gridx = 1;
    	gridbag.gridwidth = 4;
    	dialogPane.add(libraryList, gridbag);
    	
        gridbag.gridx = 0; gridbag.gridy = 1;
    	gridbag.gridwidth = 1;
        caption = resourceBundle.getString("JImportLibraryDialog.labelSelectDestinationCategory");
        JLabel address = new JLabel(caption);
    	dialogPane.add(address, gridbag);

    	gridbag.gridx = 1;
    	gridbag.gridwidth = 4;
    	dialogPane.add(destinationCategoryCombo, gridbag);
    	
    	gridbag.gridx = 1;    	gridbag.weighty = 1.0;
    	gridbag.gridwidth = 4;
    	JPanel pnlButton=new JPanel();
    	
    	caption = resourceBundle.getString("gen.ok");
    	btnOK = new JButton(caption);
        pnlButton.add(btnOK);
        caption = resourceBundle.getString("gen.cancel");
        btnCancel = new JButton(caption);
        pnlButton.add(btnCancel);
              
    	gridbag.gridx = 1; //this strange order
    	gridbag.weighty = 0.0;
        contentPane.add(pnlButton,BorderLayout.SOUTH);
        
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
                // A change of selection fires a DESELECTED event for the old item and a SELECTED
                // event for the new one; only the second one updates the categories.
                if(e.getStateChange() == ItemEvent.SELECTED) {
                    ImportLibraryDialog.this.libraryName = (String) e.getItem();
                    updateCategoryCombo(ImportLibraryDialog.this.libraryName);
                }
			}
		});

		// The default combo box editor is a JTextField, so the cast holds as long as no custom
		// editor is installed.
		JTextField editorComponent = (JTextField) libraryList.getEditor().getEditorComponent();
		editorComponent.setText(libraryName);
		editorComponent.addKeyListener(new KeyAdapter(editorComponent));
		
		libraryList.setEditable(true);
        if (null != libraryName) {
            // If this changes the selection, the item listener also runs and refreshes the
            // categories.
            libraryList.setSelectedItem(libraryName);
        }
        if (null != destinationLibrary) {
            onLibraryChanged(destinationLibrary);
        }

        Frames.setSize(this, 0.4, 0.25);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Shifting right by one halves the spare space to centre the dialog: a 1920-pixel screen
        // and a 768-pixel dialog give x = 576.
        int xPos = (screenSize.width - this.getWidth()) >> 1;
        int yPos = (screenSize.height - this.getHeight()) >> 1;
        this.setLocation(xPos, yPos);
        SwingUtils.initTooltips(this);
    }

	private void updateCategoryCombo(String libraryName) {
		destinationLibrary = getLibraryByName(libraryName);
		onLibraryChanged(destinationLibrary);
	}

    /**
     * Gets the library by name.
     *
     * @param libraryName the library name
     * @return the library by name
     */
    private SimpleNardocDatabase getLibraryByName(String libraryName) {
        return libraries.get(libraryName);
    }

    /**
     * On library changed.
     *
     * @param lib the lib
     */
    private void onLibraryChanged(NardocDatabase lib){
        // This checks the field, not the parameter; both callers pass the field, so the two are
        // always equal. When it is disabled, the combo keeps its previous items.
        if (null == destinationLibrary){
            destinationCategoryCombo.setEnabled(false);
        }else{
            destinationCategoryCombo.removeAllItems();
            fillComboWithCategories(lib, destinationCategoryCombo);
            destinationCategoryCombo.setEnabled(true);
        }
    }

    /**
     * Fill combo with categories.
     *
     * @param database the database
     * @param combo the combo
     */
    private static void fillComboWithCategories(NardocDatabase database, JComboBox combo){
        Collection<Category> categories = database.getAllCategories();
        // CategoryComparator both sorts the set and removes duplicates, so a category shared as an
        // ancestor by many categories is listed once.
        Set<Category> result = new TreeSet<Category>(new CategoryComparator());
        for (Category category : categories){
            for (Category cat : category.getAncestors()){
                result.add(cat)   ;
            }
        }
        // ROOT is added explicitly so that it is always available, even for a database with no
        // categories.
        result.add(Category.ROOT);
        combo.setModel(new DefaultComboBoxModel(result.toArray()));
        combo.setRenderer(new CategoryComboRenderer());
    }

    /**
     * On ok pressed.
     */
    private void onOKPressed() {
        okPressed = true;
        setVisible(false);
    }

    /**
     * Checks if is same child.
     *
     * @param catDest the cat dest
     * @param catSrc the cat src
     * @return true, if is same child
     */
    protected static boolean isSameChild(Category catDest, Category catSrc) {
        return catDest.equals(catSrc);
    }

    /**
     * Gets the destination library.
     *
     * @return the destination library
     */
    public NardocDatabase getDestinationLibrary(){
        return destinationLibrary;
    }

    /**
     * Gets the destination category.
     *
     * @return the destination category
     */
    public Category getDestinationCategory(){
        Category catDest = (Category) destinationCategoryCombo.getSelectedItem();
        // An empty combo has no selected item, and ROOT is returned in that case.
        if (null == catDest){
            //set to root;
            catDest = Category.ROOT;
        }
        return catDest;
    }

    /**
     * Checks if is ok pressed.
     *
     * @return true, if is ok pressed
     */
    public boolean isOkPressed() {
        return okPressed;
    }

    /**
     * Gets the database name.
     *
     * @return the database name
     */
    public String getDatabaseName() {
        return libraryName;
    }

    /**
     * This shares its simple name with java.awt.event.KeyAdapter, which is why the superclass is
     * written out in full.
     */
    private class KeyAdapter extends java.awt.event.KeyAdapter {
		private final JTextField editorComponent;

		/**
		 * Instantiates a new key adapter.
		 *
		 * @param editorComponent the editor component
		 */
		private KeyAdapter(JTextField editorComponent) {
			this.editorComponent = editorComponent;
		}

		@Override
		public void keyReleased(KeyEvent e) {
			// Every key release trims the typed text and looks it up, so a partial name such as
			// "lib" disables the category combo until it matches a full key.
			libraryName = editorComponent.getText().trim();
			updateCategoryCombo(libraryName);
		}
	}
}
