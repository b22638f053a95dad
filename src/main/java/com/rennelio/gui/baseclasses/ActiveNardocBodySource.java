package com.rennelio.gui.baseclasses;

import com.rennelio.master.newmodel.NardocBody;

/**
 * Indicates that an object can be asked about it's active Nardoc Body
 */
public interface ActiveNardocBodySource {
	
	/**
	 * Gets the active <tt>NardocBody</tt>
	 * @return the active <tt>NardocBody</tt>
	 */
	NardocBody getActiveNardocBody();

}
