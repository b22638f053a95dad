/*
 * Keeps the inspector list in one shared instance, read from a nobject file in the data directory
 * and written back through the nobject runtime. getInspectors reloads that file whenever it exists
 * and then keeps the list non-empty by adding or dropping the demo inspector. mutamorph and
 * unmutamorph map the list to and from the nobject's "INSPECTOR_LIST" entries.
 */
package com.rennelio.refactor.data.common;

import com.ctreesoft.nobject.Data;
import com.ctreesoft.nobject.Mutamorphable;
import com.ctreesoft.nobject.Nobject;
import com.ctreesoft.nobject.NobjectRuntime;
import com.rennelio.ApplicationProperties;
import com.rennelio.InspectorImpl;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Inspectors implements Mutamorphable {
	public static InspectorImpl DEMO_VERSION_INSPECTOR = new InspectorImpl(
			"Demo Version", null, null, null);

    private static final String FILENAME = "inspectors";
	private static Inspectors INSPECTORS = null;
	private List<InspectorImpl> INSPECTOR_LIST = null;

	public Inspectors() {
		INSPECTOR_LIST = new ArrayList<InspectorImpl>();
	}

	public static Inspectors getInspectors() {
	    String path = ApplicationProperties.getDataPath() + File.separator + FILENAME + ".nb";
		try {
			File file = new File(path);
			if (file.exists()) {
				INSPECTORS = (Inspectors) (NobjectRuntime.getNobjectRuntime().createNativeObjectFromNobject(path));;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs even if loading threw, so a missing or unreadable file yields an empty
			// instance, or keeps the one from an earlier call.
			if (INSPECTORS == null) {
				INSPECTORS = new Inspectors();
			}
		}
		
		if (INSPECTORS.INSPECTOR_LIST.size()==0) {
			INSPECTORS.INSPECTOR_LIST.add(DEMO_VERSION_INSPECTOR);
		} else if (INSPECTORS.INSPECTOR_LIST.contains(DEMO_VERSION_INSPECTOR)&&(INSPECTORS.INSPECTOR_LIST.size()>1)) {
			INSPECTORS.INSPECTOR_LIST.remove(DEMO_VERSION_INSPECTOR);
		}
		return INSPECTORS;
	}
	
	public List<InspectorImpl> getInspectorList() {
		return INSPECTOR_LIST;
	}

	public void updateInspectorList(List<InspectorImpl> inspectorList) {
		// Keeps the caller's list itself, not a copy, then persists it at once.
		INSPECTOR_LIST = inspectorList;
		save();
	}

	public void save() {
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
		for (InspectorImpl item : INSPECTOR_LIST) {
			nobject.addList("INSPECTOR_LIST", item);
		}
	}
	public void unmutamorph(Nobject nobject) {
	    try {
	    	ArrayList<Data> items = nobject.getListByName("INSPECTOR_LIST");
	    	if (items != null) {
	    		for (Data data : items) {
	    			// Each entry is resolved back into an InspectorImpl and appended, so entries
	    			// add to whatever the list already holds.
	    			InspectorImpl inspector = (InspectorImpl)data.resolveReference();
	    			INSPECTOR_LIST.add(inspector);
	    		}
	    	}
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }	
	}
}
