package com.rennelio.gui.baseclasses;

import com.rennelio.RenneLio;
import com.rennelio.gui.SwingUtils;
import com.rennelio.manager.InspectionManager;
import com.rennelio.manager.InspectionManagerListenerAdapter;
import com.rennelio.manager.NardocDatabaseManager;
import com.rennelio.manager.NardocDatabaseManagerListenerAdapter;
import com.rennelio.manager.NardocManager;
import com.rennelio.manager.NardocManagerListenerAdapter;
import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.HTMLNardocBody;
import com.rennelio.master.newmodel.Heading;
import com.rennelio.master.newmodel.Inspection;
import com.rennelio.master.newmodel.InspectionWatcherAdapter;
import com.rennelio.master.newmodel.MapImageSupplier;
import com.rennelio.master.newmodel.MapMacroValueSupplier;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.NardocDatabase;
import com.rennelio.master.newmodel.NardocType;
import com.rennelio.master.newmodel.NardocUpdater;
import com.rennelio.master.newmodel.SimpleNardocDatabase;
import com.rennelio.master.newmodel.services.history.NardocHistoryProvider;
import com.rennelio.master.newmodel.services.ordering.ControllableNardocOrdering;
import com.rennelio.tests.idgen.IdGenerator;
import com.rennelio.utilities.IUtility;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * The toolbar of the nardoc editor: new, clone and revert buttons plus
 * the store in library/inspection checkboxes
 * 
 *
 */
public class JNardocToolbarPanel extends JPanel
{


	private static final long serialVersionUID = -5578794043325703276L;
	
	private JButton cloneButton;
	private JCheckBox storeInInspection;
	private JCheckBox storeInLibrary;
	private JButton revertButton;

	
	public JNardocToolbarPanel()
	{
		super();
		// The panel is built before any listener is registered, so manager events never reach
		// checkboxes or buttons that do not exist yet.
		init();

		// some inner classes listening for events
		CheckboxSettingNardocListener checkboxSettingNardocListener = new CheckboxSettingNardocListener();
		CheckboxSettingDatabaseListener checkboxSettingDatabaseListener = new CheckboxSettingDatabaseListener();
		
		NardocManager.getInstance().addListener(checkboxSettingNardocListener);
		NardocDatabaseManager.getInstance().addListener(checkboxSettingDatabaseListener);
		InspectionManager.getInstance().addListener(new InspectionManagerListener());
	}


