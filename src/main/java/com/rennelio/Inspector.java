package com.rennelio;

import java.awt.Image;
import java.io.Serializable;

/**
 * The interface Inspector.
 */
public interface Inspector extends Serializable {

	/**
	 * fully formed name
	 * 
	 * @return the name
	 */
	public String getName();

	/**
	 * email address
	 * 
	 * @return the email
	 */
	public String getEmail();

	public String getPhone();

	public Image getSignature();

}
