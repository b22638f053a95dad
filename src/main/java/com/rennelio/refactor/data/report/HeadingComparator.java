/*
 * Both arguments are cast to TreeViewNode and their nodes to Narrative, so any other element type
 * throws ClassCastException. A lower heading index sorts first, and equal indexes compare as 0.
 */
package com.rennelio.refactor.data.report;

import com.rennelio.refactor.data.model.Narrative;
import com.rennelio.refactor.data.model.NarrativeDatabase;
import com.rennelio.refactor.data.model.NarrativeDatabaseNode;
import com.rennelio.refactor.gui.tree.TreeViewNode;

import java.util.Comparator;

/**
 * Orders narrative tree nodes by the position of their
 * headings in the narrative database.
 */
public class HeadingComparator implements Comparator {
	
	private NarrativeDatabase DB = null;
	
	public HeadingComparator(NarrativeDatabase db) {
		super();
		DB = db;
	}

    public int compare(Object obj1, Object obj2) {
    	
    	TreeViewNode node1 = (TreeViewNode)obj1;
    	TreeViewNode node2 = (TreeViewNode)obj2;
    	
    	NarrativeDatabaseNode dbnode1 = node1.getNode();
    	NarrativeDatabaseNode dbnode2 = node2.getNode();
    	
    	Narrative narrative1 = (Narrative)dbnode1;
    	Narrative narrative2 = (Narrative)dbnode2;
    	
    	// Example: heading indexes 3 and 7 fail this test and pass the next one, so the method
    	// returns -1 and the first node sorts before the second.
    	if (DB.indexOf(narrative1.getHeading()) > DB.indexOf(narrative2.getHeading())) {
    		return 1;
    	} else if (DB.indexOf(narrative1.getHeading()) < DB.indexOf(narrative2.getHeading())) {
    		return -1;
    	} else {
    		return 0;
    	}
    	
    }
    
}
