/*
 * Callback contract for objects watching the current Nardoc. It has a notice sent before a switch,
 * carrying both the previous and the new Nardoc and type, and a notice carrying only the previous
 * ones. It also covers a change of the default type and an in-place update reported with before
 * and after states.
 */
package com.rennelio.manager;

import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.NardocDatabase;
import com.rennelio.master.newmodel.NardocType;

public interface NardocManagerListener {

	public void notifyCurrentNardocChanged(Nardoc prevNardoc,
			NardocType prevNardocType);
	
	public void notifyDefaultNardocTypeChanged(NardocType nardocType);
	
	/** This is called before the Nardoc changed occurs.*/
	public void notifyCurrentNardocChanging(Nardoc prevNardoc,
			NardocType prevNardocType, Nardoc changedNardoc,
			NardocType changedNardocType);
	
	public void notifyCurrentNardocUpdated(NardocDatabase nd, Nardoc before,	Nardoc after);
}
