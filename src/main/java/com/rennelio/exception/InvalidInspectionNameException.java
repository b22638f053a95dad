package com.rennelio.exception;

/**
 * Exception thrown by the insertion operations when the given inspection's
 * name is invalid.
 */
public class InvalidInspectionNameException extends Exception {
	
	private static final long serialVersionUID = 20L;
	
	/**
	 * Class constructor
	 * @param strDesc The description of the exception
	 */
	public InvalidInspectionNameException(String strDesc){
		super(strDesc);
	}

}
