package com.rennelio.license.operations;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An operation that adds a character into a specific index.
 */
public class Add extends AbstractOperation {

	private char newCharacter;
	private byte index;

	public Add() {
	}

	/**
	 * An operation that adds a character into a specific index.
	 * 
	 * @param index
	 *            The index of the new character to add, e.g. new Add(2,'c').perform("ab") ==
	 *            "abc".
	 * @param newCharacter
	 *            The character that will be inserted in the given index.
	 */
	public Add(int index, char newCharacter) {
		ensureInRange(index, 0, 255);
		this.index = (byte) index;
		this.newCharacter = newCharacter;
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
		return text.substring(0, index) + newCharacter + text.substring(index, text.length());
	}

	public String toString() {
		return "Add(" + index + "," + newCharacter + ")";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Add)) {
			return false;
		} else {
			Add other = (Add) obj;
			return other.index == this.index && this.newCharacter == other.newCharacter;
		}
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
