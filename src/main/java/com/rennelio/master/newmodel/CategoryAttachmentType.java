/*
 * Lists the kinds of category attachment, each carrying a user-facing label.
 */
package com.rennelio.master.newmodel;

import java.io.Serializable;

public enum CategoryAttachmentType implements Serializable {

    NOTES("Notes"), CODES("Inspection Codes");

    private final String userName;

    private CategoryAttachmentType(String userName) {
        this.userName = userName;

    }

    public String getDescription() {
        return userName;
    }

    /**
     * Returns the label rather than the constant name, so printing NOTES shows "Notes".
     */
    @Override
    public String toString() {
        return userName;
    }
}
