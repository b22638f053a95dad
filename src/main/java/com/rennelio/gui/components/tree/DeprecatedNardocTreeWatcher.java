/*
 * Tree watcher that turns check-box clicks into changes to the current inspection and ignores
 * selection changes. Checking a box adds a clone of the Nardoc under the database's type and makes
 * that clone the current Nardoc. Unchecking removes related Nardocs one at a time. Both paths set
 * the selected state of the main frame component found by the name SAVE_TO_INSPECTION.
 */
package com.rennelio.gui.components.tree;

import com.rennelio.RenneLio;
import com.rennelio.gui.SwingUtils;
import com.rennelio.manager.InspectionManager;
import com.rennelio.manager.NardocManager;
import com.rennelio.master.newmodel.Categorizable;
import com.rennelio.master.newmodel.Inspection;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.NardocDatabase;
import com.rennelio.master.newmodel.NardocType;

import javax.swing.AbstractButton;

@Deprecated
public class DeprecatedNardocTreeWatcher implements JNardocTree.Watcher {
	
	private final NardocDatabase database;
	
	public DeprecatedNardocTreeWatcher(NardocDatabase database) {
		this.database = database;
		
	}

	@Override
	public void notifyItemSelected(Categorizable oldSelection, Categorizable newSelection) {
	}

	@Override
	public void notifyItemChecked(Categorizable item, boolean checked) {
		Inspection inspection = getCurrentInspection();		
		
		if (inspection != null) {
			// The cast assumes every checked item is a Nardoc.
			Nardoc nardoc = (Nardoc) item;
			NardocType databaseType = database.getDatabaseType();
			processClickOnCheckBox(nardoc, databaseType, checked);
		}
	}
	
	private void processClickOnCheckBox(Nardoc nardoc, NardocType databaseType, final boolean checked) {
		// Reads the current inspection again, so a null result here simply ends the call.
		Inspection inspection = getCurrentInspection();
		
		if (inspection == null) {
			return;
		}

		AbstractButton storeInInspection = (AbstractButton) SwingUtils.getComponent("SAVE_TO_INSPECTION", RenneLio.getInstance().getMainFrame());
		
		if (checked) {
			// The clone, not the tree's own object, is what gets stored in the inspection and made
			// the current Nardoc.
			Nardoc inspectionNardoc = nardoc.clone();			
			inspection.addNardoc(databaseType, inspectionNardoc);
			NardocManager.getInstance().setCurrentNardoc(inspectionNardoc, databaseType);
			storeInInspection.setSelected(true);
		} else {
			int count = 0;
			
			// Stops after at most ten removals even if related entries remain. For example, with
			// twelve related Nardocs, ten are removed and two stay in the inspection.
			while (inspection.containsRelatedNardoc(databaseType, nardoc) && (count++ < 10)) {
				Nardoc relatedNardoc = inspection.getRelatedNardoc(databaseType, nardoc);
				inspection.removeNardoc(databaseType, relatedNardoc);
				storeInInspection.setSelected(false);
			}
		}
	}
	
	private Inspection getCurrentInspection() {
		return InspectionManager.getInstance().getCurrentInspection();
	}

	
	
}
