package com.rennelio.master.newmodel;

import java.awt.Image;
import java.net.URL;

/**
 * Adapter for the {@link InspectionWatcher} interface.
 */
public class InspectionWatcherAdapter implements InspectionWatcher {

	/**
	 * {@inheritDoc}
	 */
	public void notifyNardocAdded(NardocDatabase database, Nardoc nardoc) {
		//do nothing
	}

	/**
	 * {@inheritDoc}
	 */
	public void notifyNardocRemoved(NardocDatabase database, Nardoc nardoc) {
		//do nothing
	}

	/**
	 * {@inheritDoc}
	 */
	public void notifyNardocUpdated(NardocDatabase database, Nardoc oldNardoc,
			Nardoc newNardoc) {
		//do nothing
	}

	/**
	 * {@inheritDoc}
	 */
	public void notifyNardocUpdated(NardocDatabase database, Nardoc oldNardoc,
			Nardoc newNardoc, Object owner) {
		//do nothing
	}

	/**
	 * {@inheritDoc}
	 */
	public void notifyCategoryAdded(NardocDatabase inspection, Category newCateg) {
		//do nothing
	}

	/**
	 * {@inheritDoc}
	 */
	public void notifyCategoryRemoved(NardocDatabase inspection, Category oldCateg) {
		//do nothing
	}

	/**
	 * {@inheritDoc}
	 */
	public void notifyCategoryRenamed(NardocDatabase inspection, Category oldCateg,
			Category newCateg) {
		//do nothing
	}

	/**
	 * {@inheritDoc}
	 */
	public void notifyHeadingAdded(NardocDatabase inspection, Heading heading) {
		//do nothing
	}

	/**
	 * {@inheritDoc}
	 */
	public void notifyHeadingRemoved(NardocDatabase inspection, Heading heading) {
		//do nothing
	}

	/**
	 * {@inheritDoc}
	 */
	public void notifyHeadingRenamed(NardocDatabase inspection, Heading oldHeading,
			Heading newHeading) {
		//do nothing
	}

	/**
	 * {@inheritDoc}
	 */
	public void notifyAttachmentAdded(NardocDatabase database, Category category,
			CategoryAttachment newAtt) {
		//do nothing
	}

	/**
	 * {@inheritDoc}
	 */
	public void notifyAttachmentRemoved(NardocDatabase database, Category category,
			CategoryAttachment oldAtt) {
		//do nothing
	}

	public void notifyMacroValueAdded(Macro macro, MacroValue value) {
		//do nothing
	}

	public void notifyMacroValueRemoved(Macro macro, MacroValue value) {
		//do nothing
	}

	public void notifyMacroValueUpdated(Macro macro, MacroValue oldValue,
			MacroValue newValue) {
		notifyMacroValueRemoved(macro, oldValue);
		notifyMacroValueAdded(macro, newValue);
	}

	/**
	 * {@inheritDoc}
	 */
	public void notifyImageAdded(URL url, Image image) {
		//do nothing
	}

	/**
	 * {@inheritDoc}
	 */
	public void notifyImageRemoved(URL url, Image image) {
		//do nothing
	}

	/**
	 * {@inheritDoc}
	 */
	public void notifyImageUpdated(URL url, Image oldImage, Image newImage) {
		notifyImageRemoved(url, oldImage);
		notifyImageAdded(url, newImage);
	}

	/**
	 * {@inheritDoc}
	 */
	public void notifyMarkedImageAdded(MarkedImage markedImage) {
		//do nothing
	}

	/**
	 * {@inheritDoc}
	 */
	public void notifyMarkedImageRemoved(MarkedImage markedImage) {
		//do nothing
	}

	/**
	 * {@inheritDoc}
	 */
	public void notifyMarkedImageUpdated(MarkedImage oldImage,
			MarkedImage newImage) {
		//do nothing
	}

}
