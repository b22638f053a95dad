/*
 * Puts New, Clone, Delete and Revert buttons for nardocs onto a shared category toolbar and
 * carries out those actions against the template's nardoc manager and nardoc database manager. The
 * constructor stores its arguments, builds the buttons in init and only then registers two
 * listeners with the template's managers. One listener enables or disables the buttons as the
 * current nardoc changes or is updated. The other copies the current database's ordering into the
 * matching database of the current inspection. Each button reads the current nardoc, database and
 * category through the template at click time, changes the database and then makes the result the
 * manager's current nardoc.
 */
package com.rennelio.refactor.gui.templatelib;

import com.rennelio.RenneLio;
import com.rennelio.gui.SwingUtils;
import com.rennelio.gui.baseclasses.MacroBasedComponentTextSetter;
import com.rennelio.manager.InspectionManager;
import com.rennelio.manager.NardocDatabaseManagerListenerAdapter;
import com.rennelio.manager.NardocManager;
import com.rennelio.manager.NardocManagerListenerAdapter;
import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.HTMLNardocBody;
import com.rennelio.master.newmodel.Heading;
import com.rennelio.master.newmodel.Inspection;
import com.rennelio.master.newmodel.MapImageSupplier;
import com.rennelio.master.newmodel.MapMacroValueSupplier;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.NardocDatabase;
import com.rennelio.master.newmodel.NardocType;
import com.rennelio.master.newmodel.NardocUpdater;
import com.rennelio.master.newmodel.SimpleNardocDatabase;
import com.rennelio.master.newmodel.services.history.NardocHistoryProvider;
import com.rennelio.master.newmodel.services.ordering.ControllableNardocOrdering;
import com.rennelio.refactor.data.template.Template;
import com.rennelio.tests.idgen.IdGenerator;
import com.rennelio.utilities.IUtility;

import java.awt.BorderLayout;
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

public class NewNardocControlPanel extends JPanel
{

	private static final long serialVersionUID = -5578794043325703276L;

	/**
	 * Every action and listener reaches the managers through this template instead of caching
	 * nardocs, so a click always acts on whatever is current at that moment.
	 */
	private Template TEMPLATE = null;

	/**
	 * The buttons are added to this external toolbar; the panel itself holds no children.
	 */
	private NewJCategoryToolBar TOOLBAR = null;

	private JButton revertButton;

	/**
	 * Fixed at construction; it chooses only between report-page and narrative captions and icons,
	 * and none of the actions read it.
	 */
	private boolean REPORT_PAGES = false;

	private  JCheckBox storeInInspection;

	private  JButton cloneButton;

	private  JCheckBox storeInLibrary;

	private JButton deleteButton;

	/**
	 * The fields must be assigned before init, because init reads REPORT_PAGES, TOOLBAR and
	 * TEMPLATE. The listeners are registered after init so the button fields are already set when
	 * the first notification arrives; a notification before that would hit null buttons.
	 */
	public NewNardocControlPanel(Template template,NewJCategoryToolBar toolbar, boolean createReportPage)
	{
		
		TEMPLATE = template;
		REPORT_PAGES = createReportPage;
		TOOLBAR = toolbar;
		
		
		init();
		
		CheckboxSettingNardocListener checkboxSettingNardocListener = new CheckboxSettingNardocListener();
		CheckboxSettingDatabaseListener checkboxSettingDatabaseListener = new CheckboxSettingDatabaseListener();

		TEMPLATE.getNardocManager().addListener(checkboxSettingNardocListener,TEMPLATE);
		
		TEMPLATE.getNardocDatabaseManager().addListener(checkboxSettingDatabaseListener);

		
	}
	
