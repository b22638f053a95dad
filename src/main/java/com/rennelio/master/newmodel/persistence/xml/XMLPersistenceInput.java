/*
 * Holds an entire XML source in memory. Each constructor reads its stream or file to the end,
 * decodes it as a String and starts a ParsePosition at zero, and readers take both through the two
 * getters.
 */
package com.rennelio.master.newmodel.persistence.xml;

import com.rennelio.master.newmodel.persistence.PersistenceException;
import com.rennelio.master.newmodel.persistence.PersistenceInput;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParsePosition;

class XMLPersistenceInput implements PersistenceInput {

  private final String contents;
  /**
   * The same object is returned on every call, so anything that moves it moves it for all later
   * readers of this input.
   */
  private final ParsePosition parsePosition;

  XMLPersistenceInput(InputStream inputStream) throws PersistenceException {
    parsePosition = new ParsePosition(0);
    // Decoded with the platform default charset.
    contents = new String(getBytesFromStream(inputStream));
  }

  XMLPersistenceInput(File file) throws PersistenceException {
    try {
      parsePosition = new ParsePosition(0);
      contents = new String(getBytesFromStream(new FileInputStream(file)));
    } catch (FileNotFoundException e) {
      throw new PersistenceException(e);
    }
  }

  private byte[] getBytesFromStream(InputStream inputStream) throws PersistenceException {
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    inputStream = new BufferedInputStream(inputStream);
    byte[] buffer = new byte[1024];

    try {
      // read returns -1 at end of stream; a count of 0 just loops again.
      for (int bytesRead; (bytesRead = inputStream.read(buffer)) >= 0;) {
        outputStream.write(buffer, 0, bytesRead);
      }
      inputStream.close();
    } catch (IOException e) {
      throw new PersistenceException(e);
    }
    return outputStream.toByteArray();
  }

  public String getContentsAsString() {
    return contents;
  }

  public ParsePosition getParsePosition() {
    return parsePosition;
  }
}
