package com.rennelio.manager;

import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.NardocDatabase;
import com.rennelio.master.newmodel.NardocType;

/** 
 * <p>
 * An (empty) implementation of {@link NardocManagerListener}. For any use of the
 * NardocManagerListener interface, the {@link NardocManagerListenerAdapter} may be used to save effort.
 * </p>
 *
 */
public abstract class NardocManagerListenerAdapter implements NardocManagerListener {

	@Override
	public void notifyCurrentNardocChanged(Nardoc prevNardoc,
			NardocType prevNardocType) {
	}

	@Override
	public void notifyDefaultNardocTypeChanged(NardocType nardocType) {
	}

	@Override
	public void notifyCurrentNardocChanging(Nardoc prevNardoc,
			NardocType prevNardocType, Nardoc changedNardoc,
			NardocType changedNardocType) {
	}

	@Override
	public void notifyCurrentNardocUpdated(NardocDatabase nd, Nardoc before, Nardoc after) {
	}

}
