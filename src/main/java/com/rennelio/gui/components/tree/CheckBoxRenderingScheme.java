/*
 * Decides whether check boxes are used at all and which Categorizable items get one; the NULL
 * scheme answers false to every question for every item.
 */
package com.rennelio.gui.components.tree;

import com.rennelio.master.newmodel.Categorizable;

public interface CheckBoxRenderingScheme {
	
	/**
	 * A rendering scheme that is never enabled.
	 */
	CheckBoxRenderingScheme NULL = new CheckBoxRenderingScheme() {

		@Override
		public boolean isChecked(Categorizable categorizable) {
			return false;
		}

		@Override
		public boolean isEnabled() {
			return false;
		}

		@Override
		public boolean isEnabledFor(Categorizable categorizable) {
			return false;
		}

			
	};
		
	boolean isChecked(Categorizable categorizable);	
	boolean isEnabled();
	boolean isEnabledFor(Categorizable categorizable);

}
