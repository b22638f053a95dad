/*
 * Stores an int array in a file named by this resource's id, using Java object serialization, and
 * reads it back. Writes always go to the current inspection's directory. Reads use that directory
 * only for ids starting with "pkg" and otherwise use the external resources path.
 */
package com.rennelio.refactor.data.common;

import com.rennelio.ApplicationProperties;
import com.rennelio.refactor.data.inspection.MetaInspection;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ExternalResource {
	private String ID = null;

	public ExternalResource(String id) {
		ID = id;
	}

	public void writeObject(int[] data) {
	    FileOutputStream fos = null;
	    ObjectOutputStream out = null;
	    String path = MetaInspection.getFullPath(MetaInspection.getCurrentInspection()) + File.separator + ID;
	    System.out.println("SHOULD WRITE EXTERNAL -->"+path);
	    try {
	      fos = new FileOutputStream(path);
	      out = new ObjectOutputStream(fos);
	      out.writeObject(data);
	      out.close();
	    } catch (IOException e) {
	      System.err.println("3error: could not write external resource file:"+ID);
	      e.printStackTrace();
	    }
	}


	public int[] readObject() {
		int[] data = null;
	    FileInputStream fis = null;
	    ObjectInputStream in = null;
	    String path = null;
	    // Only "pkg" ids resolve to the same directory writeObject uses; any other id is read from
	    // the external resources directory.
	    if (ID.startsWith("pkg")) {
	      path= MetaInspection.getFullPath(MetaInspection.getCurrentInspection()) + File.separator + ID;
	    } else {
	    	path = ApplicationProperties.getExternalResourcesPath() + File.separator + ID;
	    }
	    try {
	      fis = new FileInputStream(path);
	      in = new ObjectInputStream(fis);
	      data = (int[]) in.readObject();
	      in.close();
	    } catch (Exception e) {}
	    return data;
	}

}
