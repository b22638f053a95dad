/*
 * Keeps the application's list of report headings in one shared instance, backed by a headings
 * nobject file in the data path. On first use that file is seeded from a bundled resource.
 * getHeadings loads and caches the instance, and unmutamorph fills the list and a name index while
 * the file is read. save rebuilds both from ApplicationManager's heading list before writing the
 * file back.
 */
package com.rennelio.refactor.data.common;

import com.ctreesoft.nobject.Data;
import com.ctreesoft.nobject.Mutamorphable;
import com.ctreesoft.nobject.Nobject;
import com.ctreesoft.nobject.NobjectRuntime;
import com.rennelio.ApplicationManager;
import com.rennelio.ApplicationProperties;
import com.rennelio.master.newmodel.Heading;
import com.rennelio.master.newmodel.ValueList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Headings implements Mutamorphable {
    private static final String FILENAME = "headings";
	private static Headings HEADINGS = null;
	private List<Heading> HEADINGS_LIST = null;
	/**
	 * Name index used by getHeadingByName. Entries are only added or replaced by name and are
	 * never removed.
	 */
	private HashMap<String, Heading> HEADINGS_BY_NAME = null;

	public Headings() {
		HEADINGS_LIST = new ArrayList<Heading>();
		HEADINGS_BY_NAME = new HashMap<String, Heading>();
	}

	/**
	 * When the data file is absent, the bundled headings.nb is copied into place in 1 KB chunks
	 * before loading. Any failure, including a missing resource, is printed and leaves a new empty
	 * Headings, so the result is never null.
	 */
	public static Headings getHeadings() {
		if (HEADINGS != null) {
			return HEADINGS;
		}
	    String path = ApplicationProperties.getDataPath() + File.separator + FILENAME + ".nb";
		try {
			File file = new File(path);
			if (!file.exists()) {
		        InputStream in = Headings.class.getResourceAsStream("/com/rennelio/resource/" + FILENAME + ".nb");
		        OutputStream out = new FileOutputStream(file);
		        byte[] buf = new byte[1024];
		        int len;
		        while ((len = in.read(buf)) > 0) {
		            out.write(buf, 0, len);
		        }
		        out.close();
		        in.close();
			}	
			if (file.exists()) {
				HEADINGS = (Headings) (NobjectRuntime.getNobjectRuntime().createNativeObjectFromNobject(path));;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (HEADINGS == null) {
				HEADINGS = new Headings();
			}
		}
		return HEADINGS;
	}
	
	public List<Heading> getHeadingsList() {
		return HEADINGS_LIST;
	}

	/**
	 * The given list is stored and then replaced straight away, because save rebuilds
	 * HEADINGS_LIST from ApplicationManager.getHeadingList.
	 */
	public void updateHeadingsList(List<Heading> inspectorList) {
		HEADINGS_LIST = inspectorList;
		save();
	}

	public Heading getHeadingByName(String name) {
		return HEADINGS_BY_NAME.get(name);
	}

	public void save() {
	    ValueList<Heading> acList = ApplicationManager.getHeadingList();
	    HEADINGS_LIST = new ArrayList<Heading>();
	    for (Heading item : acList) {
	    	HEADINGS_LIST.add(item);
	    	HEADINGS_BY_NAME.put(item.getName(), item);
	    }
	    
	    String path = ApplicationProperties.getDataPath() + File.separator + FILENAME;
	    try {
			NobjectRuntime.getNobjectRuntime().createNobjectAndWriteToFile(this, path);
		} catch (IOException e) {
	      System.err.println("error: could not create nobject file");
			e.printStackTrace();
		}
	}

	public String map(String language) {
		return null;
	}
	public void mutamorph(Nobject nobject) {
		for (Heading item : HEADINGS_LIST) {
			nobject.addList("HEADINGS_LIST", item);
		}
	}
	public void unmutamorph(Nobject nobject) {
	    try {
	    	ArrayList<Data> items = nobject.getListByName("HEADINGS_LIST");
	    	if (items != null) {
	    		for (Data data : items) {
	    			Heading item = (Heading)data.resolveReference();
	    			HEADINGS_LIST.add(item);
	    	    	HEADINGS_BY_NAME.put(item.getName(), item);
	    		}
	    	}
	    	// Ten placeholder headings, OTHER0 to OTHER9, are appended after the stored ones
	    	// unless the list already holds an equal heading, so repeated loads don't duplicate
	    	// them.
	    	for (int index=0; index < 10; index++) {
	    		Heading item = new Heading("OTHER"+index);
	    		if (!HEADINGS_LIST.contains(item)) {
	    			HEADINGS_LIST.add(item);
	    	    	HEADINGS_BY_NAME.put(item.getName(), item);
	    		}
	    	}
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }	
	}
}
