package com.rennelio.master.newmodel;

import java.awt.Image;
import java.net.URL;

/**
 * Watcher for categories and nardoc changes and for macros.
 */
public interface InspectionWatcher extends NardocDatabaseWatcher {

	/**
	 * Informs listeners a value has been added to a macro.
	 * @param macro The target macro.
	 * @param value The new value.
	 */
	void notifyMacroValueAdded(Macro macro, MacroValue value);

	/**
	 * Informs listeners a value has been removed from a macro.
	 * @param macro The target macro.
	 * @param value The removed value.
	 */
	void notifyMacroValueRemoved(Macro macro, MacroValue value);

	/**
	 * Informs listeners a value of a macro has changed.
	 * @param macro The target macro.
	 * @param oldValue The old macro value.
	 * @param newValue The new macro value.
	 */
	void notifyMacroValueUpdated(Macro macro, MacroValue oldValue,
			MacroValue newValue);

	/**
	 * Called when an image is added.
	 * @param url The URL for the image file item.
	 * @param image The newly added image.
	 */
	void notifyImageAdded(URL url, Image image);

	/**
	 * Called when an image is removed.
	 * @param url The URL for the image file item.
	 * @param image The removed image.
	 */
	void notifyImageRemoved(URL url, Image image);

	/**
	 * Called when an image is updated.
	 * @param url The URL for the image file item.
	 * @param oldImage The previous image.
	 * @param newImage The new image.
	 */
	void notifyImageUpdated(URL url, Image oldImage, Image newImage);

	/**
	 * Called when a marked image is added.
	 * @param markedImage The new marked image.
	 */
	void notifyMarkedImageAdded(MarkedImage markedImage);

	/**
	 * Called when a marked image is removed.
	 * @param markedImage The removed marked image.
	 */
	void notifyMarkedImageRemoved(MarkedImage markedImage);

	/**
	 * Called when a marked image is updated.
	 * @param oldImage The previous marked image.
	 * @param newImage The new marked image.
	 */
	void notifyMarkedImageUpdated(MarkedImage oldImage, MarkedImage newImage);
}
