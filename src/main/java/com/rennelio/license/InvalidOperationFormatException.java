/*
 * Checked exception that carries a message, a cause or both; the no-argument form supplies a fixed
 * default message.
 */
package com.rennelio.license;

/**
 * Thrown to indicate that an operation's format is invalid.
 */
public class InvalidOperationFormatException extends Exception {

	public InvalidOperationFormatException(String message) {
		super(message);
	}

	public InvalidOperationFormatException(String message, Throwable cause) {
		super(message, cause);
	}

	public InvalidOperationFormatException(Throwable cause) {
		super(cause);
	}

	public InvalidOperationFormatException() {
		super("The format of the operation is invalid.");
	}
}
