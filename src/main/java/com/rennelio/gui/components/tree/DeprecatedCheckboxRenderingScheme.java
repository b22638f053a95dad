/*
 * Scheme whose isEnabled is fixed to false, so isEnabledFor is false for every item, even a
 * Nardoc. isChecked also always returns false, so a tree using this scheme shows no check boxes.
 */
package com.rennelio.gui.components.tree;

import com.rennelio.manager.NardocDatabaseManager;
import com.rennelio.master.newmodel.Categorizable;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.NardocType;

/**
 * checkbox rendering scheme for nardoc trees.
 */
@Deprecated
public class DeprecatedCheckboxRenderingScheme implements CheckBoxRenderingScheme {
	
	public boolean isChecked(Categorizable categorizable) {
		boolean checked = false;
		
		return checked;
	}
	
	/**
	 * Reads the type of the current database from NardocDatabaseManager.
	 */
	private NardocType getDatabaseType() {
		return NardocDatabaseManager.getInstance().getCurrentDatabase().getDatabaseType();
	}


	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	public boolean isEnabledFor(Categorizable categorizable) {
		return isEnabled() && (categorizable instanceof Nardoc);
	}

		
}
