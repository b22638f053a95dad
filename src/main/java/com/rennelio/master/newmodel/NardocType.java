/*
 * Kinds of nardoc, each with a resource key and a flag for test types; NULL and TEST are the two
 * flagged ones. getText looks the key up in the application's bundle each time it is called.
 */
package com.rennelio.master.newmodel;

import com.rennelio.RenneLio;

public enum NardocType {

    NULL("NONE", true), NARRATIVE("gen.narrative", false), 
    DOCUMENT("gen.document", false), TEST("TEST", true); 
    
    private final String key;
    private final boolean isTest;

    private NardocType(String key, boolean isTest) {
        this.key = key;
        this.isTest = isTest;
    }
    
    public boolean isTestType() {
        return isTest;
    }

    public String getText() {
        return RenneLio.getInstance().getProperties().getBundle().getString(key);
    }
}
