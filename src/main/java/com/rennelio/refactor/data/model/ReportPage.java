/*
 * Adds a hidden flag to a narrative at the report-page level and carries that flag through Nobject
 * persistence. A page name is fixed after load, so unmutamorph must run after the superclass has
 * restored the name.
 */
package com.rennelio.refactor.data.model;

import com.ctreesoft.nobject.Mutamorphable;
import com.ctreesoft.nobject.Nobject;

/**
 * A {@code ReportPage} holds the data for a single report page. Also, a page
 * has a name so that the page can be recognized when stored in the database.
 * 
 * 
 */

public class ReportPage extends Narrative implements Mutamorphable {

	protected boolean HIDDEN = false;

    public ReportPage() {
    	super(NarrativeLevel.REPORT_PAGE);
    	
    }

    public NarrativeDatabaseNode newInstanceForclone() {
        return new ReportPage();
    }

    public void setHidden(boolean value) {
        HIDDEN = value;
    }

    public boolean getHidden() {
        return HIDDEN;
    }

    public String map(String language) { 
    	return null;
    }

    public void mutamorph(Nobject nobject) {

        super.mutamorph(nobject);
        // The flag is written as a long, 1 for hidden and 0 for visible, which unmutamorph reads
        // back.
        nobject.addScalar("HIDDEN", HIDDEN==true?1l:0l);
    }

    public void unmutamorph(Nobject nobject) {

        super.unmutamorph(nobject);
        
        try {

            // A record with no HIDDEN scalar leaves the flag at its current value, which is false
            // by default.
            if(nobject.getScalarByName("HIDDEN") != null) {
            	if(nobject.getScalarByNameIntValue("HIDDEN") == 1) {
            		HIDDEN = true;
            	} else {
            		HIDDEN = false;
            	}
            	
            }
            
            // After loading, these four built-in page names are always hidden, whatever value was
            // stored.
            if (this.getName().equals("Cover Page with Property Picture") || this.getName().equals("Table of Contents")
            		|| this.getName().equals("Inspection Summary Report") || this.getName().equals("Full Inspection Report")){
            	this.HIDDEN=true;
            }
            

        } catch (Exception e) {

            // Any failure here, including a null name, is printed and leaves HIDDEN as far as it
            // got.
            e.printStackTrace();
        }
    }
}