	/**
	 * Initialize the panel
	 *
	 */
	protected void init()
	{

        setLayout(new BorderLayout());
        setName("actionButtonPanel");

		JButton newButton = new JButton("");
		newButton.setName("NewNardoc");
		SwingUtils.initButton(newButton, "JNarrativeActionButtonPanel.new", "new_narrative.png", true);
		newButton.addActionListener(new NewNardocListener());
		MacroBasedComponentTextSetter.manageTextOf(newButton, false);
		
		cloneButton = new JButton();
		cloneButton.setName("Clone");
		SwingUtils.initButton(cloneButton, "JActionButtonPanel.clone", "clone.png", false);
		cloneButton.addActionListener(new CloneNardocListener());
		MacroBasedComponentTextSetter.manageTextOf(cloneButton, false);
		
		ResourceBundle resourceBundle = RenneLio.getInstance().getProperties().getBundle();
		
        NardocType nardocType = NardocManager.getInstance().getCurrentNardocType();
    	// Falls back to NARRATIVE so the tooltip placeholders always get a type text. The tooltips
    	// are formatted once here and are not updated when the type changes.
    	if (null == nardocType)
    	{
    		nardocType = NardocType.NARRATIVE;
    	}
        
        // Initialize the storeInInspection/storeInLibrary checkboxes
        storeInInspection = new JCheckBox();
        storeInInspection.setName("SAVE_TO_INSPECTION");
        SwingUtils.initButton(storeInInspection,
				   MessageFormat.format(resourceBundle.getString("JActionButtonPanel.saveToInspection.poppedOut"), nardocType.getText()), null);
		storeInInspection.setText(resourceBundle.getString("JActionButtonPanel.saveToInspection.text"));
		storeInInspection.addActionListener(new NardocCheckboxHandler(storeInInspection));
		MacroBasedComponentTextSetter.manageTextOf(storeInInspection);
		
		storeInLibrary = new JCheckBox();
        storeInLibrary.setName("SAVE_TO_LIBRARY");
        SwingUtils.initButton(storeInLibrary,
				   MessageFormat.format(resourceBundle.getString("JActionButtonPanel.saveToLibrary.poppedOut"), nardocType.getText()), null);
        storeInLibrary.setText(resourceBundle.getString("JActionButtonPanel.saveToLibrary.text"));
        storeInLibrary.addActionListener(new NardocCheckboxHandler(storeInLibrary));
        MacroBasedComponentTextSetter.manageTextOf(storeInLibrary);
        
		
        // Now initialize the revert button
        revertButton = new JButton();
        SwingUtils.initButton(revertButton, "JActionButtonPanel.revertNarrative.toolTip", "revert_nardoc.png");
        revertButton.setName("Revert");
        revertButton.addActionListener(new RevertNardocListener());
        // Stays disabled until a current nardoc can be reverted; see notifyCurrentNardocChanged.
        revertButton.setEnabled(false);
        
        JToolBar toolbar = new JToolBar();
        toolbar.setFloatable(false);
        
   		MacroBasedComponentTextSetter.manageTextOf(revertButton, false);
        toolbar.add(newButton);
        toolbar.add(cloneButton);
        toolbar.addSeparator();
        toolbar.add(revertButton);
        
        // clear the text on the toolbar buttons
        revertButton.setText("");
        cloneButton.setText("");
        newButton.setText("");

        // Now add the right side of the toolbar with the save library/save inspection stuff
        JPanel rightPanel = new JPanel();
        rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.X_AXIS));
        rightPanel.add(Box.createHorizontalGlue());
        
        rightPanel.add(storeInLibrary);
        rightPanel.add(Box.createRigidArea(new Dimension(2,0)));
        rightPanel.add(storeInInspection);

        toolbar.add(rightPanel);
        
        // Finally, add the toolbar to the panel
        add(toolbar, BorderLayout.NORTH);
        
		
		// Must stay the last step of init. The overridden setEnabled dereferences cloneButton, the
		// checkboxes and revertButton, so calling it before they are assigned throws a
		// NullPointerException.
		setEnabled(false);		
	}

	/**
	 * @see java.awt.Component#getInsets()
	 */
	public Insets getInsets()
	{
		// Fixed one-pixel insets on every side, whatever border is set.
		return new Insets(1, 1, 1, 1);
	}

	/**
	 * Disables the toolbar
	 */
	public boolean onDelete()
	{
		setEnabled(false);
		// Always reports success.
		return true;
	}

	private NardocUpdater getNardocUpdater()
	{
		return NardocManager.getInstance().getNardocUpdater();
	}

	/**
	 * Retrieve a reverted Nardoc
	 *
	 */
	private Nardoc revertNardoc(Nardoc nardoc, NardocType nardocType)
	{
		// First try to revert the nardoc based on the library
		NardocDatabase db = getCurrentDatabase();
		// The library is tried before the inspection. When both could revert, the library history
		// wins. canRevertNardoc checks in the same order, so the enabled state matches what a
		// revert will actually do.
		if (canRevertUsingDb(db, nardoc))
		{
			return revertUsingDb(db, nardoc);
		}
		
		// otherwise, try to revert the nardoc using the inspection
		Inspection inspection = InspectionManager.getInstance().getCurrentInspection();
		if (inspection == null)
		{
			return null;
		}
		
		// The inspection may return null for this type. revertUsingDb then yields null and the
		// revert is skipped.
		return revertUsingDb(inspection.getDatabase(nardocType), nardoc);
	}
	
	private Nardoc revertUsingDb(NardocDatabase db, Nardoc nardoc)
	{
		if (db == null)
		{
			return null;
		}

		// The database is expected to supply a NardocHistoryProvider. Its result is not checked
		// for null.
		NardocHistoryProvider provider = db.getService(NardocHistoryProvider.class);
		return provider.revertNardoc(nardoc);
	}

	/**
	 * Determine if we can revert the nardoc in question
	 *
	 */
	private boolean canRevertNardoc(Nardoc nardoc, NardocType nardocType)
	{

		// First check the library
		NardocDatabase db = getCurrentDatabase();
		if (canRevertUsingDb(db, nardoc))
		{
			return true;
		}
		
		// otherwise, try to revert the nardoc using the inspection
		Inspection inspection = InspectionManager.getInstance().getCurrentInspection();
		if (inspection == null)
		{
			return false;
		}

		// Mirrors revertNardoc step for step. Keep the two in the same order.
		return canRevertUsingDb(inspection.getDatabase(nardocType), nardoc);
	}
	
	
	private boolean canRevertUsingDb(NardocDatabase db, Nardoc nardoc)
	{
		if (db == null)
		{
			return false;
		}
		
		NardocHistoryProvider provider = db.getService(NardocHistoryProvider.class);
		return provider.canRevert(nardoc);
	}
	
	/**
	 * Let user clone a Nardoc
	 * 
	 */
	private class CloneNardocListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// Clone the nardoc and save it to the appropriate places
			NardocManager manager = NardocManager.getInstance();
			Nardoc nardoc = manager.getCurrentNardoc();
			// The clone takes the caption with " Clone" appended, so "Intro" becomes "Intro
			// Clone". The clone button is only enabled while a current nardoc exists.
			Nardoc clone = nardoc.clone().withCaption(nardoc.getCaption() + " Clone");

            boolean inspectionChecked = storeInInspection.isSelected();
            boolean librarySelected = storeInLibrary.isSelected();
            NardocDatabase database = getCurrentDatabase();
            Inspection inspection = getCurrentInspection();
            if (librarySelected)
            {
            	// save it in the library
                database.addNardoc(clone);
            }
            // If neither box is checked, the clone is only made current and is not added to the
            // library or the inspection.
            if (inspection != null && inspectionChecked)
            {
            	inspection.addNardoc(manager.getCurrentNardocType(), clone);
            }

            // The clone is made current only after it has been added. The nardoc listeners then
            // recompute the checkboxes through containsNardoc and see it as already stored.
            manager.setCurrentNardoc(clone, manager.getCurrentNardocType());

		}
	}
	
	/**
	 * Let user add a new Nardoc
	 * 
	 */
	private class NewNardocListener implements ActionListener
	{

		public void actionPerformed(ActionEvent e)
		{
			Category category = NardocDatabaseManager.getInstance().getCurrentCategory();

			// ensure that we have a valid category to display
			// if not, set the current category of the library to root
			SimpleNardocDatabase currentDatabase = getCurrentDatabase();
			// A category that is missing from the current library falls back to ROOT, and the
			// manager is updated to match. Without this the new nardoc could sit in a category
			// that is not shown.
			if (null == category || !currentDatabase.getAllCategories().contains(category))
			{
				category = Category.ROOT;
				NardocDatabaseManager.getInstance().setCurrentCategory(category);
			}            	
			
			// Build a default nardoc
			Nardoc nardoc = new Nardoc("", category, new Heading(""),
				new HTMLNardocBody(IUtility.cleanUpHTML(""), new MapImageSupplier(),
					new MapMacroValueSupplier()), IdGenerator.getInstance().getNextId());

			// The type comes from the current library database, not from the manager's current
			// nardoc type.
			NardocType databaseType = currentDatabase.getDatabaseType();
            // When neither box is checked, the nardoc goes into the open inspection, or into the
            // library if no inspection is open. The matching box is checked so it shows where the
            // nardoc went.
            if (!storeInLibrary.isSelected() && !storeInInspection.isSelected())
            {
        		// by default, save new nardoc to the inspection unless
        		// an inspection is not open
        		Inspection currentInspection = getCurrentInspection();
        		if (null == currentInspection)
        		{
        			storeInLibrary.setSelected(true);
        			getCurrentDatabase().addNardoc(nardoc);
        		}
        		else
        		{
        			storeInInspection.setSelected(true);
        			currentInspection.addNardoc(databaseType, nardoc);
        		}
            }
            else if (storeInLibrary.isSelected())
			{
                getCurrentDatabase().addNardoc(nardoc);
			}
			else
            {
                // This branch requires an open inspection. The assert only runs with assertions
                // enabled, so otherwise a missing inspection fails on the next line.
                assert(storeInInspection.isSelected());
                getCurrentInspection().addNardoc(databaseType, nardoc);
            }

            // Made current only after it has been stored, for the same checkbox reason as in
            // cloning.
            NardocManager.getInstance().setCurrentNardoc(nardoc, databaseType);
		}
	}


	/**
	 * Enables or disables the controls of this toolbar
	 * 
	 *
	 * @see java.awt.Component#setEnabled(boolean)
	 */
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		
		cloneButton.setEnabled(enabled);

		// Only enable the saving settings when it makes sense
		if (getCurrentInspection() != null)
			storeInInspection.setEnabled(enabled);

		if (getCurrentDatabase() != null)
			storeInLibrary.setEnabled(enabled);

		if (!enabled)
		{
			storeInInspection.setEnabled(enabled);
			storeInLibrary.setEnabled(enabled);
		}

		// we are disabling the panel.  Therefore disable the revert button
		if (!enabled)
		{
			revertButton.setEnabled(enabled);
		}
	}

	/**
	 * Config the library check box according to the current library and nardoc
	 *
	 */
	private void setStoreInLibraryCheckbox()
	{
		NardocDatabase db = getCurrentDatabase();
		Nardoc nardoc = getCurrentNardoc();

		boolean enabled = nardoc != null && db != null;
		// Short-circuits, so containsNardoc is only called when both the database and the nardoc
		// are present.
		boolean selected = enabled && db.containsNardoc(nardoc);

		storeInLibrary.setEnabled(enabled);
		storeInLibrary.setSelected(selected);
	}

	/**
	 * Config the inspection check box according to the current inspection and nardoc
	 *
	 */
	private void setStoreInInspectionCheckbox()
	{
		Inspection inspection = getCurrentInspection();
		Nardoc nardoc = getCurrentNardoc();
		NardocType nardocType = getCurrentNardocType();

		boolean enabled = nardoc != null && inspection != null;
		// Same guard as the library box. containsNardoc is only reached with a nardoc and an open
		// inspection.
		boolean selected = enabled && inspection.containsNardoc(nardocType, nardoc);

		storeInInspection.setEnabled(enabled);
		storeInInspection.setSelected(selected);
	}

	
	private com.rennelio.master.newmodel.NardocType getCurrentNardocType()
	{
		return NardocManager.getInstance().getCurrentNardocType();
	}
	
	private com.rennelio.master.newmodel.Nardoc getCurrentNardoc()
	{
		return NardocManager.getInstance().getCurrentNardoc();
	}
	
	private static com.rennelio.master.newmodel.Inspection getCurrentInspection()
	{
		return RenneLio.getInstance().getApplicationManager().getCurrentInspection();
	}
	
	private static SimpleNardocDatabase getCurrentDatabase()
	{
		return NardocDatabaseManager.getInstance().getCurrentDatabase();
	}

	
	/**
	 * Sets the ordering of the given database as the inspection's default ordering
	 * 
	 * @param newDatabase  The new database (should not be null, but can handle this)
	 */
	private void setDefaultInspectionOrdering(SimpleNardocDatabase newDatabase)
	{
		if (newDatabase != null)
		{
			Inspection inspection = getCurrentInspection();
			if (inspection != null)
			{
				// The inspection database of the same type takes over the library database's
				// ordering as its default. Both are expected to provide
				// ControllableNardocOrdering.
				NardocDatabase inspectionDb = inspection.getDatabase(newDatabase.getDatabaseType());
				inspectionDb.getService(ControllableNardocOrdering.class).setDefaultOrdering(
						newDatabase.getService(ControllableNardocOrdering.class));
			}
		}
	}

	/**
	 * <code>CheckboxSettingDatabaseListener</code> listens to database events
	 * 
	 *
	 */
	private class CheckboxSettingDatabaseListener extends NardocDatabaseManagerListenerAdapter
	{
        /**
		 * Simple adapter to listen for changes at a db level
		 */
        public void notifyCurrentDatabaseChanged(SimpleNardocDatabase oldDatabase,
        		SimpleNardocDatabase newDatabase, String newDatabaseName) {
            
            // Configure the save library checkbox
            setStoreInLibraryCheckbox();
							
			
			// ensure that the current ordering is the inspection's default ordering
			setDefaultInspectionOrdering(newDatabase);

        }
	}

	/**
	 * <code>CheckboxSettingNardocListener</code> listens to nardoc events
	 * 
	 *
	 */
	private class CheckboxSettingNardocListener extends NardocManagerListenerAdapter
	{
        /**
         * The current nardoc changed, so update the checkboxes/labels
         * 
         *
         * @see com.rennelio.manager.NardocManagerListenerAdapter#notifyCurrentNardocChanged(com.rennelio.master.newmodel.Nardoc, com.rennelio.master.newmodel.NardocType)
         */
        public void notifyCurrentNardocChanged(Nardoc newNardoc, NardocType nardocType)
        {
        	boolean enabled = newNardoc != null;
			
			storeInLibrary.setEnabled(enabled);
            cloneButton.setEnabled(enabled);
			
            setStoreInInspectionCheckbox();
            setStoreInLibraryCheckbox();

            // Revert needs a current nardoc that the library or the inspection history can revert.
            revertButton.setEnabled(enabled && canRevertNardoc(newNardoc, nardocType));
        }
        
        
        
        
		public void notifyCurrentNardocUpdated(NardocDatabase database, Nardoc oldNardoc,
				Nardoc newNardoc)
		{
			// Uses the type of the database that reported the update, not the manager's current
			// type.
			revertButton.setEnabled(newNardoc != null && canRevertNardoc(newNardoc, database.getDatabaseType()));
		}
        
		public void notifyCurrentNardocChanging(Nardoc oldNardoc,
				NardocType oldNardocType, Nardoc newNardoc,
				NardocType newNardocType)
		{
			if (null != oldNardoc 
				&& !storeInInspection.isSelected() 
				&& !isNardocStoredInAnyDatabase(oldNardoc))
			{
				int warning = showWarning();
				switch(warning)
				{
					// showOptionDialog returns -1 when the dialog is closed, otherwise the index
					// of the chosen option. In these cases nothing is stored.
					case -1:
					case 0:
					{
						// cancelled or declined
						return;
					}
					case 1:
					{
						storeInLibrary.setSelected(true);
						getNardocUpdater().add(); //updater adds to all existing
						break;
					}
					case 2:
					{
						storeInInspection.setSelected(true);
						getNardocUpdater().add(); //updater adds to all existing
						break;
					}
					case 3:
					{
						storeInLibrary.setSelected(true);
						storeInInspection.setSelected(true);
						getNardocUpdater().add(); //updater adds to all existing		
						break;
					}
					default:
					{
						break;
					}
					
				}
			}
		}
		
				
	}


	/**
	 * Always reports the nardoc as stored, so no warning is shown on change
	 */
	private boolean isNardocStoredInAnyDatabase(Nardoc nardoc)
	{
		return true;
	}
	
	/**
	 * Show a warning Dialog asking where to store a Nardoc that is about to be orphaned
	 * 
	 * @return an integer response
	 * -1 is cancel,
	 * 0, NO
	 * 1 LIB
	 * 2 INSP
	 * 3 LIB/INSP
	 */
	private static int  showWarning()
	{
		ResourceBundle resourceBundle =
			RenneLio.getInstance().getProperties().getBundle();

		NardocType nardocType;

        nardocType = NardocManager.getInstance().getCurrentNardocType();
	    if (null == nardocType)
	    {
	    	nardocType = NardocType.NARRATIVE;
	    }

	    String nardocTypeText = nardocType.getText();
		String message = MessageFormat.format(resourceBundle.getString("DeleteNardocWarning.message"), nardocTypeText);
		String title = MessageFormat.format(resourceBundle.getString("DeleteNardocWarning.title"), nardocTypeText);

		Object[] options = null;
		

		// The option order must match the codes handled in notifyCurrentNardocChanging: 0 no, 1
		// library, 2 inspection, 3 both. Without an inspection only 0 and 1 can be returned.
		if (null == getCurrentInspection())
		{
			options = new Object[] 
			{resourceBundle.getString("gen.no"), 
			 resourceBundle.getString("DeleteNardocWarning.library")
			};
		}
		else
		{
			options = new Object[] 
			{resourceBundle.getString("gen.no"), 
			 resourceBundle.getString("DeleteNardocWarning.library"),
			 resourceBundle.getString("DeleteNardocWarning.inspection"),
			 resourceBundle.getString("DeleteNardocWarning.both")
			};
		}
		
	

		
		// The default button is options[0], the "no" choice.
		return JOptionPane.showOptionDialog(
            RenneLio.getInstance().getMainFrame(), message,
            		title, JOptionPane.DEFAULT_OPTION,
            		JOptionPane.WARNING_MESSAGE, null,
			options, //Available Options
			options[0]
		); // default option
		
	}
	
	
	
	public static void main(String[] args)
	{
		showWarning();
	}
	
	
	
	/**
	 * <code>RevertNardocListener</code> is responsible for reverting an edited nardoc
	 * 
	 *
	 */
	private class RevertNardocListener implements ActionListener
	{
        /**
         * The nardoc is being reverted.
         * 
         *
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent e)
        {
        	NardocType nardocType = NardocManager.getInstance().getCurrentNardocType();
        	Nardoc nardocToSave = NardocManager.getInstance().getCurrentNardoc();
        	
        	Nardoc revertedNardoc = revertNardoc(nardocToSave, nardocType);
        	if (revertedNardoc != null)
        	{
        		// Every stored copy is updated before the reverted nardoc becomes current, so
        		// listeners see the reverted content.
        		NardocManager.getInstance().getNardocUpdater().updateAll(revertedNardoc);
        		NardocManager.getInstance().setCurrentNardoc(revertedNardoc, nardocType);
        	}
        }
	}

	
	/**
	 * A listener for inspection changes
	 *
	 */
	private class InspectionManagerListener extends InspectionManagerListenerAdapter
	{
		/**
		 * A single watcher instance per listener, so the same object can be removed when the
		 * inspection closes.
		 */
		private InspectionWatcherAdapter watcher = new InspectionWatcher();
		
		public void notifyInspectionOpened(Inspection inspection, String inspectionName)
		{
			if (null != inspection)
			{
				inspection.addWatcher(watcher);
				// unselect the current category
				NardocDatabaseManager.getInstance().setCurrentCategory(null);
				
				// unselect the current nardoc
				NardocManager.getInstance().setCurrentNardoc(null, NardocManager.getInstance().getCurrentNardocType());
				
				// ensure that the current ordering is the inspection's default ordering
				setDefaultInspectionOrdering(getCurrentDatabase());
			}
		}
		
		public void notifyInspectionClosed(Inspection oldInspection)
		{
			if (null != oldInspection)
			{
				oldInspection.removeWatcher(watcher);
			}
		}
		
		private class InspectionWatcher extends InspectionWatcherAdapter
		{
			public void notifyNardocRemoved(NardocDatabase db, Nardoc nardoc)
			{
				Nardoc currentNardoc = NardocManager.getInstance().getCurrentNardoc();
				// Matched by id rather than by reference, so a different instance of the current
				// nardoc still unchecks the box.
				if (null != currentNardoc && currentNardoc.getId().equals(nardoc.getId()))
				{
					storeInInspection.setSelected(false);
				}
			}
		}
		
	}				
				
	


	/**
	 * Adds or removes the current nardoc when a store checkbox is toggled
	 *
	 */
	private class NardocCheckboxHandler implements ActionListener
	{
		
		private final AbstractButton button;
		
	
	
		/**
		 * Takes a button that determines whether it should be added or removed
		 * 
		 *
		 * @param button
		 */
		public NardocCheckboxHandler(AbstractButton button)
		{
			this.button = button;
		}
	
		public void actionPerformed(ActionEvent e)
		{
	        NardocUpdater nardocUpdater = NardocManager.getInstance().getNardocUpdater();
	        // Read after Swing has toggled the box, so a selected box means it was just checked
	        // and the nardoc is added.
	        if (button.isSelected())
	        {
	            nardocUpdater.add();
	        }
	        else
	        {
	            nardocUpdater.remove();
	        }
		}
	}


}
