package com.rennelio.utilities;

public final class Exceptions {

	private Exceptions() {
	}

	/**
	 * Rethrows as InternalError the passed exception. Useful when unchecking
	 * exceptions.
	 * 
	 * @param e
	 *            the exception to rethrow as InternalError
	 * @throws InternalError
	 */
	public static void rethrowAsInternalError(Throwable e)
			throws InternalError {
		InternalError ie = new InternalError();
		ie.initCause(e);
		throw ie;
	}

	/**
	 * Checks that the passed argument is not null. If it is, then throws an
	 * <code>IllegalArgumentException</code>
	 * 
	 * @param o
	 *            the object to test for nullity
	 * @param propertyName
	 *            the name used in the exception message
	 */
	public static void ensureNotNull(Object o, String propertyName) {
		if (o == null)
			throw new IllegalArgumentException(propertyName + " shouln't be null");
	}
}
