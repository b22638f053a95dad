/*
 * Tags a NardocBody with a CategoryAttachmentType and forwards most body behaviour to that wrapped
 * body. It stores itself through Nobject scalars: mutamorph writes the wrapped body and the type
 * name, and unmutamorph reads them back. The no-argument constructor leaves both fields null;
 * setBody or unmutamorph must fill them before the delegating methods are used.
 */
package com.rennelio.master.newmodel;

import com.ctreesoft.nobject.Data;
import com.ctreesoft.nobject.Nobject;

public class DefaultCategoryAttachment extends AbstractNardocBody implements CategoryAttachment {

    private NardocBody underlying;
    private CategoryAttachmentType attachmentType;

    public DefaultCategoryAttachment(NardocBody underlying, CategoryAttachmentType attachmentType) {
    	super();
        this.underlying = underlying;
        this.attachmentType = attachmentType;
    }
    
    public DefaultCategoryAttachment() {
    	
    }

	public void setBody(NardocBody body) {
		this.underlying = body;
	}

    public CategoryAttachmentType getAttachmentType() {
        return attachmentType;
    }

    public void acceptVisitor(NardocBodyVisitor visitor) {
        // Requires underlying to be set, as do the other forwarding methods except toHTML.
        underlying.acceptVisitor(visitor);
    }

    public NardocBody withImageSupplier(ImageSupplier imageSupplier) {
        // Returns the wrapped body's result as is, so the returned body carries no attachment
        // type.
        return underlying.withImageSupplier(imageSupplier);
    }

    public String toHTML() {
    	if (underlying == null) {
    		// With no wrapped body yet, renders as an empty string rather than failing.
    		return "";
    	}
        return underlying.toHTML();
    }

    public ImageSupplier getImageSupplier() {
        return underlying.getImageSupplier();
    }

    public MacroValueSupplier getMacroValueSupplier() {
        return underlying.getMacroValueSupplier();
    }

    public NardocBody withMacroValueSupplier(MacroValueSupplier macroValueSupplier) {
        return underlying.withMacroValueSupplier(macroValueSupplier);
    }

    /* (non-Javadoc)
     * @see com.rennelio.master.newmodel.NardocBody#map(java.lang.String)
     */
    @Override
    public String map(String language) {
        return null;
    }

    /* (non-Javadoc)
     * @see com.ctreesoft.nobject.Mutamorphable#mutamorph(com.ctreesoft.nobject.Nobject)
     */
    @Override
    public void mutamorph(Nobject nobject) {
        if (underlying != null)
        	nobject.addScalar("underlying", underlying);
        // Needs a non-null attachmentType, while a null underlying is simply not written.
        nobject.addScalar("attachmentType", attachmentType.toString());
    }

    /* (non-Javadoc)
     * @see com.ctreesoft.nobject.Mutamorphable#unmutamorph(com.ctreesoft.nobject.Nobject)
     */
    @Override
    public void unmutamorph(Nobject nobject) {
        try {
			String attachmentTypeStr = nobject.getScalarByNameStringValue("attachmentType");
			// Accepts both spellings per type, e.g. "Inspection Codes" and "CODES" both give
			// CODES. Any other string leaves attachmentType unchanged, and a null string throws
			// here and is caught below.
			if (attachmentTypeStr.equals("Notes"))
				attachmentType = CategoryAttachmentType.NOTES;
			else if (attachmentTypeStr.equals("NOTES"))
				attachmentType = CategoryAttachmentType.NOTES;
			else if (attachmentTypeStr.equals("Inspection Codes"))
				attachmentType = CategoryAttachmentType.CODES;
			else if (attachmentTypeStr.equals("CODES"))
				attachmentType = CategoryAttachmentType.CODES;
			
			// Reached only if reading the type did not throw, so an early failure leaves
			// underlying unrestored.
			Data data = nobject.getScalarByName("underlying");
			if (data != null)
				underlying = (NardocBody)data.resolveReference();	//Tries to link objects
		} catch (Exception e) {
			// Any failure is printed and swallowed, so the object may stay partly restored with no
			// error reaching the caller.
			e.printStackTrace();
		}
        
    }




}
