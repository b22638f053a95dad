package com.rennelio.utilities;

/**
 * Factory design pattern facilities without constructor parameters.
 * 
 */
public interface Factory <C>{

	public C createInstance();
}
