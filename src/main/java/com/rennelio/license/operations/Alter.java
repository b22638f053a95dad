package com.rennelio.license.operations;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Alter extends AbstractOperation {

	private char newCharacter;
	private byte index;

	public Alter() {
	}

	/**
	 * @param index
	 *            This index refers to the position of the character (from left to right, starting
	 *            at index = 0) that will be replaced by the new character, i.e. new Alter(0,
	 *            'a').perform("hello") == "aello".
	 * @param newCharacter
	 *            The substitute character.
	 */
	public Alter(int index, char newCharacter) {
		ensureInRange(index, 0, 255);
		this.index = (byte) index;
		this.newCharacter = newCharacter;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Alter)) {
			return false;
		} else {
			Alter other = (Alter) obj;
			return other.index == this.index && this.newCharacter == other.newCharacter;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.rennelio.license.operations.Operation#perform(java.lang.String)
	 */
	public String perform(String source) {
		if (source == null) {
			throw new IllegalArgumentException("Source shouldn't be null");
		} else if (index >= source.length()) {
			throw new IllegalArgumentException(
					"source length should be greater than index to alter");
		}
		return source.substring(0, index) + newCharacter
				+ source.substring(index + 1, source.length());
	}

	public String toString() {
		return "Alter(" + index + "," + newCharacter + ")";
	}

	public void readFrom(DataInputStream ioStream) throws IOException {
		index = ioStream.readByte();
		newCharacter = ioStream.readChar();
	}

	public void writeTo(DataOutputStream ioStream) throws IOException {
		ioStream.writeByte(index);
		ioStream.writeChar(newCharacter);
	}
}
