package com.rennelio.license;

/**
 * Thrown to indicate that a registration key is null or not valid for a license.
 */
public class InvalidKeyException extends Exception {

	public InvalidKeyException(String message) {
		super(message);
	}
}
