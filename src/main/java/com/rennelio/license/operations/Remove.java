package com.rennelio.license.operations;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An operation that removes a character from the source.
 */
public class Remove extends AbstractOperation {

	private byte index;

	public Remove() {
	}

	/**
	 * An operation that removes a character from the source.
	 * 
	 * @param index
	 *            The index of the character to be removed, e.g. new Remove(1).perform("abc")
	 *            == "ac".
	 */
	public Remove(int index) {
		ensureInRange(index, 0, 255);
		this.index = (byte) index;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.rennelio.license.operations.Operation#perform(java.lang.String)
	 */
	public String perform(String text) {
		if (text == null) {
			throw new IllegalArgumentException("Source shouldn't be null");
		}
		return text.substring(0, index)
				+ (index < text.length() - 1 ? text.substring(index + 1, text.length()) : "");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Remove)) {
			return false;
		} else {
			Remove other = (Remove) obj;
			return other.index == this.index;
		}
	}

	public String toString() {
		return "Remove(" + index + ")";
	}

	public void writeTo(DataOutputStream ioStream) throws IOException {
		ioStream.writeByte(index);
	}

	public void readFrom(DataInputStream ioStream) throws IOException {
		index = ioStream.readByte();
	}

}
