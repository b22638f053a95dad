/*
 * Wraps the OutputStream that XML persisters write to, either given by the caller or opened on a
 * file, with a missing or unwritable file reported as PersistenceException.
 */
package com.rennelio.master.newmodel.persistence.xml;

import com.rennelio.master.newmodel.persistence.PersistenceException;
import com.rennelio.master.newmodel.persistence.PersistenceOutput;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class XMLPersistenceOutput implements PersistenceOutput {

  private final OutputStream outputStream;

  XMLPersistenceOutput(OutputStream outputStream) throws PersistenceException {
    this.outputStream = outputStream;
  }

  XMLPersistenceOutput(File file) throws PersistenceException {
    try {
      this.outputStream = new FileOutputStream(file);
    } catch (FileNotFoundException e) {
      throw new PersistenceException(e);
    }
  }

  public OutputStream getOutputStream() {
    return outputStream;
  }

  public void flush() {
    try {
      outputStream.flush();
    } catch (IOException e) {
      // Flush failures are printed to standard error only; flush itself throws nothing to the
      // caller.
      e.printStackTrace();
    }
  }
}
