/*
 * Models a report page identified by a file name, which is stored in the inherited NAME field, and
 * starts the page visible. Two attachments are equal when the parent's equality test passes or
 * when their names match ignoring case. Cloning creates a blank PdfAttachment, and persistence is
 * left entirely to ReportPage.
 */
package com.rennelio.refactor.data.model;

import com.ctreesoft.nobject.Mutamorphable;
import com.ctreesoft.nobject.Nobject;

/**
 * A {@code PdfAttachment} is a {@link ReportPage} identified by its file name.
 * 
 * 
 */

public class PdfAttachment extends ReportPage implements Mutamorphable {

    public PdfAttachment(String filename) {

        super();
        NAME = filename;
        HIDDEN=false;
    }

    /**
     * Empty no-arg constructor.
     */
    public PdfAttachment() {
    	super();  
        HIDDEN=false;
    }

    public NarrativeDatabaseNode newInstanceForclone() {
        return new PdfAttachment();
    }

    public boolean equals(Object object) {
    	if (super.equals(object)){
    		return true;
    	}
    	
        if (object instanceof PdfAttachment) {

            PdfAttachment pdfAttachment = (PdfAttachment) object;

            // Only case is ignored, so "Plan.pdf" and "PLAN.PDF" are equal but "Plan.pdf" and
            // "Plan .pdf" are not.
            if (NAME.equalsIgnoreCase(pdfAttachment.NAME)) {
                
                
                return true;
            }
        }

        return false;
    }

   

    public String map(String language) { 
    	return null;
    }

    public void mutamorph(Nobject nobject) {

        super.mutamorph(nobject);
    }

    public void unmutamorph(Nobject nobject) {

        super.unmutamorph(nobject);
       
        
    }
}