	/**
	 * Delete and Revert start disabled and Clone starts enabled; after that the nardoc listener
	 * sets all three from the current nardoc.
	 */
	protected void init()
	{
		setLayout(new BorderLayout());

		setName("actionButtonPanel");

		JButton newButton = new JButton("");
		newButton.setName("NewNardoc");

		if (REPORT_PAGES)
			SwingUtils.initButton(newButton, "New Report Page", "new_document.png", true);
		else
			SwingUtils.initButton(newButton, "New Narrative", "new_narrative.png", true);

		newButton.addActionListener(new NewNardocListener());

		deleteButton = new JButton("");
		deleteButton.setName("Delete");

		if (REPORT_PAGES)
			SwingUtils.initButton(deleteButton, "Delete Report Page", "delete_document.png", true);
		else
			SwingUtils.initButton(deleteButton, "Delete Narrative", "delete_narrative.png", true);

		deleteButton.addActionListener(new DeleteNardocListener());
		// Stays disabled until notifyCurrentNardocChanged reports a non-null current nardoc.
		deleteButton.setEnabled(false);
		MacroBasedComponentTextSetter.manageTextOf(newButton, false);

		cloneButton = new JButton();
		cloneButton.setName("Clone");
		if (REPORT_PAGES)
			SwingUtils.initButton(cloneButton, "Clone Report Page", "clone.png", false);
		else
			SwingUtils.initButton(cloneButton, "Clone Narrative", "clone_narrative.png", false);
		cloneButton.addActionListener(new CloneNardocListener());
		MacroBasedComponentTextSetter.manageTextOf(cloneButton, false);
		ResourceBundle bundle = RenneLio.getInstance().getProperties().getBundle();


		NardocType t = TEMPLATE.getNardocManager().getCurrentNardocType();
		
		if ( null ==  t )
		{
			
			t = NardocType.NARRATIVE;
			
		}

		revertButton = new JButton();

		if (REPORT_PAGES)
			SwingUtils.initButton(revertButton, "Revert Report Page", "revert_document.png");
		else
			SwingUtils.initButton(revertButton, "Revert Narrative", "revert_narrative.png");

		revertButton.setName("Revert");
		
		
		revertButton.addActionListener(new RevertNardocListener());
		
		revertButton.setEnabled(false);

		MacroBasedComponentTextSetter.manageTextOf(revertButton, false);

		// The separator and the add order fix where these buttons sit after whatever the toolbar
		// already holds, from left to right: New, Clone, Delete, Revert.
		TOOLBAR.addSeparator();
		TOOLBAR.add(newButton);
		TOOLBAR.add(cloneButton);
		TOOLBAR.add(deleteButton);
		TOOLBAR.add(revertButton);


		// The captions are blanked after the buttons are configured, so the toolbar shows these
		// three by icon only.
		revertButton.setText("");
		cloneButton.setText("");
		newButton.setText("");

		JPanel rightPanel = new JPanel();
		rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.X_AXIS));
		rightPanel.add(Box.createHorizontalGlue());
		TOOLBAR.add(rightPanel);

		
		// This disables only the panel; the toolbar buttons are separate components whose states
		// are set one by one.
		setEnabled(false);
	}

	@Override
	public Insets getInsets()
	{
		// Gives an 11-pixel margin on every side, and a new Insets object on each call, so a
		// caller that changes the returned value cannot affect later layouts.
		return new Insets(11, 11, 11, 11);
	}

	/**
	 * Always returns true, after disabling the panel.
	 */
	public boolean onDelete()
	{
		setEnabled(false);

		return true;
	}

	/**
	 * The updater is looked up again on each call, so it follows whatever manager the template
	 * holds at that time.
	 */
	private NardocUpdater getNardocUpdater()
	{
		return TEMPLATE.getNardocManager().getNardocUpdater();
	}

	/**
	 * Uses the current database when its history provider reports it can revert the nardoc.
	 * Otherwise it falls back to the database of the given type in the inspection taken from
	 * InspectionManager. It returns null when there is no such inspection or that database is
	 * null; for example, with no revertible history in the library and no open inspection, the
	 * result is null and the revert listener does nothing.
	 */
	private Nardoc revertNardoc(Nardoc showingNardoc,NardocType nardocType )
	{
		NardocDatabase db = getCurrentDatabase();

		if (canRevertUsingDb(db, showingNardoc))
		{
			return revertUsingDb(db, showingNardoc);
		}
		else
		{
			Inspection currentInspection = InspectionManager.getInstance().getCurrentInspection();
			if (currentInspection == null)
			{
				return null;
			}
			
			// The fallback does not ask canRevert first; the provider's revertNardoc alone decides
			// the result.
			return  revertUsingDb(currentInspection.getDatabase(nardocType), showingNardoc);
		}
	}

	private Nardoc  revertUsingDb(NardocDatabase db,Nardoc current)
	{
		if (db == null)
		{
			return  null;
		}
		NardocHistoryProvider provider = db.getService(NardocHistoryProvider.class);
	   return provider.revertNardoc(current);
	}

	private boolean canRevertNardoc(Nardoc current,NardocType currentType)
	{
		// Revert is always offered; whether it succeeds is decided when reverting.
		return true;
	}

	/**
	 * A null database counts as not revertible; otherwise the database's own history provider
	 * decides.
	 */
	private boolean canRevertUsingDb(NardocDatabase db, Nardoc nardocInQuestion)
	{
		if (db == null)
			return false;
		NardocHistoryProvider provider = db.getService(NardocHistoryProvider.class);
		return provider.canRevert(nardocInQuestion);
	}

	/**
	 * Clones the current nardoc and appends " Clone" to its caption (a nardoc captioned "Roof"
	 * gives "Roof Clone"). It then makes the clone current under the manager's current type. With
	 * no current nardoc it does nothing.
	 */
	private class CloneNardocListener implements ActionListener
	{

		public void actionPerformed(ActionEvent e)
		{

			NardocManager manager = TEMPLATE.getNardocManager();
			Nardoc currentNardoc = manager.getCurrentNardoc();


			if (null == currentNardoc)
			{
				return;
			}

			// Clone the current nardoc and make the clone the current one

			Nardoc clone = currentNardoc.clone().withCaption(currentNardoc.getCaption() + " Clone");

			boolean storeInLibrarySelected = true;
			
			boolean storeInInspectionSelected = false;
			
			NardocDatabase currentDatabase = getCurrentDatabase();


			Inspection inspection = getCurrentInspection();

			// Because storeInLibrarySelected is fixed at true, this condition holds on every
			// click, so the clone is always added to the current database whether or not an
			// inspection is open.
			if (storeInLibrarySelected || inspection == null)
			{
				currentDatabase.addNardoc(clone);
			}

			manager.setCurrentNardoc(clone,manager.getCurrentNardocType());

		}

	}

	/**
	 * Removes the current nardoc from the current database only, with no confirmation, and does
	 * not itself change which nardoc is current.
	 */
	private class DeleteNardocListener implements ActionListener
	{

		public void actionPerformed(ActionEvent e)
		{
			NardocManager manager = TEMPLATE.getNardocManager();

			Nardoc currentNardoc = manager.getCurrentNardoc();

			if (null == currentNardoc)
			{
				return;
			}

			SimpleNardocDatabase currentDatabase = getCurrentDatabase();

			currentDatabase.removeNardoc(currentNardoc);
		}
	}







	/**
	 * Creates an empty nardoc in the current category of the current database and makes it
	 * current. Cancelling the name prompt stops before anything is created or stored.
	 */
	private class NewNardocListener implements ActionListener
	{

		@Override
		public void actionPerformed(ActionEvent arg0)
		{
			Category currentCategory = TEMPLATE.getNardocDatabaseManager().getCurrentCategory();
			
			System.out.println("SELECTED CATEGORY -->" + currentCategory);

			SimpleNardocDatabase currentDatabase = getCurrentDatabase();
			
			// A missing category, or one not present in the current database (for example, left
			// selected from another database), is replaced by Category.ROOT, and the manager is
			// told so its selection matches.
			if ( null == currentCategory || !currentDatabase.getAllCategories().contains(currentCategory))
			{
				currentCategory = Category.ROOT;
				TEMPLATE.getNardocDatabaseManager().setCurrentCategory(currentCategory);
			}

			String message = "Enter the name of the new narrative";

			String value = JOptionPane.showInputDialog(null, message, "new narrative", JOptionPane.QUESTION_MESSAGE);

			// null means the dialog was cancelled; an empty name is accepted and gives a nardoc
			// with an empty caption.
			if (value == null)
			{
				return;
			}

			// The new nardoc has an empty heading, an empty cleaned HTML body with empty image and
			// macro suppliers, and a fresh id from IdGenerator.
			Nardoc created = new Nardoc(value, currentCategory, new Heading(""),
					new HTMLNardocBody(IUtility.cleanUpHTML(""), new MapImageSupplier(), new MapMacroValueSupplier()),IdGenerator.getInstance().getNextId());
		
			// The type comes from the database the nardoc is stored in, so the manager's current
			// type matches where it lives.
			NardocType databaseType = currentDatabase.getDatabaseType();

			boolean storeInLib = true ;

			boolean storeInInspec = false;

			if (!storeInLib && !storeInInspec)
			{
				// add into at least one!
				Inspection currentInspection = getCurrentInspection();
				if (null == currentInspection)
				{
					storeInLibrary.setSelected(true);
					getCurrentDatabase().addNardoc(created);

				}
				else
				{
					
					storeInInspection.setSelected(true);
					currentInspection.addNardoc(databaseType, created);
				}
			}

			// With storeInLib fixed at true, this branch runs on every click and the nardoc goes
			// into the current database.
			if (storeInLib)
			{
				System.out.println("%%CURRENT DB --->" +getCurrentDatabase());
				System.out.println("%%ADD NARDOC --->" +created);

				getCurrentDatabase().addNardoc(created);
			}
			else
			{
				assert storeInInspec;
				getCurrentInspection().addNardoc(databaseType, created);
			}

			TEMPLATE.getNardocManager().setCurrentNardoc(created, databaseType);
		}
	}

	private NardocType getCurrentNardocType()
	{
		return TEMPLATE.getNardocManager().getCurrentNardocType();
	}

	private Nardoc getCurrentNardoc()
	{
		return TEMPLATE.getNardocManager().getCurrentNardoc();
	}

	/**
	 * Reads the inspection from the application manager; revertNardoc instead asks
	 * InspectionManager.
	 */
	private static Inspection getCurrentInspection()
	{

		return RenneLio.getInstance().getApplicationManager().getCurrentInspection();
	}

	private SimpleNardocDatabase getCurrentDatabase()
	{

		return TEMPLATE.getNardocDatabaseManager().getCurrentDatabase();
	}

	/**
	 * Does nothing when the database is null or no inspection is open. Otherwise the inspection's
	 * database of the same type takes the new database's ordering service as its default ordering.
	 */
	private void setDefaultInspectionOrdering(SimpleNardocDatabase newDatabase)
	{
		if (newDatabase != null)
		{
			Inspection currentInspection = getCurrentInspection();

			if (currentInspection != null)
			{
				NardocDatabase inspectionNardocDatabase = currentInspection.getDatabase(newDatabase.getDatabaseType());

				ControllableNardocOrdering inspectionOrdering = inspectionNardocDatabase.getService(ControllableNardocOrdering.class);

				inspectionOrdering.setDefaultOrdering(newDatabase.getService(ControllableNardocOrdering.class));
			}
		}
	}

	/**
	 * 
	 * When the current database changes, its ordering becomes the default
	 * ordering of the matching database of the current inspection.
	 *
	 */
	private class CheckboxSettingDatabaseListener extends NardocDatabaseManagerListenerAdapter
	{

		@Override
		public void notifyCurrentDatabaseChanged(SimpleNardocDatabase oldDatabase, SimpleNardocDatabase newDatabase, String databaseName)
		{
			setDefaultInspectionOrdering(newDatabase);
		}

	}

	/**
	 * Keeps the toolbar buttons in step with the nardoc manager's notifications.
	 */
	private class CheckboxSettingNardocListener extends NardocManagerListenerAdapter
	{

		@Override
		public void notifyCurrentNardocChanged(Nardoc newNardoc, NardocType nardocType)
		{

			// Delete and Clone need only a current nardoc; Revert also requires canRevertNardoc.
			boolean nardocNotNull = newNardoc != null;

			deleteButton.setEnabled(nardocNotNull);
			cloneButton.setEnabled(nardocNotNull);
			revertButton.setEnabled(nardocNotNull && canRevertNardoc(newNardoc, nardocType));
		}

		@Override
		public void notifyCurrentNardocUpdated(NardocDatabase nardocDatabase, Nardoc oldNardoc, Nardoc newNardoc)
		{

			// On an update, the type comes from the database that reported it, not from the
			// manager.
			revertButton.setEnabled(newNardoc != null && canRevertNardoc(newNardoc, nardocDatabase.getDatabaseType()));
		}

		@Override
		public void notifyCurrentNardocChanging(Nardoc oldNardoc, NardocType oldNardocType, Nardoc newNardoc, NardocType newNardocType)
		{
			// The dialog's result is the index of the chosen option: 0 is the "no" entry and
			// leaves things unchanged, as does closing the dialog. Each of the indexes 1 to 3
			// calls the updater's add; indexes 2 and 3 can only occur when an inspection is open.
			if (oldNardoc != null && !isNardocStoredInAnyDatabase(oldNardoc))
			{
				int result = showWarning();

				if (result == JOptionPane.CLOSED_OPTION || result == 0)
					return;

				if (result == 1)
				{
					getNardocUpdater().add();
				}
				else if (result == 2)
				{
					getNardocUpdater().add();
			
				}
				else if (result == 3)
				{
					getNardocUpdater().add();
					
				}
			}
		}

	}
	
	
	
	private boolean isNardocStoredInAnyDatabase(Nardoc currentNardoc)
	{
		return true;
	}

	/*
	 * Present the JOPtion Confirm dialog to user to get their selection on which databases to delete from
	 */
	private int showWarning()
	{
		// The message and title come from bundle patterns with the type's text filled in; a null
		// current type falls back to NARRATIVE.
		ResourceBundle bundle = RenneLio.getInstance().getProperties().getBundle();
		NardocType t = TEMPLATE.getNardocManager().getCurrentNardocType();
		
		
		if ( null == t )
		{
			t = NardocType.NARRATIVE;
			
		}

		String typeText = t.getText();
		String msg = MessageFormat.format(bundle.getString("DeleteNardocWarning.message"), typeText);
		String title = MessageFormat.format(bundle.getString("DeleteNardocWarning.title"), typeText);

		Object options[];
		// Without an inspection only "no" and "library" are offered; with one, "inspection" and
		// "both" are added. The returned index follows these positions.
		if (null == getCurrentInspection())
		{
			options = new Object[] { bundle.getString("gen.no"), bundle.getString("DeleteNardocWarning.library") };
		}
		else
		{
			options = new Object[] { bundle.getString("gen.no"), bundle.getString("DeleteNardocWarning.library"), bundle.getString("DeleteNardocWarning.inspection"), bundle.getString("DeleteNardocWarning.both") };
		}

		// options[0], the "no" entry, is the default choice; closing the dialog returns
		// JOptionPane.CLOSED_OPTION.
		int result = JOptionPane.showOptionDialog(RenneLio.getInstance().getMainFrame(), msg, title, JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[0]);

		return result;
	}

	/**
	 * Reverts the current nardoc through revertNardoc. A non-null result is first pushed through
	 * the updater's updateAll and then made current under the same type; a null result leaves
	 * everything unchanged.
	 */
	private class RevertNardocListener implements ActionListener
	{

		@Override
		public void actionPerformed(ActionEvent arg0)
		{
			NardocType nardocType = TEMPLATE.getNardocManager().getCurrentNardocType();
			Nardoc old = TEMPLATE.getNardocManager().getCurrentNardoc();
			Nardoc newDoc = revertNardoc(old,nardocType);
			
			if (newDoc != null)
			{
				
				
				TEMPLATE.getNardocManager().getNardocUpdater().updateAll(newDoc);
				TEMPLATE.getNardocManager().setCurrentNardoc( newDoc,nardocType);
			}
		}

	}

	/**
	 * Reads the button's selected state at event time: selected calls the updater's add and
	 * cleared calls remove, both on the updater the template's manager holds at that moment.
	 */
	private class NardocCheckboxHandler implements ActionListener
	{
		private final AbstractButton button;

		public NardocCheckboxHandler(AbstractButton button)
		{
			this.button = button;
		}

		@Override
		public void actionPerformed(ActionEvent arg0)
		{
			NardocUpdater updater = TEMPLATE.getNardocManager().getNardocUpdater();
			if (button.isSelected())
			{
				updater.add();
			}
			else
			{
				updater.remove();
			}
		}

	}
}
