/*
 * Decides which tree nodes get checkboxes and whether they are checked, based on the current
 * inspection of the given MetaInspection. An item is checked when it is a Nardoc and the current
 * inspection holds it as related under the nardoc type of the template's current database.
 * Checkboxes are enabled only while an inspection is current, and only for Nardoc items. Every
 * call looks up the inspection again, so results follow the inspection manager without any
 * notification.
 */
package com.rennelio.refactor.gui.inspection.narratives;

import com.rennelio.gui.components.tree.CheckBoxRenderingScheme;
import com.rennelio.master.newmodel.Categorizable;
import com.rennelio.master.newmodel.Inspection;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.NardocType;
import com.rennelio.refactor.data.inspection.MetaInspection;

/**
 * Checkboxes only for tree nodes that are nardocs (leaf nodes).
 */
@Deprecated
public class NarrativeCheckboxRenderingScheme implements CheckBoxRenderingScheme {
	
	private MetaInspection META_INSPECTION = null;
	
	public NarrativeCheckboxRenderingScheme(MetaInspection inspection) {
		META_INSPECTION = inspection;
	}

	public boolean isChecked(Categorizable item) {
		// Stays false for items that are not Nardoc and whenever no inspection is current.
		boolean isChecked = false;
		
		System.out.println("in isChecked currentInspection="+getCurrentInspection());
		
		if (item instanceof Nardoc) {
			Nardoc nardoc = (Nardoc) item;
			Inspection currentInspection = getCurrentInspection();
			if (currentInspection != null) {
				System.out.println("isChecked dbtype="+getDatabaseType()+" nardoc="+nardoc);
			    isChecked = currentInspection.containsRelatedNardoc(getDatabaseType(), nardoc);
			}
		}
		
		return isChecked;
	}
	
	private NardocType getDatabaseType() {
		// Resolved on every call through the template's database manager, so the same nardoc can
		// count as checked under one database type and not under another.
		return META_INSPECTION.getTemplate().getNardocDatabaseManager().getCurrentDatabase().getDatabaseType();
	}

	public boolean isEnabled() {
		return getCurrentInspection() != null;
	}

	public boolean isEnabledFor(Categorizable item) {
		// isEnabled is tested first, so with no current inspection even a Nardoc gets no checkbox.
		return isEnabled() && item instanceof Nardoc;
	}
	
	private Inspection getCurrentInspection() {
		return META_INSPECTION.getInspectionManager().getCurrentInspection();
	}
}
