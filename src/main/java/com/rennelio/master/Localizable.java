package com.rennelio.master;

/**
 * <p>
 * This interface marks java classes in model that can have localized Strings.
 * It acts as marker for localizable classes. The real string/text will be
 * loaded while running the UI using java resource bundle.
 * </p>
 */
public interface Localizable {

	public abstract String getKey();
}
