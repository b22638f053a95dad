/*
 * Converts an operation to and from a Base64 text form. The public readFrom and writeTo wrap the
 * text in in-memory data streams and pass those to the stream overloads that concrete operations
 * supply. Those overloads do the field-level reading and writing. ensureInRange gives subclasses a
 * shared inclusive bounds check.
 */
package com.rennelio.license.operations;

import com.rennelio.license.InvalidOperationFormatException;
import com.rennelio.utilities.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Provides a basic behavior for all concrete operations.
 */
public abstract class AbstractOperation implements Operation {

	/**
	 * Both bounds are inclusive, and the maximum is checked first. For example, ensureInRange(256,
	 * 0, 255) fails with "index shouldn't be longer than 255".
	 */
	protected static void ensureInRange(int index, int minimum, int maximum) {
		if (index > maximum) {
			throw new IllegalArgumentException("index shouldn't be longer than " + maximum);
		} else if (index < minimum) {
			throw new IllegalArgumentException("index should be greater or equal than " + minimum);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.rennelio.license.operations.Operation#readFrom(java.lang .String)
	 */
	public final void readFrom(String operationDefinition) throws InvalidOperationFormatException {
		try {
			// The whole text is Base64-decoded before any field is read.
			DataInputStream ioStream = new DataInputStream(new ByteArrayInputStream(Base64.decode(operationDefinition)));
			readFrom(ioStream);
			ioStream.close();
		} catch (IOException ioException) {
			// Any IOException, including one from data that ends too early, is reported as a
			// format error.
			throw new InvalidOperationFormatException();
		}
	}

	public final void writeTo(StringBuffer toBuffer) {
		try {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			DataOutputStream ioStream = new DataOutputStream(stream);
			writeTo(ioStream);
			ioStream.close();
			// Writing only to memory, so an IOException is not expected here and is turned into
			// InternalError.
			toBuffer.append(new String(Base64.encodeBytes(stream.toByteArray())));
		} catch (IOException ioException) {
			throw new InternalError();
		}
	}
}
