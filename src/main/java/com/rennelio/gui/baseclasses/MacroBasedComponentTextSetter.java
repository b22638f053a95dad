/*
 * Keeps a Swing component's tooltip, and for buttons its text, in step with the current nardoc,
 * library and inspection by filling macros into resource strings. The static manageTextOf builds a
 * watcher and registers it with the NardocManager and NardocDatabaseManager singletons, so a
 * change of current nardoc or current database calls updateComponent. For toggle buttons a
 * ChangeListener also refreshes on every state change, so ${CHECK_STATUS} follows the selection.
 * Registering does not set any text by itself; nothing changes until the first notification or,
 * for toggle buttons, the first state change.
 */
package com.rennelio.gui.baseclasses;

import com.rennelio.RenneLio;
import com.rennelio.manager.InspectionManager;
import com.rennelio.manager.NardocDatabaseManager;
import com.rennelio.manager.NardocDatabaseManagerListener;
import com.rennelio.manager.NardocManager;
import com.rennelio.manager.NardocManagerListenerAdapter;
import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.Inspection;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.NardocDatabase;
import com.rennelio.master.newmodel.NardocType;
import com.rennelio.master.newmodel.SimpleNardocDatabase;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This utility class manages a context-sensitive text on a field. By implementing NardocManagerListener and the
 * NardocDatabaseManagerListener interface, we detect the "park" state - e. g. no Nardoc is selected. In this state,
 * we set the text on the component into something different. This enables us to manage the text based on the macros
 * that appear on the component.
 * 
 */
public class MacroBasedComponentTextSetter extends NardocManagerListenerAdapter implements NardocDatabaseManagerListener
{
	private final JComponent component;
	/**
	 * When false, only the tooltip is refreshed and the button text keeps whatever the caller set.
	 */
	private boolean updateText;
	private final String propertyPrefix; 
	
	private MacroBasedComponentTextSetter(JComponent jComponent, boolean updateText)
	{
		this.component = jComponent;
		this.updateText = updateText;
		// The component name is read once here, so renaming the component later does not change
		// which resource keys are used; a null name gives keys such as "null.tooltip".
		this.propertyPrefix = jComponent.getName();
	}
	
	public void notifyCurrentNardocChanged(Nardoc nardoc, NardocType nardocType)
	{
		updateComponent();
	}
	/**
	 * The database add, rename and remove events and the category change are ignored; only a
	 * change of current database or current nardoc triggers a refresh.
	 */
	public void notifyDatabaseAdded(SimpleNardocDatabase nardocDatabase, String databaseFilename)
	{
	}

	public void notifyDatabaseRenamed(String oldDatabaseName, SimpleNardocDatabase database, String newDatabaseName)
	{
	}

	public void notifyDatabaseRemoved(SimpleNardocDatabase nardocDatabase, String databaseName)
	{
	}

	public void notifyCurrentCategoryChanged(Category newCategory)
	{
	}

	public void notifyCurrentDatabaseChanged(SimpleNardocDatabase oldCurrentDatabase, SimpleNardocDatabase newCurrentDatabase, String newCurrentDatabaseName)
	{
		updateComponent();
	}

	/**
	 * Listeners are added to both managers with no removal path here, so a managed component stays
	 * registered for the managers' lifetime.
	 */
	public static void manageTextOf(JComponent jComponent, boolean updateText)
	{
		MacroBasedComponentTextSetter watcher = new MacroBasedComponentTextSetter(jComponent, updateText); 
		NardocManager.getInstance().addListener(watcher);
		NardocDatabaseManager.getInstance().addListener(watcher);
		if (jComponent instanceof JToggleButton)
		{
			JToggleButton toggleButton = (JToggleButton) jComponent;
			TextUpdater updator = new TextUpdater(watcher);
			toggleButton.addChangeListener(updator);
		}
	}
	
	public static void manageTextOf(JComponent jComponent)
	{
		manageTextOf(jComponent, true);
	}
	
	private void updateComponent()
	{
		// Keys are built from the component name, e.g. a button named "saveButton" reads
		// "saveButton.tooltip" and "saveButton.text".
		String toolTipPropertyName = propertyPrefix + ".tooltip";
		String textPropertyName = propertyPrefix + ".text";
		component.setToolTipText(substituteMacros(RenneLio.S(toolTipPropertyName), true)); // true = tooltips always plaintext
		if (component instanceof AbstractButton)
		{
			// Text is set only on AbstractButton subclasses; other components get just the
			// tooltip.
			String componentText = substituteMacros(RenneLio.S(textPropertyName), false);
			if (updateText)
				((AbstractButton) component).setText(componentText);
		}
	}

	private String substituteMacros(String text, boolean plaintext)
	{
		Inspection currentInspection = InspectionManager.getInstance().getCurrentInspection();
		NardocDatabase database = NardocDatabaseManager.getInstance().getCurrentDatabase();
		// Without a current inspection or database, generic wording stands in, so "${DATABASE}"
		// reads "the library".
		String currentInspectionName = currentInspection == null ? "the inspection" : InspectionManager.getInstance().getCurrentInspectionName();
		String databaseName = database == null ? "the library" : NardocDatabaseManager.getInstance().getCurrentDatabaseName();
		String databaseNardocType = database == null ? "" : database.getDatabaseType().getText();
		// With no current nardoc the library's nardoc type is used instead, which is empty when no
		// library is open either.
		String nardocType = NardocManager.getInstance().getCurrentNardoc() == null ? databaseNardocType : NardocManager.getInstance().getCurrentNardocType().getText();
		
		// Macros include their braces, so "${DATABASE}" never matches inside
		// "${DATABASE_NARDOCTYPE}"; e.g. "${DATABASE} of ${NARDOCTYPE}" with library "Main" and
		// type text "X" becomes "Main of X".
		text = text.replace("${DATABASE}", databaseName);
		text = text.replace("${INSPECTION}", currentInspectionName);
		text = text.replace("${DATABASE_NARDOCTYPE}", databaseNardocType);
		text = text.replace("${NARDOCTYPE}", nardocType);

		if (component instanceof JToggleButton)
		{
			JToggleButton checkbox = (JToggleButton) component;
			String checkStatus;
			// Tooltips get bare words, button text gets the status wrapped in bold HTML tags.
			if (plaintext)
				checkStatus = checkbox.isSelected() ? "is" : "is NOT";
			else
				checkStatus = checkbox.isSelected() ? "<b>is</b>" : "<b>is NOT</b>";
			
			text = text.replace("${CHECK_STATUS}", checkStatus);
		}
		
		return text;
	}

	/**
	 * Bridges toggle button state changes to the watcher so the check-status macro is refilled on
	 * selection.
	 */
	private static class TextUpdater implements ChangeListener
	{
		private final MacroBasedComponentTextSetter watcher;
		public TextUpdater(MacroBasedComponentTextSetter watcher)
		{
			this.watcher = watcher;
		}
		public void stateChanged(ChangeEvent e)
		{
			watcher.updateComponent();
		}
	}
}
