/*
 * Supplies the ApplicationProperties through a single abstract getter.
 */
package com.rennelio;

public interface PropertiesFactory {
	public abstract ApplicationProperties getProperties();
}
